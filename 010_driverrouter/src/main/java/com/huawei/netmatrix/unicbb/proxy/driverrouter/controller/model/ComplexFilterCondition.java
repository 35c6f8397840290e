/*
 * Mutable holder that pairs a logOp string with a list of PropertyFilterCondition entries, so a
 * Condition can group several simple conditions under one logOp.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model;

import java.util.List;

/**
 * 设备导入查询参数
 *
 */
public class ComplexFilterCondition {

    private String logOp;

    /**
     * Stays null until setSimple is called, and the getter returns the same list reference the
     * setter stored.
     */
    private List<PropertyFilterCondition> simple;

    public void setLogOp(String logOp) {
        this.logOp = logOp;
    }

    public void setSimple(List<PropertyFilterCondition> simple) {
        this.simple = simple;
    }

    public String getLogOp() {
        return logOp;
    }

    public List<PropertyFilterCondition> getSimple() {
        return simple;
    }
}
