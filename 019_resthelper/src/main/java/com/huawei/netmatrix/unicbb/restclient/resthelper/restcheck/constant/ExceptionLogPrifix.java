/*
 * Holds the fixed English labels that open error log lines. ResponseUtilsV2 places
 * SERVICE_HANDLE_ERROR as the first comma-separated field of every log string it builds. The
 * three-part labels are built by concatenation; for example, THIRD_SOFTWARE_ERROR evaluates to
 * "Third-party software error".
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.restcheck.constant;

/**
 * 异常日志错误类型
 *
 */
public final class ExceptionLogPrifix {
    /**
     * 参数校验异常
     */
    public static final String PARAM_ERROR = "Parameter check error";

    /**
     * 内部异常
     */
    public static final String INTERNAL_ERROR = "Internal server error";

    /**
     * 三方件异常
     */
    public static final String THIRD_SOFTWARE_ERROR = "Third" + '-' + "party software error";

    /**
     * 服务处理异常
     */
    public static final String SERVICE_HANDLE_ERROR = "Service handle error";

    /**
     * 服务不可用异常
     */
    public static final String SERVICE_UNAVAILABLE_ERROR = "Service unavailable error";

    /**
     * 第三方系统处理异常
     */
    public static final String THIRD_SYSTEM_HANDLE_ERROR = "Third" + '-' + "party system handle error";

    /**
     * 第三方系统连接异常
     */
    public static final String THIRD_SYSTEM_CONNECT_ERROR = "Third" + '-' + "party system connect error";

    /**
     * 数据库处理异常
     */
    public static final String DB_HANDLE_ERROR = "DB handle error";

    /**
     * 数据库连接异常
     */
    public static final String DB_CONNECT_ERROR = "DB connect error";

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private ExceptionLogPrifix() {
    }
}
