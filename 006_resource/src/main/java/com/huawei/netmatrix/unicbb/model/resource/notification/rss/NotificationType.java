/*
 * Lists the notification types for resource-change messages, covering add, delete, modify and
 * update for network elements, links, LTPs, TE links, IGP links, VE groups, IETF networks,
 * subnets, frames and cards. Each description is the rss- prefix followed by the action and the
 * resource, as in rss-add-telink for ADD_TE_LINK. valueOfByDesc turns a received description back
 * into its constant, and getDescription goes the other way.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.rss;

import java.util.Arrays;

/**
 * 通知类型枚举
 *
 */
public enum NotificationType {
    ADD_NE("rss-add-ne"),
    DELETE_NE("rss-delete-ne"),
    MODIFY_NE("rss-modify-ne"),
    UPDATE_NE("rss-update-ne"),
    ADD_LINK("rss-add-link"),
    DELETE_LINK("rss-delete-link"),
    MODIFY_LINK("rss-modify-link"),
    UPDATE_LINK("rss-update-link"),
    ADD_LTP("rss-add-ltp"),
    DELETE_LTP("rss-delete-ltp"),
    MODIFY_LTP("rss-modify-ltp"),
    UPDATE_LTP("rss-update-ltp"),
    ADD_TE_LINK("rss-add-telink"),
    DELETE_TE_LINK("rss-delete-telink"),
    MODIFY_TE_LINK("rss-modify-telink"),
    UPDATE_TE_LINK("rss-update-telink"),
    ADD_IGP_LINK("rss-add-igplink"),
    DELETE_IGP_LINK("rss-delete-igplink"),
    MODIFY_IGP_LINK("rss-modify-igplink"),
    UPDATE_IGP_LINK("rss-update-igplink"),
    ADD_VE_GROUP("rss-add-vegroup"),
    DELETE_VE_GROUP("rss-delete-vegroup"),
    MODIFY_VE_GROUP("rss-modify-vegroup"),
    UPDATE_VE_GROUP("rss-update-vegroup"),
    ADD_IETF_NETWORK("rss-add-ietfnetwork"),
    DELETE_IETF_NETWORK("rss-delete-ietfnetwork"),
    MODIFY_IETF_NETWORK("rss-modify-ietfnetwork"),
    UPDATE_IETF_NETWORK("rss-update-ietfnetwork"),
    ADD_SUBNET("rss-add-subnet"),
    DELETE_SUBNET("rss-delete-subnet"),
    MODIFY_SUBNET("rss-modify-subnet"),
    UPDATE_SUBNET("rss-update-subnet"),
    ADD_FRAME("rss-add-frame"),
    DELETE_FRAME("rss-delete-frame"),
    MODIFY_FRAME("rss-modify-frame"),
    UPDATE_FRAME("rss-update-frame"),
    ADD_CARD("rss-add-card"),
    DELETE_CARD("rss-delete-card"),
    MODIFY_CARD("rss-modify-card"),
    UPDATE_CARD("rss-update-card");
    private String description;

    NotificationType(String description) {
        this.description = description;
    }

    /**
     * Scans the constants in declaration order and returns the first whose description equals the
     * argument exactly, case included; for example rss-update-card yields UPDATE_CARD. All
     * descriptions differ, so at most one can match. An unknown string makes get() throw
     * NoSuchElementException, and a null argument throws NullPointerException at
     * notificationType.equals.
     */
    public static NotificationType valueOfByDesc(String notificationType) {
        return Arrays.stream(NotificationType.values())
            .filter(type -> notificationType.equals(type.getDescription())).findFirst().get();
    }

    public String getDescription() {
        return this.description;
    }
}
