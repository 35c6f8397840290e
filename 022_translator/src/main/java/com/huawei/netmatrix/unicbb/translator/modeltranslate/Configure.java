/*
 * Holds one field mapping: a source field name, a destination field name, and the optional class
 * name of an IModelFiledTranslate that converts the value.
 */
package com.huawei.netmatrix.unicbb.translator.modeltranslate;

public class Configure {
  private String fieldName; // key.is unique.source class pot name
  
  private String dstFieldName; // destin  classpot name
  
  private String fieldTranslator; // value field translator impl class
  
  public String getFieldName() {
    return fieldName;
  }
  
  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }
  
  public String getDstFieldName() {
    return dstFieldName;
  }
  
  public void setDstFieldName(String dstFieldName) {
    this.dstFieldName = dstFieldName;
  }
  
  public String getFieldTranslator() {
    return fieldTranslator;
  }
  
  public void setFieldTranslator(String fieldTranslator) {
    this.fieldTranslator = fieldTranslator;
  }
  
  /**
   * Loads the named class and creates a new instance through its no-argument constructor on every
   * call; returns null when no name is set, and a class that is not an IModelFiledTranslate causes
   * a ClassCastException.
   */
  public IModelFiledTranslate getFieldTranslatorClass()
      throws InstantiationException, IllegalAccessException, ClassNotFoundException {
    if (fieldTranslator != null) {
      return (IModelFiledTranslate)Class.forName(fieldTranslator).newInstance();
    }
    return null;
  }
  
  @Override
  public String toString() {
    return "Configure [fieldName=" + fieldName + ", dstFieldName=" + dstFieldName
        + ", fieldTranslator=" + fieldTranslator + "]";
  }
  
}
