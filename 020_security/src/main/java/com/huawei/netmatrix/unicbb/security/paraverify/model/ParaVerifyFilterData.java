/*
 * Plain holder for the same four values as ErrorMessageObj: an HTTP status, an error code, a
 * message and a resource key. It has only the default constructor, so the ints read 0 and the
 * strings read null until their setters are called.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.model;

public class ParaVerifyFilterData {
    private int httpCode;

    private int errCode;

    private String msg;

    private String resourceKey;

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
