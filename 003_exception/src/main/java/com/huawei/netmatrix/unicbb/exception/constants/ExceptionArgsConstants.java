/*
 * Fixed English texts for the description, reason and advice of a parameter-check failure, a
 * generic internal-error message and a third-party library name, shared as interface constants.
 */
package com.huawei.netmatrix.unicbb.exception.constants;

/**
 * 异常参数常量
 */
public interface ExceptionArgsConstants
{
    public static final String DESC_ARGS = "Parameter check failed";

    public static final String REASON_ARGS = "Parameter is error";

    public static final String ADVICE_ARGS = "Please input valid parameter again";

    public static final String RUNTIME_ERROR_MSG = "internal error";

    // common args
    /**
     * 第三方工具error
     */
    public static final String CODEHAUSE_JACKSON_3TH_NAME = "codehaus.jackson";
}
