package com.huawei.netmatrix.unicbb.util.reflect;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reflective field access: private and inherited fields are reached too.
 */
public final class ReflectionUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReflectionUtil.class);

    private ReflectionUtil() {
    }

    /**
     * A null object gives null. An unknown field name throws IllegalArgumentException.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        if (obj == null) {
            return null;
        }
        try {
            return FieldUtils.readField(obj, fieldName, true);
        } catch (IllegalAccessException e) {
            LOGGER.error("read field {} failed: {}", fieldName, e.getMessage());
            return null;
        }
    }

    /**
     * A null object is ignored. An unknown field name throws IllegalArgumentException.
     */
    public static void setFieldValue(Object obj, String fieldName, Object value) {
        if (obj == null) {
            return;
        }
        try {
            FieldUtils.writeField(obj, fieldName, value, true);
        } catch (IllegalAccessException e) {
            LOGGER.error("write field {} failed: {}", fieldName, e.getMessage());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object newEnumInstance(Class<?> enumType, String name) {
        return Enum.valueOf((Class<Enum>) enumType, name);
    }

    /**
     * Non-static fields keyed by their JSON name (@JsonProperty value, else the field name); a field
     * of a subclass hides the field of the same name in a superclass, as in Jackson.
     */
    public static Map<String, Field> getFieldJsonNameMap(Class<?> type) {
        List<Field> fields = ClassFieldManager.getInstance().getAllField(type);
        Map<String, Field> result = new HashMap<>(fields.size());
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            JsonProperty jsonProperty = field.getAnnotation(JsonProperty.class);
            result.putIfAbsent(jsonProperty == null || jsonProperty.value().isEmpty() ? field.getName()
                : jsonProperty.value(), field);
        }
        return result;
    }

    /**
     * The first argument of the given type, or null.
     */
    public static Object getArgumentObject(Object[] args, Class<?> type) {
        if (args == null) {
            return null;
        }
        for (Object arg : args) {
            if (type.isInstance(arg)) {
                return arg;
            }
        }
        return null;
    }
}
