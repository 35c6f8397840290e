/*
 * Stand-in for the platform's inner service token: the same setting unicbb.token as AuthTokenUtil.
 */
package com.huawei.netmatrix.unicbb.userpermission.token;

public final class SecureInnerTokenHolder {
    private SecureInnerTokenHolder() {
    }

    public static String getInnerSecureToken() {
        return AuthTokenUtil.getSIAToken();
    }
}
