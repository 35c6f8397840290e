/*
 * Carries the error details for a request answered with HTTP 400: error code and message, a list
 * of named parameters and placeholder arguments, with the status defaulting to 400 rather than the
 * base 500.
 */
package com.huawei.netmatrix.unicbb.exception.exceptionparam;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;

import java.util.List;

public class BadReqExceptionParam extends BaseExceptionParam {
    List<ParamData> params;

    /**
     * Hides the inherited httpCode. The base constructor still sets that field to 500, but
     * getHttpCode and setHttpCode here read and write only this one.
     */
    int httpCode;

    public BadReqExceptionParam(){
        httpCode = 400;
    }

    public BadReqExceptionParam(String errCode, String errMsg, List<ParamData> params, ExceptionArgs placeholderArgs){
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.params = params;
        this.placeholderArgs = placeholderArgs;
        httpCode = 400;
    }

    public String getErrInfo() {
        StringBuilder builder = new StringBuilder();
        return builder.append("errCode: ").append(this.errCode).append(", errMsg: ").append(this.errMsg).toString();
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setParams(List<ParamData> params) {
        this.params = params;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public List<ParamData> getParams() {
        return params;
    }
}
