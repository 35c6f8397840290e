/*
 * Lists the administrative states a resource can report, each paired with the lower-case text
 * returned by getName, such as active for ACTIVE.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter.enums;

/**
 * admin state
 *
 */
public enum AdminState {
    /**
     * 激活
     */
    ACTIVE("active"),
    /**
     * 去激活
     */
    INACTIVE("inactive"),
    /**
     * 未知
     */
    UNKNOWN("unknown");

    private String name;

    AdminState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
