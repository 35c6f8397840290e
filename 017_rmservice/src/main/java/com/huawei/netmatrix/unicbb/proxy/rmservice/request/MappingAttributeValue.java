/*
 * JSON-bound pair of untyped values, a source value and a destination value, used as the entries
 * of the valueMap list in MappingAttribute.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class MappingAttributeValue
 */
public final class MappingAttributeValue {
    /**
     * No equals or hashCode is defined, so two pairs holding the same values still compare unequal
     * as objects.
     */
    @JsonProperty("srcAttrValue")
    private Object srcAttrValue;
    @JsonProperty("destAttrValue")
    private Object destAttrValue;


    public Object getSrcAttrValue() {
        return srcAttrValue;
    }

    public Object getDestAttrValue() {
        return destAttrValue;
    }

    /**
     * 设置 srcAttrValue 的值
     * @param srcAttrValue
     */
    @JsonProperty("srcAttrValue")
    public void setSrcAttrValue(Object srcAttrValue) {
        this.srcAttrValue = srcAttrValue;
    }

    /**
     * 设置 destAttrValue 的值
     * @param destAttrValue
     */
    @JsonProperty("destAttrValue")
    public void setDestAttrValue(Object destAttrValue) {
        this.destAttrValue = destAttrValue;
    }
}
