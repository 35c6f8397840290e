/*
 * Row filter for an object export query: a logOp string plus two independent lists, complex groups
 * that nest their own simple conditions and plain property conditions, each stored and returned as
 * given.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model;

import java.util.List;

/**
 * 设备导入查询参数
 *
 */
public class Condition {

    private String logOp;

    /**
     * Either list may stay null, and nothing here checks that at least one of them is set.
     */
    private List<ComplexFilterCondition> complex;

    private List<PropertyFilterCondition> simple;

    public void setLogOp(String logOp) {
        this.logOp = logOp;
    }

    public void setComplex(List<ComplexFilterCondition> complex) {
        this.complex = complex;
    }

    public void setSimple(List<PropertyFilterCondition> simple) {
        this.simple = simple;
    }

    public String getLogOp() {
        return logOp;
    }

    public List<ComplexFilterCondition> getComplex() {
        return complex;
    }

    public List<PropertyFilterCondition> getSimple() {
        return simple;
    }
}
