package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public final class AbstractModelManger {

    static final Map<String, List<String>> RESOURCE_FILED_NAME_MAP = new HashMap<>();

    private AbstractModelManger() {

    }

    /**
     * A null or empty name list means no restriction, so every field matches. Otherwise the field
     * name or its JSON name (the name the translation files give) must match exactly.
     */
    static boolean isContainName(List<String> fieldNames, Field field) {
        if (CollectionUtils.isNotEmpty(fieldNames)) {
            JsonProperty jsonProperty = field.getAnnotation(JsonProperty.class);
            return fieldNames.contains(field.getName())
                || jsonProperty != null && fieldNames.contains(jsonProperty.value());
        }
        return true;
    }
}
