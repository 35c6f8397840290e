/*
 * Pairs a parameter name with its value and a flag that decides whether printString may show the
 * value or must mask it.
 */
package com.huawei.netmatrix.unicbb.exception.exceptionparam;

public class ParamData {
    private String paramName;
    private String paramValue;
    private boolean print;

    public ParamData(String paramName, String paramValue) {
        this.paramName = paramName;
        this.paramValue = paramValue;
        // Without an explicit flag, the value is masked.
        this.print = false;
    }

    public ParamData(String paramName, String paramValue, boolean print) {
        this.paramName = paramName;
        this.paramValue = paramValue;
        this.print = print;
    }

    /**
     * Masking replaces the whole value: ("pwd", "abc") gives "param name:pwd,value:***", and with
     * print true it gives "param name:pwd,value:abc". A null value with print true shows as
     * "null".
     */
    public String printString() {
        StringBuilder str = new StringBuilder();
        str.append("param name:").append(this.paramName).append(",value:");
        if (this.print) {
            str.append(this.paramValue);
        } else {
            str.append("***");
        }
        return str.toString();
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public boolean isPrint() {
        return print;
    }
}
