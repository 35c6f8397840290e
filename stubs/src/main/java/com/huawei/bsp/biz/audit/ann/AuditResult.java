/*
 * Stand-in for the platform audit annotations: the result of an audited operation.
 */
package com.huawei.bsp.biz.audit.ann;

public enum AuditResult {
    SUCCESSFUL, FAILURE
}
