package com.huawei.netmatrix.unicbb.proxy.operlog.base.log;

/**
 * <br>
 * 操作日志级别，用於向Rest发送操作日志
 */
public enum LogLevel {
    MINOR("MINOR"), RISK("RISK"), WARNING("WARNING");

    private final String value;

    private LogLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
