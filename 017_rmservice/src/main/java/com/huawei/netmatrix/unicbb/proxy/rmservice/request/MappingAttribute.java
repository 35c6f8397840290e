/*
 * JSON-bound bean holding a source and a destination attribute name, a list of
 * MappingAttributeValue pairs, an untyped constant value and a description; each JSON key equals
 * its field name.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Class MappingAttribute
 */
public final class MappingAttribute {
    @JsonProperty("srcAttrName")
    private String srcAttrName;
    @JsonProperty("destAttrName")
    private String destAttrName;
    /**
     * Starts as an empty list, so getValueMap is not null on a freshly built object. setValueMap
     * can still store null, and the getter returns the stored list itself, so adding to it changes
     * this object.
     */
    @JsonProperty("valueMap")
    private List<MappingAttributeValue> valueMap = new ArrayList<>();
    /**
     * Declared as Object, so JSON deserialization stores whatever type the input holds here, such
     * as a string, a number or a nested map.
     */
    @JsonProperty("constValue")
    private Object constValue;
    @JsonProperty("description")
    private String description;


    public String getSrcAttrName() {
        return srcAttrName;
    }

    public String getDestAttrName() {
        return destAttrName;
    }

    public List<MappingAttributeValue> getValueMap() {
        return valueMap;
    }

    public Object getConstValue() {
        return constValue;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 设置 srcAttrName 的值
     * @param srcAttrName
     */
    @JsonProperty("srcAttrName")
    public void setSrcAttrName(String srcAttrName) {
        this.srcAttrName = srcAttrName;
    }

    /**
     * 设置 destAttrName 的值
     * @param destAttrName
     */
    @JsonProperty("destAttrName")
    public void setDestAttrName(String destAttrName) {
        this.destAttrName = destAttrName;
    }

    /**
     * 设置 valueMap 的值
     * @param valueMap
     */
    @JsonProperty("valueMap")
    public void setValueMap(List<MappingAttributeValue> valueMap) {
        this.valueMap = valueMap;
    }

    /**
     * 设置 constValue 的值
     * @param constValue
     */
    @JsonProperty("constValue")
    public void setConstValue(Object constValue) {
        this.constValue = constValue;
    }

    /**
     * 设置 description 的值
     * @param description
     */
    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

}
