/*
 * Gives service models a setter by field name: setValue4Po looks up the field on the runtime class
 * through ClassFieldManager and writes the value with JavaEntityUtil, and ignores any unknown key.
 */
package com.huawei.netmatrix.unicbb.model.base;

import com.huawei.netmatrix.unicbb.util.reflect.ClassFieldManager;
import com.huawei.netmatrix.unicbb.util.reflect.JavaEntityUtil;

import java.lang.reflect.Field;

/**
 * 业务模型基类: uuid 由子类持有, setValue4Po 按字段名写入值
 */
public abstract class AbstractSvcModel implements SvcModel {

    @Override
    public void setValue4Po(String key, Object value) {
        Field field = ClassFieldManager.getInstance().getFiled(this.getClass(), key);
        if (field != null) {
            JavaEntityUtil.setFieldValue(field, this, value);
        }
    }
}
