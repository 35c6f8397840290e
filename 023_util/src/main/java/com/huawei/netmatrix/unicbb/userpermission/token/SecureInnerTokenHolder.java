/*
 * Stand-in for the platform's inner service token: the setting unicbb.token.
 */
package com.huawei.netmatrix.unicbb.userpermission.token;

public final class SecureInnerTokenHolder {
    private SecureInnerTokenHolder() {
    }

    public static String getInnerSecureToken() {
        return System.getProperty("unicbb.token", "unicbb-local-token");
    }
}
