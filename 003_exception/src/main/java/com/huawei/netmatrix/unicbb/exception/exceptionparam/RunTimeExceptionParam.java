/*
 * Describes a failed runtime operation by name, error code and message, and offers two text forms
 * of those three fields.
 */
package com.huawei.netmatrix.unicbb.exception.exceptionparam;

public class RunTimeExceptionParam extends BaseExceptionParam {

    String opName;

    public RunTimeExceptionParam() {
    }

    public RunTimeExceptionParam(String opName, String errCode, String errMsg) {
        this.opName = opName;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrInfo() {
        return "opName: " + this.opName + ", errCode: " + this.errCode + ", errMsg: " + this.errMsg;
    }

    /**
     * Uses the same fields as getErrInfo, without spaces and with longer labels, as in
     * "opname:load,error code:E1,error message:fail".
     */
    public String printLog() {
        return "opname:" + this.opName + ",error code:" + this.errCode + ",error message:" + this.errMsg;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getOpName() {
        return opName;
    }
}
