/*
 * Static reflection helpers for the translator, with no state beyond constants. genKey builds
 * "first-second" keys from names, classes or objects, and getFields and getMethods gather
 * declarations up the class hierarchy. findGetMethod and findSetMethod scan the result of
 * getMethods for a field's bean accessors, while getEnumValue and getParamType read enum constants
 * and generic arguments.
 */
package com.huawei.netmatrix.unicbb.translator.engine.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TranslatorUtil {
  public static final String SET_PREFIX = "set";
  
  public static final String GET_PREFIX = "get";
  
  public static final String IS_PREFIX = "is";
  
  public static final char DOT = '.';
  
  public static final char SPLIT_CHAR = ',';
  
  private static final Logger LOGGER = LoggerFactory.getLogger(TranslatorUtil.class);
  
  private static final String SPILT = "-";
  
  private static final String MAP_CLASS = "java.util.Map";
  
  private static final int SET_PARAM_NUM = 1;
  
  private TranslatorUtil() {
    super();
  }
  
  public static String genKey(String name1, String name2) {
    return name1 + SPILT + name2;
  }
  
  public static String genKey(Class<?> cls1, Class<?> cls2) {
    return genKey(cls1.getName(), cls2.getName());
  }
  
  /**
   * Neither argument may be null; any Map as obj1 is keyed as java.util.Map, so HashMap and
   * TreeMap sources share one key.
   */
  public static String genKey(Object obj1, Object obj2) {
    if (obj1 instanceof Map) {
      return genKey(MAP_CLASS, obj2.getClass().getName());
    } else {
      return genKey(obj1.getClass(), obj2.getClass());
    }
  }
  
  /**
   * Returns the first type argument, e.g. String for List<String>; a field whose type is not
   * parameterized causes a ClassCastException.
   */
  public static Type getParamType(Field field) {
    ParameterizedType tmptype = (ParameterizedType)field.getGenericType();
    Type innerType = tmptype.getActualTypeArguments()[0];
    return innerType;
  }
  
  /**
   * Invokes the type's static valueOf(String); a type without one, or a name matching no constant,
   * is logged as a warning and yields null.
   */
  public static Object getEnumValue(String srcValue, Class<?> type) {
    try {
      Method valueOf = type.getMethod("valueOf", String.class);
      return valueOf.invoke(null, srcValue);
    } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
      LOGGER.warn("Enum {} doesn't have value: {}", type.getTypeName(), srcValue);
    }
    return null;
  }
  
  /**
   * Order: nearest superclass, each further ancestor up to Object, then the class itself; private,
   * static and shadowed fields are all included.
   */
  public static List<Field> getFields(Class<?> clazz) {
    List<Field> fields = new ArrayList<Field>();
    Class<?> superClazz = clazz.getSuperclass();
    while (superClazz != null) {
      fields.addAll(Arrays.asList(superClazz.getDeclaredFields()));
      superClazz = superClazz.getSuperclass();
    }
    fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
    return fields;
  }
  
  /**
   * Same order as getFields, so ancestors' declarations of an overridden method come before the
   * class's own.
   */
  public static List<Method> getMethods(Class<?> clazz) {
    List<Method> methods = new ArrayList<Method>();
    Class<?> superClazz = clazz.getSuperclass();
    while (superClazz != null) {
      methods.addAll(Arrays.asList(superClazz.getDeclaredMethods()));
      superClazz = superClazz.getSuperclass();
    }
    methods.addAll(Arrays.asList(clazz.getDeclaredMethods()));
    return methods;
  }
  
  /**
   * Name matches ignore case, the return type must equal the field type, and no parameters are
   * allowed; for a boolean field enabled, getEnabled or isEnabled both match. Returns the first
   * hit in getMethods order, or null.
   */
  public static Method findGetMethod(Class<?> clazz, Field field) {
    String fieldName = field.getName();
    // Comply with the standard java beans programming specification.
    String getmethodsName = GET_PREFIX + fieldName;
    // handle boolean get method name is
    String booleanMethodsName = IS_PREFIX + fieldName;
    
    List<Method> methods = getMethods(clazz);
    for (Method method : methods) {
      // With no parameters and with a return value.
      if (method.getReturnType() == field.getType() && method.getParameterTypes().length == 0) {
        if (method.getName().equalsIgnoreCase(getmethodsName)) {
          return method;
        } else if (field.getType() == boolean.class || field.getType() == Boolean.class) {
          // handle the second case is boolean.
          if (method.getName().equalsIgnoreCase(booleanMethodsName)) {
            return method;
          }
        }
      }
    }
    return null;
  }
  
  public static Method findSetMethod(Class<?> clazz, Field field) {
    String methodsName = SET_PREFIX + field.getName();
    List<Method> methods = getMethods(clazz);
    for (Method method : methods) {
      if (isValidSetMethod(field, methodsName, method)) {
        return method;
      }
    }
    return null;
  }
  
  /**
   * For an int field count, setCount(int) passes while setCount(Integer) or a setter returning a
   * value fails.
   */
  private static boolean isValidSetMethod(Field field, String methodsName, Method method) {
    if (!method.getName().equalsIgnoreCase(methodsName)) {
      return false;
    }
    // The return type can only be void.
    if (method.getReturnType() != void.class) {
      return false;
    }
    if (method.getParameterTypes().length != SET_PARAM_NUM) {
      return false;
    }
    if (method.getParameterTypes()[0] != field.getType()) {
      return false;
    }
    return true;
  }
  
}
