/*
 * Holds the details of a failed call into third-party software: its name, the shared error code
 * and message, the Throwable raised and a print flag. getErrInfo and printLog render the name,
 * code and message with different labels and leave the Throwable out.
 */
package com.huawei.netmatrix.unicbb.exception.exceptionparam;

/**
 *
 * 功能描述: 第三方软件调用异常相关字段
 */

public class The3rdExceptionParam extends BaseExceptionParam {

    String the3rdName;
    Throwable throwable;
    boolean print;

    public The3rdExceptionParam() {
    }

    public The3rdExceptionParam(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    /**
     * getE/setE and getThrowable/setThrowable share the throwable field, so either pair replaces
     * what the other set.
     */
    public Throwable getE() {
        return throwable;
    }

    public void setE(Throwable ex) {
        this.throwable = ex;
    }

    public String getErrInfo() {
        StringBuilder builder = new StringBuilder();
        return builder.append("3rdsoftware name: ").append(this.the3rdName).append(", errCode: ").append(this.errCode)
                .append(", errMsg: ").append(this.errMsg).toString();
    }

    /**
     * For name "lib", code "E1" and message "fail" this gives "software name:lib,error
     * code:E1,error message:fail".
     */
    public String printLog() {
        StringBuilder builder = new StringBuilder();
        return builder.append("software name:").append(this.the3rdName).append(",error code:").append(this.errCode)
                .append(",error message:").append(this.errMsg).toString();
    }

    public void setThe3rdName(String the3rdName) {
        this.the3rdName = the3rdName;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public String getThe3rdName() {
        return the3rdName;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isPrint() {
        return print;
    }
}
