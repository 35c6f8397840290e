/*
 * Holds one object that a state refresh failed on, as its id and the reason text; Jackson binds it
 * from JSON and ignores unknown fields.
 */
package com.huawei.netmatrix.unicbb.proxy.stateservice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 刷新失败的对象及原因
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FailObject {
    private String id;

    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
