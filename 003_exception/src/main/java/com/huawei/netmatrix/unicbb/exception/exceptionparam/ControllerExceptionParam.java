/*
 * Holds the error details reported for a device controller: its ID and name, the shared error code
 * and message, a sub-error code and message, and a list of error parameters. getErrInfo and
 * printLog both render the controller ID and name with the code and message, using different
 * labels. The sub-error fields and the parameter list are only exposed through accessors.
 */
package com.huawei.netmatrix.unicbb.exception.exceptionparam;

import com.huawei.netmatrix.unicbb.exception.model.ErrorPara;

import java.util.List;

/**
 *
 * 功能描述: device controller异常相关字段
 */

public class ControllerExceptionParam extends BaseExceptionParam {
    /**
     * The sub-error code and message start as empty strings rather than null, so a caller that
     * reads them before any setter runs gets "" back.
     */
    String subErrCode = "";
    String subErrMsg = "";

    String ctrllerID;
    String ctrllerName;

    private List<ErrorPara> errorParas;

    public ControllerExceptionParam() {
    }

    public ControllerExceptionParam(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrInfo() {
        StringBuilder builder = new StringBuilder();
        return builder.append("ctrlID: ").append(this.ctrllerID).append(", ctrlName: ").append(this.ctrllerName)
                .append(", errCode: ").append(this.errCode).append(", errMsg: ").append(this.errMsg).toString();
    }

    /**
     * For ID "c1", name "ctl", code "E1" and message "down" this gives "system id:c1,system
     * name:ctl,error code:E1,error message:down".
     */
    public String printLog() {
        StringBuilder builder = new StringBuilder();
        return builder.append("system id:").append(this.ctrllerID).append(",system name:").append(this.ctrllerName)
                .append(",error code:").append(this.errCode).append(",error message:").append(this.errMsg).toString();
    }

    public void setSubErrCode(String subErrCode) {
        this.subErrCode = subErrCode;
    }

    public void setSubErrMsg(String subErrMsg) {
        this.subErrMsg = subErrMsg;
    }

    public void setCtrllerID(String ctrllerID) {
        this.ctrllerID = ctrllerID;
    }

    public void setCtrllerName(String ctrllerName) {
        this.ctrllerName = ctrllerName;
    }

    public void setErrorParas(List<ErrorPara> errorParas) {
        this.errorParas = errorParas;
    }

    public String getSubErrCode() {
        return subErrCode;
    }

    public String getSubErrMsg() {
        return subErrMsg;
    }

    public String getCtrllerID() {
        return ctrllerID;
    }

    public String getCtrllerName() {
        return ctrllerName;
    }

    public List<ErrorPara> getErrorParas() {
        return errorParas;
    }
}
