/*
 * Interface of string keys for relation records: relation ID and name, source and target instance
 * ID and type, role with its default, category and original message. Its SOURCE_INSTANCE_ID is
 * RssEventNotificationMO's default relation field.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.rss;

public interface RssRelationQueryConstant {
    public static final String ROLE = "role";

    public static final String ROLE_DEFAULT = "default";

    // 关系表中的关系ID字段
    public static final String RELATION_ID = "relation_Id";

    // 关系的源实例ID
    public static final String SOURCE_INSTANCE_ID = "source_Instance_Id";

    // 关系的源实例类型
    public static final String SOURCE_INSTANCE_TYPE = "source_Instance_Type";

    // 关系的目标实例ID
    public static final String TARGET_INSTANCE_ID = "target_Instance_Id";

    // 关系的目标实例类型
    public static final String TARGET_INSTANCE_TYPE = "target_Instance_Type";

    // 关系的名字
    public static final String RELATION_NAME = "relation_Name";

    // 关系的信号分层
    public static final String CATEGORY = "category";

    // 原生报文
    public static final String ORIGINAL_MESSAGE = "ORIGINAL_MESSAGE";

    /**
     * The camelCase sourceId is a separate key from SOURCE_INSTANCE_ID's underscore form.
     */
    public static final String SOURCE_ID = "sourceId";

    public static final String TARGET_ID = "targetId";

    public static final String RELATION_TYPE = "relationType";
}
