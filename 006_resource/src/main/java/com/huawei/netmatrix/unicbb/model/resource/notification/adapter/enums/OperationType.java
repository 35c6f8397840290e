/*
 * Lists the operations applied to a resource, from activation and delivery to creation, deletion
 * and path change. Each constant's text equals its own constant name, so getName returns the same
 * string as name(), for example DELIVER for DELIVER.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter.enums;

/**
 * operator type
 *
 */
public enum OperationType {
    /**
     * 激活
     */
    ACTIVATE("ACTIVATE"),
    /**
     * 去激活
     */
    DEACTIVATE("DEACTIVATE"),
    /**
     * 清除
     */
    CLEAN("CLEAN"),
    /**
     * 软删除
     */
    SOFT_DELETE("SOFT_DELETE"),
    /**
     * 下发
     */
    DELIVER("DELIVER"),
    /**
     * 取消下发
     */
    CANCEL_DELIVER("CANCEL_DELIVER"),
    /**
     * 路径变更
     */
    PATH_CHANGE("PATH_CHANGE"),
    /**
     * 新建
     */
    CREATE("CREATE"),
    /**
     * 删除
     */
    DELETE("DELETE"),
    /**
     * 修改
     */
    MODIFY("MODIFY");

    private String name;

    OperationType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
