/*
 * Abstract base for interface data objects that carry a temporary resource id and a native id. It
 * serializes itself to JSON and can merge values reflectively from another instance. The merge
 * copies every non-null field value from another instance of the exact same concrete class into
 * this one. Subclasses must supply the name accessors.
 */
package com.huawei.netmatrix.unicbb.model.base;

import com.huawei.netmatrix.unicbb.model.validate.paradesc.StringDesc;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.reflect.ClassFieldManager;
import com.huawei.netmatrix.unicbb.util.reflect.JavaEntityUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 接口数据基类
 *
 */
public abstract class BaseMO {
    /**
     * 资源ID,临时ID;<br>
     */
    @StringDesc(maxLen = 36)
    protected String id;

    /**
     * 资源NatveID
     */
    protected String nativeID;

    public void setId(String id) {
        this.id = id;
    }

    public void setNativeID(String nativeID) {
        this.nativeID = nativeID;
    }

    public String getId() {
        return id;
    }

    public String getNativeID() {
        return nativeID;
    }

    /**
     * The uuid accessors read and write the same id field as getId and setId, so setting either
     * one overwrites the other.
     */
    public String getUuid() {
        return id;
    }

    public void setUuid(String uuid) {
        this.id = uuid;
    }

    /**
     * Serializes the whole object, subclass fields included, through JsonUtil.
     */
    public String toJsonBody() {
        return JsonUtil.toJson(this);
    }

    /**
     * 将另一个实体的非空的字段合入当前实例中作为MO的更新对象
     *
     * @param other 另一个实例
     */
    public void mergeUpdateObj(BaseMO other) {
        // This check needs exact class equality rather than assignability, so a subclass instance
        // cannot be merged into its superclass or the reverse. A null argument fails here with
        // NullPointerException.
        if (!this.getClass().equals(other.getClass())) {
            throw new IllegalArgumentException(
                    "Cannot merge update obj for type[" + other.getClass().getName() + "] to type["
                            + this.getClass().getName() + "]");
        }

        List<Field> fields = JavaEntityUtil.getAllField(other.getClass());
        for (Field field : fields) {
            Object otherValue = JavaEntityUtil.getFieldValueByName(field.getName(), other);
            // Null values are skipped, so a merge never clears a field that is already set here;
            // it can only overwrite it.
            if (otherValue != null) {
                Field myfield = ClassFieldManager.getInstance().getFiled(this.getClass(), field.getName());
                // Static and final fields are left untouched even when the other object holds a
                // value for them.
                if (Modifier.isStatic(myfield.getModifiers()) || Modifier.isFinal(myfield.getModifiers())) {
                    continue;
                }
                JavaEntityUtil.setFieldValue(myfield, this, otherValue);
            }
        }
    }

    public abstract void setName(String name);

    public abstract String getName();
}
