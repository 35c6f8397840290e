/*
 * Wraps one resource id string.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *
 * ODRS数据包装类
 *
 */

public class ResId {

    /**
     * The field is named id, but the JSON key and the accessors all use "resId".
     */
    @JsonProperty("resId")
    private String id;

    public String getResId() {
        return id;
    }

    public void setResId(String resId) {
        this.id = resId;
    }
}
