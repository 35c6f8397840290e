/*
 * Wraps a return code string and a list of AdapterUrl entries. The JSON member "data" is bound to
 * the list through the annotated field and setter, while retCode maps by its property name.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.adapter;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AdapterUrlResponse {
   private String retCode;
   @JsonProperty("data")
   private List<AdapterUrl> data;

    public List<AdapterUrl> getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    @JsonProperty("data")
    public void setData(List<AdapterUrl> data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }
}
