/*
 * Describes a failed batch operation: the operation name, error code and message, a data string
 * and the sub-operation exceptions collected for it. getErrInfo and printLog render the same three
 * fields in two formats, and neither includes data or the sub-operation list.
 */
package com.huawei.netmatrix.unicbb.exception.exceptionparam;

import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;

import java.util.List;

public class BatchOpExceptionParam extends BaseExceptionParam {
    String opName;
    String data;
    List<SubOPException> subopExceptionList;

    /**
     * Leaves every field null and the inherited HTTP status at 500.
     */
    public BatchOpExceptionParam() {
    }

    public BatchOpExceptionParam(String opName, String errCode, String errMsg) {
        this.opName = opName;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrInfo() {
        StringBuilder builder = new StringBuilder();
        return builder.append("opName: ").append(this.opName).append(
                ", errCode: ").append(this.errCode).append(", errMsg: ").append(this.errMsg).toString();
    }

    /**
     * For opName "del", errCode "E1" and errMsg "fail" this returns "opname:del,error
     * code:E1,error message:fail", while getErrInfo gives "opName: del, errCode: E1, errMsg:
     * fail".
     */
    public String printLog() {
        StringBuilder builder = new StringBuilder();
        return builder.append("opname:").append(this.opName).append(",error code:").append(this.errCode)
                .append(",error message:").append(this.errMsg).toString();
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSubopExceptionList(List<SubOPException> subopExceptionList) {
        this.subopExceptionList = subopExceptionList;
    }

    public String getOpName() {
        return opName;
    }

    public String getData() {
        return data;
    }

    public List<SubOPException> getSubopExceptionList() {
        return subopExceptionList;
    }
}
