/*
 * A mutable pair of name and value strings; toString joins them with =, so name vlan and value 10
 * print as vlan=10, and a null part prints as null.
 */
package com.huawei.netmatrix.unicbb.model.base;

/**
 * 名称-值字符串对
 */
public class NVString {
    private String name;

    private String value;

    public NVString() {
    }

    public NVString(String name, String value) {
        this.name = name;
        this.value = value;
    }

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

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
