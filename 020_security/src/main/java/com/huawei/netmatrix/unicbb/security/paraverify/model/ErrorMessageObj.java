/*
 * Holds the outcome of a failed parameter check: an HTTP status, an error code, a message and a
 * resource key. ParaVerifyHandler fills it through setErrorMessageObj, while the single-field
 * setters and getters change or read one value each.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.model;

public class ErrorMessageObj {
    private int httpCode;

    private int errCode;

    private String msg;

    private String resourceKey;

    public ErrorMessageObj(int httpCode, int errCode, String msg, String resourceKey) {
        this.httpCode = httpCode;
        this.errCode = errCode;
        this.msg = msg;
        this.resourceKey = resourceKey;
    }

    /**
     * Overwrites all four fields at once, so nothing from an earlier failure survives. Nulls are
     * stored as given.
     */
    public void setErrorMessageObj(int httpStatus, int errorCode, String message, String resKey) {
        this.httpCode = httpStatus;
        this.errCode = errorCode;
        this.msg = message;
        this.resourceKey = resKey;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getResourceKey() {
        return resourceKey;
    }
}
