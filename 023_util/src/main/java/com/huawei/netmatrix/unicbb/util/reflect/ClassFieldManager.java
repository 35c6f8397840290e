package com.huawei.netmatrix.unicbb.util.reflect;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches the fields of each class (its own and inherited, as JavaEntityUtil.getAllField gives them).
 */
public final class ClassFieldManager {
    private static final ClassFieldManager INSTANCE = new ClassFieldManager();

    private final Map<Class<?>, List<Field>> fieldCache = new ConcurrentHashMap<>();

    private final Map<Class<?>, Map<String, Field>> fieldByNameCache = new ConcurrentHashMap<>();

    private ClassFieldManager() {
    }

    public static ClassFieldManager getInstance() {
        return INSTANCE;
    }

    public List<Field> getAllField(Class<?> clazz) {
        return fieldCache.computeIfAbsent(clazz, JavaEntityUtil::getAllField);
    }

    /**
     * The nearest field of that name (getAllField lists the class before its superclasses), or null.
     */
    public Field getFiled(Class<?> clazz, String fieldName) {
        return fieldByNameCache.computeIfAbsent(clazz, type -> {
            Map<String, Field> fields = new HashMap<>();
            for (Field field : getAllField(type)) {
                fields.putIfAbsent(field.getName(), field);
            }
            return fields;
        }).get(fieldName);
    }
}
