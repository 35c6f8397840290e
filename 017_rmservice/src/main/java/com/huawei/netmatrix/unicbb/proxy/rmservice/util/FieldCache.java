/*
 * Keeps, for each resource type, the list of property fields of the model classes found under one
 * package. The constructor scans that package's top-level classes once and keeps those annotated
 * with ResourceType. It maps each annotation value to the fields NceModelManger reports for that
 * class. getInstance hands out the single instance created by the holder class, and the map is
 * filled only in the constructor and only read afterwards.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.baize.base.reflect.ClassFindUtils;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FieldCache {
    private static final Logger LOGGER = LoggerFactory.getLogger(FieldCache.class);
    private static final String MODEL_PATH = "com.huawei.netmatrix.unicbb.model.resource.nce";

    private final Map<String, List<String>> resourceFieldMap = new HashMap<>();

    /**
     * The JVM initialises the holder class on the first getInstance call, so the scan runs once,
     * lazily, under class-initialisation locking.
     */
    private static class FieldCacheHolder {
        private static final FieldCache INSTANCE = new FieldCache();
    }

    private FieldCache() {
        Set<String> classNames = ClassFindUtils.getTopLevelClassNames(MODEL_PATH);
        for (String className : classNames) {
            Class<?> clazz = null;
            try {
                // A class that cannot be loaded is logged and skipped, leaving clazz null.
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                LOGGER.warn("Load class not found： {}", className);
            }
            if (clazz != null && clazz.getAnnotation(ResourceType.class) != null) {
                ResourceType resourceType = clazz.getAnnotation(ResourceType.class);
                List<String> fields = NceModelManger.getNceModelJsonPropertiesField(null, clazz);
                LOGGER.warn("put resource {} fields {} into map", resourceType.value(), JsonUtil.toJson(fields));
                // Two classes with the same ResourceType value overwrite each other, and the last
                // one scanned wins.
                resourceFieldMap.put(resourceType.value(), fields);
            }
        }
    }

    public static FieldCache getInstance() {
        return FieldCacheHolder.INSTANCE;
    }

    /**
     * Returns null for a type that no scanned class declared.
     */
    public List<String> getFieldsByResourceType(String resourceType) {
        return resourceFieldMap.get(resourceType);
    }
}
