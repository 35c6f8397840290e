/*
 * Wraps a REST reply as a numeric result code, a cause string and a data payload, built through
 * static factory methods. Success factories set retCode 1 and optionally data; failure factories
 * set retCode 0 and optionally a cause taken from a string, from a Response's detail or from an
 * exception. Fields that are not set keep their defaults: an empty cause and a plain Object as
 * data.
 */
package com.huawei.netmatrix.unicbb.util.rest;

import java.lang.reflect.InvocationTargetException;

public class RestCommonResponse {
    private int retCode;

    private String cause = "";

    private Object data = new Object();

    public static RestCommonResponse getSucceedResponse() {
        RestCommonResponse resp = new RestCommonResponse();
        resp.setRetCode(1);
        return resp;
    }

    public static RestCommonResponse getSucceedResponse(Object data) {
        RestCommonResponse resp = new RestCommonResponse();
        resp.setRetCode(1);
        resp.setData(data);
        return resp;
    }

    public static RestCommonResponse getFailedResponse() {
        RestCommonResponse resp = new RestCommonResponse();
        resp.setRetCode(0);
        return resp;
    }

    public static RestCommonResponse getFailedResponse(String cause) {
        RestCommonResponse resp = new RestCommonResponse();
        resp.setRetCode(0);
        resp.setCause(cause);

        return resp;
    }


    public static RestCommonResponse getFailedResponse(Response res) {
        RestCommonResponse resp = new RestCommonResponse();
        resp.setRetCode(0);
        // Only the detail field is copied; the Response's type and message are not carried over,
        // and a null res throws NullPointerException.
        resp.setCause(res.getDetail());

        return resp;
    }

    public static RestCommonResponse getFailedResponse(Exception ex) {
        RestCommonResponse resp = new RestCommonResponse();
        resp.setRetCode(0);

        // Only an InvocationTargetException contributes a cause, taken from the wrapped target's
        // message; any other exception type, or a missing target, leaves cause as the empty
        // default.
        if (ex instanceof InvocationTargetException) {
            InvocationTargetException exx = (InvocationTargetException) ex;
            Throwable targetException = exx.getTargetException();
            if (targetException != null) {
                resp.setCause(targetException.getMessage());
            }
        }
        return resp;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
