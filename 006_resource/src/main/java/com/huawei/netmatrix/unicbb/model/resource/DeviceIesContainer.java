/*
 * Matches a JSON object whose "data" key holds one DeviceIes; getData returns that object, or null
 * when the key is absent.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeviceIesContainer {
    @JsonProperty("data")
    DeviceIes data;

    @JsonProperty("data")
    public void setData(DeviceIes data) {
        this.data = data;
    }

    public DeviceIes getData() {
        return data;
    }

}
