/*
 * Reflective field access that forces accessibility so private fields can be read or written, plus
 * a factory for FieldBeingnessJudger.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.utils;

import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.lang.reflect.Field;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FieldUtil {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(FieldUtil.class);
    
    private FieldUtil() {
        
    }
    
    public static FieldBeingnessJudger createJudger(Field field) {
        return new FieldBeingnessJudger(field);
    }
    
    public static Object getFieldValue(Object container, String fieldName) {
        // A null container returns null rather than failing, which lets callers pass an absent
        // regular object.
        if (container == null) {
            return null;
        }
        try {
            // 获取私有变量
            return FieldUtils.readField(container, fieldName, true);
        } catch (IllegalAccessException e) {
            // Access failures are logged and reported as null, indistinguishable from a field
            // whose value is null.
            LOGGER.error("Caught an exceptioin.{}", ExceptionStackLogger.getCallStack(e));
            return null;
        }
    }

    public static void setFieldValue(Object container, String fieldName, Object val) {
        // Writes to a null container are silently ignored.
        if (container == null) {
            return;
        }
        try {
            FieldUtils.writeField(container, fieldName, val, true);
        } catch (IllegalAccessException e) {
            LOGGER.error("Caught an exceptioin.{}", ExceptionStackLogger.getCallStack(e));
        }
    }
}
