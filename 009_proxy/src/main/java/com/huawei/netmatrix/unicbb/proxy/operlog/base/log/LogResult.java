/*
 * Outcomes recorded in operation logs; each constant's value string equals its name and is copied
 * into an OperLogInfo's result field when a log is written.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.base.log;

/**
 * <br>
 * 操作日志的操作结果，用於向Rest发送操作日志
 */
public enum LogResult {

    /**
     * 操作成功
     */
    SUCCESSFUL("SUCCESSFUL"),
    /**
     * 操作失败
     */
    FAILURE("FAILURE"),
    /**
     * 操作部分成功
     */
    PARTIAL_SUCCESS("PARTIAL_SUCCESS");

    private final String value;

    private LogResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
