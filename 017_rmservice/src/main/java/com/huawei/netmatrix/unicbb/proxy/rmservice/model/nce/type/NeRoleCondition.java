/*
 * Lists the four comparisons an NE role rule can apply, each with the lowercase name that
 * getCommonName returns.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.nce.type;

import com.huawei.netmatrix.unicbb.model.base.CommonName;

/**
 * condition of NE role rule
 *
 */
public enum NeRoleCondition implements CommonName {
    /**
     * equal
     */
    EQUALS("equals"),

    /**
     * contains
     */
    CONTAINS("contains"),

    /**
     * startsWith
     */
    STARTS_WITH("startswith"),

    /**
     * endsWith
     */
    ENDS_WITH("endswith");


    /**
     * NeRoleRule keys its tie-break priorities and its equals-first check on these exact strings.
     */
    private String value;

    NeRoleCondition(String value) {
        this.value = value;
    }

    @Override
    public String getCommonName() {
        return this.value;
    }
}
