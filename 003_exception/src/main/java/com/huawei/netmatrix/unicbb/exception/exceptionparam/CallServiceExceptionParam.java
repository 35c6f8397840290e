/*
 * Records a failed call to another service: its name, its URL and the response it returned, on top
 * of the shared error code and message. getErrInfo and printLog format the caller-side fields, and
 * toSubExcpString formats the error carried in the returned response. getExceptionArgs builds the
 * placeholder arguments for the error text and falls back to the service name when none were
 * supplied.
 */
package com.huawei.netmatrix.unicbb.exception.exceptionparam;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.util.rest.Response;

public class CallServiceExceptionParam extends BaseExceptionParam {
    String svcName;
    String url;
    Response subRsp;

    public CallServiceExceptionParam() {
    }

    public CallServiceExceptionParam(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public CallServiceExceptionParam(String errCode, String errMsg, String svName) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.svcName = svName;
    }

    /**
     * Of the constructors, only this one sets placeholderArgs. Otherwise it stays null unless
     * setPlaceholderArgs is called, and getExceptionArgs then falls back to the service name.
     */
    public CallServiceExceptionParam(String errCode, String errMsg, String svName, ExceptionArgs exceptionArgs) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.svcName = svName;
        this.placeholderArgs = exceptionArgs;
    }

    public String toSubExcpString() {
        // The empty defaults keep the labels in place when no response is attached, so with subRsp
        // null the result is "errorCode: , errMsg: , ".
        String errorCodeValue = "";
        String errMsgValue = "";
        String detailContent = "";
        if (null != subRsp) {
            errorCodeValue = subRsp.getType();
            errMsgValue = subRsp.getMessage();
            detailContent = "detail: " + subRsp.getDetail();
        }
        return new StringBuilder().append("errorCode: ").append(errorCodeValue).append(", errMsg: ").append(errMsgValue)
                .append(", ").append(detailContent).toString();
    }

    public String getErrInfo() {
        StringBuilder builder = new StringBuilder();
        return builder.append("errCode: ").append(this.errCode).append(", errMsg: ").append(this.errMsg)
                .append(", service name: ").append(this.svcName).append(", url: ").append(this.url).toString();
    }

    public String printLog() {
        StringBuilder builder = new StringBuilder();
        return builder.append("service name:").append(this.svcName).append(",URL:").append(this.url)
                .append(",error code:").append(this.errCode).append(",error message:").append(this.errMsg).toString();
    }

    /**
     * Always returns a new ExceptionArgs. Without placeholderArgs, each of the four argument
     * groups becomes a one-element array holding svcName, so svcName "auth" yields ["auth"] for
     * description, detail, reason and advice. Otherwise the four groups are taken from
     * placeholderArgs.
     */
    public ExceptionArgs getExceptionArgs() {
        ExceptionArgs newargs = new ExceptionArgs();
        if (null == this.placeholderArgs) {
            newargs.setDescArgs(new String[]{this.svcName});
            newargs.setDetailArgs(new String[]{this.svcName});
            newargs.setReasonArgs(new String[]{this.svcName});
            newargs.setAdviceArgs(new String[]{this.svcName});
        } else {
            newargs.setDescArgs(placeholderArgs.getDescArgs());
            newargs.setDetailArgs(placeholderArgs.getDetailArgs());
            newargs.setReasonArgs(placeholderArgs.getReasonArgs());
            newargs.setAdviceArgs(placeholderArgs.getAdviceArgs());
        }
        return newargs;
    }

    public void setSvcName(String svcName) {
        this.svcName = svcName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSubRsp(Response subRsp) {
        this.subRsp = subRsp;
    }

    public String getSvcName() {
        return svcName;
    }

    public String getUrl() {
        return url;
    }

    public Response getSubRsp() {
        return subRsp;
    }
}
