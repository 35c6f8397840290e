/*
 * Plain holder for one rule: a field name, an opType string and a list of values, with no checks
 * on any of them. Each field stays null until its setter is called.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean;

import java.util.List;

/**
 * 设备分组规则
 *
 */
public class DeviceRule {

    private String field;
    private String opType;
    private List<String> values;

    public String getField() {
        return field;
    }

    public String getOpType() {
        return opType;
    }

    public List<String> getValues() {
        return values;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
