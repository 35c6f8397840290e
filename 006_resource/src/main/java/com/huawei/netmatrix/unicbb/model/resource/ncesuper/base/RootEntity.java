/*
 * Base of the entity classes, holding shared identity, time, audit and relation fields with Lombok
 * accessors and a merge scheme for updates. Each shown subclass implements merge by calling
 * mergeDeclaredFields with its own class. That method copies old values into the fields this
 * object left null, choosing per field with getValue.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper.base;

import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.util.reflect.ClassFieldManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 超级资源模型基类：标识、时间、审计信息与关系，更新时通过merge用旧对象补齐未携带的值
 */
@Getter
@Setter
public abstract class RootEntity {
    @SupportFilter(exactQuery = true)
    protected String id;

    @SupportFilter(exactQuery = true)
    protected String nativeID;

    protected String description;

    /**
     * A boxed Long, so an unset time is null and is taken from the old object on merge.
     */
    protected Long createtime;

    protected Long updatetime;

    protected Long deletetime;

    private String auditDomianID;

    private String auditDomianName;

    private String auditOperLogSn;

    private String auditTerminal;

    private String auditUserID;

    private String auditUserName;

    private List<QueryRelationResponse> superRelation;

    /**
     * 用旧对象补齐本对象
     *
     * @param object 旧对象
     */
    public abstract void merge(Object object);

    /**
     * 合并取值：本次携带的值优先，未携带（null）时保留旧值
     *
     * @param oldValue 旧值
     * @param curValue 本次的值
     * @return 合并后的值
     */
    protected Object getValue(Object oldValue, Object curValue) {
        // getValue("a", null) returns "a", while getValue("a", "") returns "", since an empty
        // value still counts as carried.
        return curValue != null ? curValue : oldValue;
    }

    /**
     * 逐字段合并type的字段（含本基类中声明的，id除外），旧对象不是type时不合并
     *
     * @param old  旧对象
     * @param type 声明字段的类
     */
    protected void mergeDeclaredFields(Object old, Class<?> type) {
        // An old object of another type is skipped without error rather than rejected.
        if (!type.isInstance(old)) {
            return;
        }
        for (Field field : ClassFieldManager.getInstance().getAllField(type)) {
            // Static fields are skipped so constants are never written; id is skipped so this
            // object's id stays as it is, even when null.
            if (Modifier.isStatic(field.getModifiers()) || "id".equals(field.getName())) {
                continue;
            }
            // Needed because the fields are private or protected.
            field.setAccessible(true);
            try {
                field.set(this, getValue(field.get(old), field.get(this)));
            } catch (IllegalAccessException e) {
                // Rethrown unchecked so merge keeps a signature without checked exceptions.
                throw new IllegalStateException(e);
            }
        }
    }
}
