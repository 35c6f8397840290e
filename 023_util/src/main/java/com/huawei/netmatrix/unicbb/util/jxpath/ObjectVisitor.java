/*
 * Reads or writes a value at the end of a dot-separated path of names, stepping through nested
 * Maps and ordinary Java objects. The public getValue and setValue split the path on dots, then
 * recurse. Each step wraps the current object and the first name in a visitor, reads that step's
 * value, and recurses on the rest of the list. Map instances are read and written by key; other
 * objects go through reflective field access.
 */
package com.huawei.netmatrix.unicbb.util.jxpath;

import com.huawei.netmatrix.unicbb.util.reflect.JavaEntityUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectVisitor {
    private static final Logger LOGGER = LoggerFactory.getLogger(ObjectVisitor.class);

    private Object obj;

    private String fieldName;

    public static Object getValue(Object obj, String nestFieldNameStr) {
        return getValue(obj, parserJsonPath(nestFieldNameStr));
    }

    /**
     * A null object or an empty list ends the walk with the object reached so far. For example,
     * path "a.b" on a Map holding "a" -> {"b": 5} returns 5; if "a" is absent, the null read stops
     * recursion and null comes back.
     */
    private static Object getValue(Object obj, List<String> nestFieldNames) {
        if (obj == null || CollectionUtils.isEmpty(nestFieldNames)) {
            return obj;
        }

        ObjectVisitor visitor = new ObjectVisitor(obj, nestFieldNames.get(0));
        return getValue(visitor.readValue(), nestFieldNames.subList(1, nestFieldNames.size()));
    }

    public static void setValue(Object obj, String nestFieldNameStr, Object fieldValue) {
        setValue(obj, parserJsonPath(nestFieldNameStr), fieldValue);
    }

    /**
     * Only the last name is written; every earlier name is read. A null at an intermediate level
     * therefore stops the write silently, and the missing level is not created.
     */
    private static void setValue(Object obj, List<String> nestFieldNames, Object fieldValue) {
        if (obj == null || CollectionUtils.isEmpty(nestFieldNames)) {
            return;
        }
        if (nestFieldNames.size() == 1) {
            ObjectVisitor visitor = new ObjectVisitor(obj, nestFieldNames.get(0));
            visitor.writeValue(fieldValue);
        } else {
            ObjectVisitor visitor = new ObjectVisitor(obj, nestFieldNames.get(0));
            setValue(visitor.readValue(), nestFieldNames.subList(1, nestFieldNames.size()), fieldValue);
        }
    }

    /**
     * The dot is regex-escaped, so "a.b" gives ["a", "b"]; calling split on a null path string
     * throws NullPointerException before any walk.
     */
    private static List<String> parserJsonPath(String nestFieldNameStr) {
        return Arrays.asList(nestFieldNameStr.split("\\."));
    }

    private Object readValue() {
        // The Map test comes first, so a Map's own fields are never read reflectively and the name
        // is used as the key.
        if (obj instanceof Map) {
            Map<String, Object> tempMap = (Map<String, Object>)CastUtil.castModel(obj);
            return tempMap.get(fieldName);
        }
        return JavaEntityUtil.getFieldValue(fieldName, obj);
    }

    private void writeValue(Object fieldValue) {
        if (obj instanceof Map) {
            Map<String, Object> tempMap = (Map<String, Object>)CastUtil.castModel(obj);
            tempMap.put(fieldName, fieldValue);
        } else {
            try {
                // Passing true forces access to non-public fields. An IllegalAccessException is
                // only logged, and the object keeps its old value.
                FieldUtils.writeField(obj, fieldName, fieldValue, true);
            } catch (IllegalAccessException e) {
                LOGGER.error("Cannot set {} value", fieldName);
            }
        }
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Object getObj() {
        return obj;
    }

    public String getFieldName() {
        return fieldName;
    }

    public ObjectVisitor(Object obj, String fieldName) {
        this.obj = obj;
        this.fieldName = fieldName;
    }
}
