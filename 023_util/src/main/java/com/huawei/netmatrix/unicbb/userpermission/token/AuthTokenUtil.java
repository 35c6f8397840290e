/*
 * Stand-in for the platform's system access token: the setting unicbb.token.
 */
package com.huawei.netmatrix.unicbb.userpermission.token;

public final class AuthTokenUtil {
    private AuthTokenUtil() {
    }

    public static String getSIAToken() {
        return System.getProperty("unicbb.token", "unicbb-local-token");
    }
}
