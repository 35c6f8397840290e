package com.huawei.netmatrix.unicbb.exception.constants;

/**
 * 通用错误类型描述常量
 */
public final class CommonErrorMsg
{

    /**
     * PARAM_ERROR
     */
    public static final String TYPE_PARAM_ERROR = "Parameter Check Error";

    /**
     * SYSTEM ERROR
     */
    public static final String TYPE_INTERNAL_ERROR = "Internal Service Error";

    /**
     * third-party error type
     */
    public static final String TYPE_3RD_ERROR = "3rd Software Handle Error";
	
	/**
     * other microservice error
     */
    public static final String TYPE_OTHER_SERVER_ERROR = "Other Service Handle Error";

    /**
     * Service Unavailable
     */
    public static final String TYPE_SVC_UNAVAILABLE_ERROR = "Service Unavailable Error";
    

    /**
     * controller handle error type
     */
    public static final String TYPE_CONTROLLER_HANDLE_ERROR = "Controller Handle Error";
	
    /**
     * controller connection error type
     */
    public static final String TYPE_CONTROLLER_CONN_ERROR = "Controller Connect Error";

    /**
     * database handle error
     */
    public static final String TYPE_DB_HANDLE_ERROR = "DB Handle Error";

    /**
     * database connection error
     */
    public static final String TYPE_DB_CONNECT_ERROR = "DB Connect Error";

    /**
     * These are compile-time constants, so the compiler copies their text into callers. Code in
     * other jars keeps the old label until it is recompiled. The private constructor blocks
     * instantiation.
     */
    private CommonErrorMsg()
    {
    }
}
