/*
 * Custom converter for one field value; non-null results fill the sink field.
 */
package com.huawei.netmatrix.unicbb.translator.modeltranslate;

public interface IModelFiledTranslate {
  Object translate(Object srcFieldValue, Object srcObj, Object snkField);
  
}
