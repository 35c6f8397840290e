/*
 * JSON bean for one object's state: an id, a state type and a state value, plus a time in
 * milliseconds that Jackson skips because of @JsonIgnore, so it lives only in memory.
 */
package com.huawei.netmatrix.unicbb.proxy.stateservice;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 单个对象的状态
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class OneObjectState {
    private String id;

    // 状态类型
    @JsonProperty("statetype")
    private String stateType;

    // 状态值
    @JsonProperty("statevalue")
    private String stateValue;

    // 时间戳
    @JsonIgnore
    private long timeMillis;

    /**
     * Needed by Jackson to create the object before it calls the setters.
     */
    public OneObjectState() {
        super();
    }

    public OneObjectState(String id, String stateType, String stateValue, long timeMillis) {
        this.id = id;
        this.stateType = stateType;
        this.stateValue = stateValue;
        this.timeMillis = timeMillis;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStateType() {
        return stateType;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public String getStateValue() {
        return stateValue;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
