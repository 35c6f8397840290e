package com.huawei.netmatrix.unicbb.exception.model;

/**
 * One parameter's error in an error body: the parameter name, the value it had and why it was
 * rejected.
 */
public class ErrorPara {
    private String name;

    private String value;

    private String reason;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
