/*
 * Static helpers for ModelTranslater: they classify a sink field by type, read a source value from
 * a bean or Map, convert basic and enum values, and write values into a sink object. Reads and
 * writes go through JavaEntityUtil and enum creation through ReflectionUtil; the class keeps no
 * state.
 */
package com.huawei.netmatrix.unicbb.translator.modeltranslate;

import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.reflect.JavaEntityUtil;
import com.huawei.netmatrix.unicbb.util.reflect.ReflectionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModelCheckUtil {
  private static final Logger LOGGER = LoggerFactory.getLogger(ModelCheckUtil.class);
  
  private ModelCheckUtil() {
    super();
  }
  
  /**
   * True only when the value is null and no translator is configured; buildSnkFieldValue then
   * skips the field.
   */
  static boolean isNeedTranslateField(Object srcFieldValue, IModelFiledTranslate fieldTranslate) {
    return srcFieldValue == null && fieldTranslate == null;
  }
  
  /**
   * True for Map itself or a supertype such as Object, not for implementations like HashMap.
   */
  static boolean isMapTypeTranslate(Field snkField) {
    // The target field is of type Map or Object.
    return snkField.getType().isAssignableFrom(Map.class)
        || snkField.getType().equals(Object.class);
  }
  
  static boolean isListTypeTranslate(Object srcFieldValue, Field snkField) {
    return String[].class.equals(snkField.getType()) && srcFieldValue instanceof List;
  }
  
  static boolean isAllIsGenricType(Type srcFieldGenericType, Type snkFieldGenericType) {
    return srcFieldGenericType instanceof ParameterizedType
        && snkFieldGenericType instanceof ParameterizedType;
  }
  
  /**
   * An IllegalArgumentException from the write is logged, not thrown; other exceptions propagate.
   */
  static void setFieldValue(Object object, Field field, Object fieldValue) {
    try {
      JavaEntityUtil.setFieldValue(field, object, fieldValue);
    } catch (IllegalArgumentException e) {
      if (LOGGER.isErrorEnabled()) {
        LOGGER.error("Failed to set " + object.getClass().getName() + "[" + field.getName()
            + "] to value(" + fieldValue + ")", e);
      }
    }
  }
  
  /**
   * process enum
   * 
   * @param srcParamObject
   * @param snkField
   * @return
   */
  static Object getEnumValue(SrcFiledValueParameter srcParamObject, Field snkField) {
    // Calls toString on the source value, so it must be non-null; tranlateFiledValue reaches here
    // only without a translator, when null values were already skipped.
    return ReflectionUtil.newEnumInstance(snkField.getType(),
        srcParamObject.getSrcFieldValue().toString());
  }
  
  /**
   * process basic type and string
   * 
   * @param srcFieldValue
   * @param snkField
   * @return
   */
  static Object getBasicValue(Object srcFieldValue, Field snkField) {
    Object snkFieldValue;
    // A non-String value for a String field is serialized to JSON; any other value is returned as
    // is, with no numeric conversion.
    if (String.class.equals(snkField.getType()) && !(srcFieldValue instanceof String)) {
      snkFieldValue = JsonUtil.toJson(srcFieldValue);
    } else {
      snkFieldValue = srcFieldValue;
    } // if end
    return snkFieldValue;
  }
  
  static boolean isBasicTypeTranslate(Field snkField) {
    return isPrimitive(snkField.getType()) || String.class.equals(snkField.getType())
        || char[].class.equals(snkField.getType());
  }
  
  /**
   * True for Java primitives, their wrappers and String.
   */
  static boolean isPrimitive(Class<?> clazz) {
    boolean isStringOrIntegerOrByte = clazz.equals(String.class) || clazz.equals(Integer.class)
        || clazz.equals(Byte.class);
    boolean isLongOrDoubleOrFloat = clazz.equals(Long.class) || clazz.equals(Double.class)
        || clazz.equals(Float.class);
    boolean isCharOrShortOrBoolean = clazz.equals(Character.class) || clazz.equals(Short.class)
        || clazz.equals(Boolean.class);
    return isStringOrIntegerOrByte || isLongOrDoubleOrFloat || isCharOrShortOrBoolean
        || clazz.isPrimitive();
  }
  
  @SuppressWarnings({"unchecked", "rawtypes"})
  static Object getSrcFiledValue(Object srcObject, Field srcField) {
    // A Map is read by the field's Java name when that key exists; otherwise, even for a Map,
    // JavaEntityUtil reads it by field name.
    if (srcObject instanceof Map && ((Map)srcObject).containsKey(srcField.getName())) {
      return ((Map)srcObject).get(srcField.getName());
    }
    final Object object = JavaEntityUtil.getFieldValueByName(srcField.getName(), srcObject);
    return object;
  }
}
