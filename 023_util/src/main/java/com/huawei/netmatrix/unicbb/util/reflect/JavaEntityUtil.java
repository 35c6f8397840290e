package com.huawei.netmatrix.unicbb.util.reflect;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entity field helpers; JavaEntityInnerUtil holds the inner half.
 */
public final class JavaEntityUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(JavaEntityUtil.class);

    private JavaEntityUtil() {
    }

    /**
     * Declared fields of the class, then of each superclass; synthetic fields left out.
     */
    public static List<Field> getAllField(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : FieldUtils.getAllFieldsList(clazz)) {
            if (!field.isSynthetic()) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * For a Map the name is the key.
     */
    public static Object getFieldValue(String fieldName, Object obj) {
        return JavaEntityInnerUtil.getFieldValue(fieldName, obj);
    }

    public static Object getFieldValue(Object obj, String fieldName) {
        return JavaEntityInnerUtil.getFieldValue(fieldName, obj);
    }

    public static Object getFieldValueByName(String fieldName, Object obj) {
        return JavaEntityInnerUtil.getFieldValue(fieldName, obj);
    }

    /**
     * Numbers are converted to the field's int, long or float type first. A value of the wrong
     * type throws IllegalArgumentException.
     */
    public static void setFieldValue(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value == null ? null : JavaEntityInnerUtil.convertValueType(value, field.getType()));
        } catch (IllegalAccessException e) {
            LOGGER.error("set field {} failed: {}", field.getName(), e.getMessage());
        }
    }
}
