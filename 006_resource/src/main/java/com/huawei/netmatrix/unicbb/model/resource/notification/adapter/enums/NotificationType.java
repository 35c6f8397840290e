/*
 * Lists the add, delete, modify and update notifications for network elements, links and LTPs,
 * each with a hyphenated lower-case description returned by getDescription, for example add-ne for
 * ADD_NE. No lookup from description back to constant is offered.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter.enums;

/**
 * 通知类型枚举
 *
 */
public enum NotificationType {
    ADD_NE("add-ne"),
    DELETE_NE("delete-ne"),
    MODIFY_NE("modify-ne"),
    UPDATE_NE("update-ne"),
    ADD_LINK("add-link"),
    DELETE_LINK("delete-link"),
    MODIFY_LINK("modify-link"),
    UPDATE_LINK("update-link"),
    ADD_LTP("add-ltp"),
    DELETE_LTP("delete-ltp"),
    MODIFY_LTP("modify-ltp"),
    UPDATE_LTP("update-ltp");

    private String description;

    NotificationType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }
}
