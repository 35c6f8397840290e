/*
 * Stand-in for the platform audit annotations: the severity of an audit log record.
 */
package com.huawei.bsp.biz.audit.ann;

public enum LogSeverity {
    WARNING, MINOR, RISK
}
