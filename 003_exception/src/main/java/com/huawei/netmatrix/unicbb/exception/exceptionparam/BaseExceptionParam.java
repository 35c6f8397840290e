/*
 * Holds the fields shared by each exception parameter type: type, error code and message, database
 * instance, placeholder arguments and HTTP status. The subclasses in this package assign errCode
 * and errMsg directly in their constructors and add their own fields and formatting methods.
 */
package com.huawei.netmatrix.unicbb.exception.exceptionparam;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;

/**
 *
 * 功能描述: 异常参数基类
 *
 */

public class BaseExceptionParam {
    protected String exceptionType;
    protected String errCode;
    protected String errMsg;
    protected String dbInstance;
    /**
     * Package-private, like httpCode, so code outside this package reaches it only through the
     * accessors.
     */
    ExceptionArgs placeholderArgs;
    int httpCode;

    public BaseExceptionParam() {
        // Stays 500 until a setter or subclass changes it.
        httpCode = 500;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setDbInstance(String dbInstance) {
        this.dbInstance = dbInstance;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setPlaceholderArgs(ExceptionArgs placeholderArgs) {
        this.placeholderArgs = placeholderArgs;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDbInstance() {
        return dbInstance;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public ExceptionArgs getPlaceholderArgs() {
        return placeholderArgs;
    }
}
