/*
 * JSON bean for a batch of object states, used as the parsed query response and as the posted
 * update body; properties it does not declare are ignored when reading.
 */
package com.huawei.netmatrix.unicbb.proxy.stateservice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 多个对象的状态集
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class MultiObjectState {
    /**
     * Stays null when the JSON lacks this key, which is why callers test it with CollectionUtils
     * before use.
     */
    @JsonProperty("objectstates")
    private List<OneObjectState> objectStates;

    // 时间戳
    @JsonProperty("timestamp")
    private String timestamp;

    public List<OneObjectState> getObjectStates() {
        return objectStates;
    }

    public void setObjectStates(List<OneObjectState> objectStates) {
        this.objectStates = objectStates;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
