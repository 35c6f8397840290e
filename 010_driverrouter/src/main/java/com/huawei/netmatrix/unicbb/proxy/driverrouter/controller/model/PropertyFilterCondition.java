/*
 * One leaf filter on a named property: value is an untyped Object, operator is a free-form string,
 * and caseSensitive is a flag, none of which is checked here.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model;

/**
 * 设备导入查询属性过滤参数
 *
 */
public class PropertyFilterCondition {

    private String name;

    /**
     * Typed as Object so a value of any type can be held.
     */
    private Object value;

    /**
     * Defaults to false when never set, since it is a primitive boolean.
     */
    private boolean caseSensitive;

    private String operator;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public String getOperator() {
        return operator;
    }
}
