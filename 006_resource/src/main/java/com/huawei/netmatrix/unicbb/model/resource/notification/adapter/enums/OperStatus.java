/*
 * Lists the two operational-state outcomes, up and down, each with the camel-case text getName
 * returns, such as operateUp for OPERATE_UP.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter.enums;

/**
 * operator state
 *
 */
public enum OperStatus {
    /**
     * 操作到正常状态
     */
    OPERATE_UP("operateUp"),
    /**
     * 操作到异常状态
     */
    OPERATE_DOWN("operateDown");

    private String name;

    OperStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
