/*
 * Jackson-bound holder for a single resource id under the JSON key resId; a null id is omitted
 * when the object is written as JSON.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @className : NeObject
 * @description : NeObject.
 */
public class NeObject
{
    @JsonProperty("resId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String resId;

    public String getResId()
    {
        return resId;
    }

    @JsonProperty("resId")
    public void setResId(String resId)
    {
        this.resId = resId;
    }
}
