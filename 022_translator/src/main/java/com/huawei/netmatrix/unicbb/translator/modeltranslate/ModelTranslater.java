/*
 * Copies data from a source bean or Map into a sink object of another class, field by field. For
 * each source field, the mapping from TanslateConfigure gives the sink field names to fill and an
 * optional field translator. Without a translator, the value is converted according to the sink
 * field's type: basic and enum values are handled directly, a List becomes a String[], lists are
 * translated element by element, a Map goes through a JSON round trip, and other beans are handled
 * by recursion. Top-level lists are translated element by element. modelConfig is instance state
 * that nested calls change, so the static helpers and ModelClassTranslater use a new instance each
 * time.
 */
package com.huawei.netmatrix.unicbb.translator.modeltranslate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.reflect.ReflectionUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelTranslater {
  private static final Logger LOGGER = LoggerFactory.getLogger(ModelTranslater.class);
  
  /**
   * Loaded by every translateObject call, nested ones included. buildSnkFieldValue puts the outer
   * configuration back after each nested call.
   */
  private Map<String, List<Configure>> modelConfig;
  
  /**
   * Fills snkObject in place, using objType as both types; errors are logged, not thrown, and a
   * List source leaves snkObject untouched because the result is dropped.
   */
  public static void setA2B(Class<?> objType, Object srcObject, Object snkObject) {
    try {
      new ModelTranslater().translateObject(objType, objType, srcObject, snkObject);
    } catch (ServiceException | InstantiationException | IllegalAccessException
        | IllegalArgumentException e) {
      LOGGER.error("setA2B failed.", e);
    }
  }
  
  /**
   * Types come from the runtime classes, so neither argument may be null; only the three listed
   * exceptions are caught.
   */
  public static void setA2B(Object srcObject, Object snkObject) {
    try {
      new ModelTranslater().translateObject(srcObject.getClass(), snkObject.getClass(), srcObject,
          snkObject);
    } catch (ServiceException | InstantiationException | IllegalAccessException e) {
      LOGGER.error("setA2B failed.", e);
    }
  }
  
  @SuppressWarnings("unchecked")
  public static <T> T castModel(Object obj) {
    return (T) CastUtil.castModel(obj);
  }
  
  /**
   * Returns null for a null source or after logging an instantiation or access failure;
   * ServiceException propagates.
   */
  public Object translate(Class<?> srcType, Class<?> snkType, Object srcObject)
      throws ServiceException {
    try {
      return translateObject(srcType, snkType, srcObject);
    } catch (InstantiationException | IllegalAccessException e) {
      LOGGER.error("translate fail.", e);
    }
    return null;
  }
  
  public Object translateObject(Class<?> srcType, Class<?> snkType, Object srcObject)
      throws ServiceException, InstantiationException, IllegalAccessException {
    if (srcObject == null) {
      LOGGER.error("srcObject is null; srcType= {}; snkType= {}", srcType.getCanonicalName(),
          snkType.getCanonicalName());
      return null;
    }
    
    // A non-basic snkType needs an accessible no-argument constructor. A null source returns before
    // anything is created.
    Object snkObject = ModelCheckUtil.isPrimitive(snkType) ? null : snkType.newInstance();
    return translateObject(srcType, snkType, srcObject, snkObject);
  }
  
  private Object translateObject(Class<?> srcType, Class<?> snkType, Object srcObject,
      Object snkObject) throws ServiceException, InstantiationException, IllegalAccessException {
    
    modelConfig = TanslateConfigure.getInstance().getConfigs(srcType, snkType);
    
    // Checked before the basic-type test, so a list of Integers with snkType Integer comes back as
    // a new list of the same values.
    if (srcObject instanceof List) {
      return translateListObject(srcType, snkType, (List)srcObject);
    }
    
    // if target is basic value, such as in Map<String, Object>, will cause this
    if (ModelCheckUtil.isPrimitive(snkType)) {
      return srcObject;
    }
    
    Object retObject = snkObject;
    // Sink fields are found by this map's keys, while source fields are matched to configuration
    // by Field.getName.
    Map<String, Field> srcTypeMap = ReflectionUtil.getFieldJsonNameMap(srcType);
    Map<String, Field> snkTypeMap = ReflectionUtil.getFieldJsonNameMap(snkType);
    
    Set<Map.Entry<String, Field>> srcNameWithValueSet = srcTypeMap.entrySet();
    
    if (!srcNameWithValueSet.isEmpty()) {
      for (Map.Entry<String, Field> entry : srcNameWithValueSet) {
        buildSnkFieldValue(srcObject, snkObject, snkTypeMap, entry);
      } // for end
    } else {
      // With no source fields, only an Object srcType is converted, through JSON into snkType; any
      // other type returns snkObject unfilled.
      if (Object.class.equals(srcType)) {
        retObject = JsonUtil.fromJson(JsonUtil.toJson(srcObject), snkType);
      } // if end
    } // if end
    
    return retObject;
  }
  
  /**
   * Each element passes through the public translateObject, which gives a fresh sink per element
   * and null for a null element, and keeps the input's size and order.
   */
  private List<?> translateListObject(Class<?> srcType, Class<?> snkType, List<?> srcObject)
      throws InstantiationException, IllegalAccessException, ServiceException {
    List<Object> snkObjectList = new ArrayList<>(srcObject.size());
    for (Object srcObj : srcObject) {
      snkObjectList.add(translateObject(srcType, snkType, srcObj));
    } // for end
    return snkObjectList;
    
  }
  
  /**
   * One source field may fill several sink fields, one per name from getDtsFieldName; names with
   * no matching sink field are skipped.
   */
  private void buildSnkFieldValue(Object srcObject, Object snkObject,
      Map<String, Field> snkTypeMap, Map.Entry<String, Field> entry)
      throws ServiceException, InstantiationException, IllegalAccessException {
    Field srcField = entry.getValue();
    List<String> srcJsonNameList =
        TanslateConfigure.getInstance().getDtsFieldName(modelConfig, srcField.getName());
    for (String srcJsonName : srcJsonNameList) {
      if (!snkTypeMap.containsKey(srcJsonName)) {
        continue;
      } // if end
      Object srcFieldValue = ModelCheckUtil.getSrcFiledValue(srcObject, srcField);
      Field snkField = snkTypeMap.get(srcJsonName);
      
      IModelFiledTranslate fieldTranslate = TanslateConfigure.getInstance().getFieldTranslate(
          modelConfig, srcField.getName(), srcJsonName);
      if (ModelCheckUtil.isNeedTranslateField(srcFieldValue, fieldTranslate)) {
        continue;
      } // if end
      
      // A nested translateObject replaces modelConfig; without restoring it, the remaining names
      // and source fields would be mapped with the nested type pair's configuration.
      Map<String, List<Configure>> outerConfig = modelConfig;
      Object snkFieldValue = tranlateFiledValue(
          new SrcFiledValueParameter(srcObject, srcField, srcFieldValue), fieldTranslate, snkField);
      modelConfig = outerConfig;
      // A null result leaves the sink field unwritten.
      if (snkFieldValue != null) {
        ModelCheckUtil.setFieldValue(snkObject, snkField, snkFieldValue);
      } // if end
    } // for end
  }// method end
  
  private Object tranlateFiledValue(SrcFiledValueParameter srcParamObject,
      IModelFiledTranslate fieldTranslate, Field snkField)
      throws ServiceException, InstantiationException, IllegalAccessException {
    Object snkFieldValue;
    // A translator takes priority over every type rule below and receives the sink Field as its
    // third argument.
    if (fieldTranslate != null) {
      snkFieldValue = fieldTranslate.translate(srcParamObject.getSrcFieldValue(),
          srcParamObject.getSrcObject(), snkField);
      LOGGER.info("Modeltranslate from:{} to {}", srcParamObject.getSrcFieldValue(), snkFieldValue);
    } else if (ModelCheckUtil.isBasicTypeTranslate(snkField)) {
      snkFieldValue = ModelCheckUtil.getBasicValue(srcParamObject.getSrcFieldValue(), snkField);
    } else if (snkField.getType().isEnum()) {
      snkFieldValue = ModelCheckUtil.getEnumValue(srcParamObject, snkField);
    } else if (ModelCheckUtil.isListTypeTranslate(srcParamObject.getSrcFieldValue(), snkField)) {
      // 新的字段是个数组，原字段是个list
      String[] snkStrArray = {};
      // toArray returns a new right-sized array; a non-String element raises an
      // ArrayStoreException.
      snkFieldValue = ((List<?>)srcParamObject.getSrcFieldValue()).toArray(snkStrArray);
      
    } else if (snkField.getType().isAssignableFrom(List.class)) {
      snkFieldValue = buildValueWhenSnkFieldIsList(srcParamObject.getSrcField(),
          srcParamObject.getSrcFieldValue(), snkField);
      // target field is map type
    } else if (ModelCheckUtil.isMapTypeTranslate(snkField)) {
      snkFieldValue =
          JsonUtil.fromJson(JsonUtil.toJson(srcParamObject.getSrcFieldValue()), snkField.getType());
    } // if end
    else {
      // Recurses with the source field's declared type, not the value's runtime class.
      snkFieldValue = translateObject(srcParamObject.getSrcField().getType(), snkField.getType(),
          srcParamObject.getSrcFieldValue());
    } // if end
    return snkFieldValue;
  }
  
  /**
   * build a value if snk field is a list type
   * 
   * @param srcField
   * @param srcFieldValue
   * @param snkField
   * @return
   * @throws ServiceException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  private Object buildValueWhenSnkFieldIsList(Field srcField, Object srcFieldValue, Field snkField)
      throws ServiceException, InstantiationException, IllegalAccessException {
    Object snkFieldValue;
    // A String[] source becomes a new ArrayList of the same strings.
    if (String[].class.equals(srcField.getType())) {
      String[] srcStrArrayValue = (String[])srcFieldValue;
      List<String> snkValueList = new ArrayList<>(srcStrArrayValue.length);
      snkValueList.addAll(Arrays.asList(srcStrArrayValue));
      snkFieldValue = snkValueList;
    } // if end
    else {
      final Type srcFieldGenericType = srcField.getGenericType();
      final Type snkFieldGenericType = snkField.getGenericType();
      if (ModelCheckUtil.isAllIsGenricType(srcFieldGenericType, snkFieldGenericType)) {
        // get actual type of generic in source field
        final ParameterizedType srcPt = (ParameterizedType)srcFieldGenericType;
        // The first type argument must be a plain class; a wildcard such as List<?> causes a
        // ClassCastException.
        final Class<?> srcGenericClazz = (Class<?>)srcPt.getActualTypeArguments()[0];
        // get actual type of generic in sink field
        final ParameterizedType snkPt = (ParameterizedType)snkFieldGenericType;
        final Class<?> snkGenericClazz = (Class<?>)snkPt.getActualTypeArguments()[0];
        // if the src field is a collection
        if (srcFieldValue instanceof Collection) {
          List<Object> srcFiledValueList = new ArrayList<>((Collection<?>)srcFieldValue);
          snkFieldValue = buildListClass(srcFiledValueList, srcGenericClazz, snkGenericClazz);
        } // if end
        else {
          // A non-collection value is converted through JSON into the sink field's raw type.
          snkFieldValue = JsonUtil.fromJson(JsonUtil.toJson(srcFieldValue), snkField.getType());
        } // if end
      } // if end
      else {
        // Without generic declarations on both sides, the source value itself is shared, not
        // copied.
        snkFieldValue = srcFieldValue;
      } // if end
    } // if end
    return snkFieldValue;
  }
  
  private List<?> buildListClass(List<?> srcList, Class<?> srcType, Class<?> snkType)
      throws ServiceException, InstantiationException, IllegalAccessException {
    // A null or empty list is returned as given; the caller passes its own ArrayList copy, so the
    // result is not the source's collection.
    if (CollectionUtils.isNotEmpty(srcList)) {
      List<Object> snkListValue = new ArrayList<>(srcList.size());
      for (Object srcValueObject : srcList) {
        Object snkValueObj = translateObject(srcType, snkType, srcValueObject);
        snkListValue.add(snkValueObj);
      }// for end
      return snkListValue;
    } else // if end
    {
      return srcList;
    }// if end
  }
  
  /**
   * Maps source field names to sink names using this type pair's configuration; unmapped names are
   * logged and dropped, one name may yield several, and a null input returns null. Also replaces
   * modelConfig.
   */
  public List<String> translateToNceField(Class<?> srcType, Class<?> snkType,
      List<String> superFields) {
    if (superFields == null) {
      return null;
    }
    
    List<String> nceFiled = new ArrayList<>(superFields.size());
    
    modelConfig = TanslateConfigure.getInstance().getConfigs(srcType, snkType);
    for (String superFiledName : superFields) {
      List<String> nceName =
          TanslateConfigure.getInstance().getDtsFieldName(modelConfig, superFiledName);
      if (CollectionUtils.isEmpty(nceName)) {
        LOGGER.info("can't find [{}] in nce model", superFiledName);
        continue;
      }
      nceFiled.addAll(nceName);
    }
    return nceFiled;
  }
  
}
