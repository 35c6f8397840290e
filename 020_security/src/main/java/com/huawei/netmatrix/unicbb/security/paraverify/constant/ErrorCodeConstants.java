/*
 * Integer result codes used in verification replies: zero for success, plus codes for parameter
 * errors and URL errors.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.constant;

public final class ErrorCodeConstants {
    public static final int ERRCODE_SUCCEED             = 0;

    public static final int ERRORCODE_PARA_ERR          = 1032004;

    public static final int ERRORCODE_URL_ERR           = 1032009;

    private ErrorCodeConstants() {
    }
}
