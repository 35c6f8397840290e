/*
 * Bundles a source object, one of its fields and the value already read from it.
 * tranlateFiledValue uses it to hand the owner to a field translator and to use the field's
 * declared type for lists and recursion.
 */
package com.huawei.netmatrix.unicbb.translator.modeltranslate;

import java.lang.reflect.Field;

public class SrcFiledValueParameter {
  private Object srcObject;
  
  private Field srcField;
  
  private Object srcFieldValue;
  
  public SrcFiledValueParameter(Object srcObject, Field srcField, Object srcFieldValue) {
    this.srcObject = srcObject;
    this.srcField = srcField;
    this.srcFieldValue = srcFieldValue;
  }
  
  public Object getSrcObject() {
    return srcObject;
  }
  
  public void setSrcObject(Object srcObject) {
    this.srcObject = srcObject;
  }
  
  public Field getSrcField() {
    return srcField;
  }
  
  public void setSrcField(Field srcField) {
    this.srcField = srcField;
  }
  
  public Object getSrcFieldValue() {
    return srcFieldValue;
  }
  
  public void setSrcFieldValue(Object srcFieldValue) {
    this.srcFieldValue = srcFieldValue;
  }
  
}
