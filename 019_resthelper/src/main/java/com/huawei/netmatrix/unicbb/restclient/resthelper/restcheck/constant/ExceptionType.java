/*
 * Holds the exception category strings that are set on thrown exceptions. ResponseUtilsV2 gives
 * its business exceptions INTERNAL_EXCEPTION, and ROA_EXFRAME_EXCEPTION has the same value as its
 * platform marker.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.restcheck.constant;

/**
 * RestClient组件，业务异常定义
 */
public final class ExceptionType {
    /**
     * 平台异常
     */
    public static final String ROA_EXFRAME_EXCEPTION = "ROA_EXFRAME_EXCEPTION";

    /**
     * 服务处理异常
     */
    public static final String SERVICE_EXCEPTION = "SERVICE_EXCEPTION";

    /**
     * 参数非法异常
     */
    public static final String PARAMETER_INVALID = "PARAMETER_INVALID";

    /**
     * 重试异常
     */
    public static final String ACCEPT_RETRY = "ACCEPT_RETRY";

    /**
     * 内部异常
     */
    public static final String INTERNAL_EXCEPTION = "INTERNAL_EXCEPTION";

    /**
     * 数据库异常
     */
    public static final String DB_EXCEPTION = "DB_EXCEPTION";

    /**
     * 第三方系统异常
     */
    public static final String THIRD_SYS_EXCEPTION = "THIRD_SYS_EXCEPTION";

    /**
     * The private constructor prevents instances.
     */
    private ExceptionType() {

    }
}
