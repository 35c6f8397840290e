/*
 * Lists the substrings that BeanDefFilter strips from bean names; each constant holds one fixed
 * text, read through getValue.
 */
package com.huawei.netmatrix.unicbb.util.spring;

/** Constant of class path regulation */
enum FilterConstants {

    /**
     * SPRINGFRAMEWORK_REG
     */
    SPRINGFRAMEWORK_REG("org.springframework");

    private final String value;

    FilterConstants(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
