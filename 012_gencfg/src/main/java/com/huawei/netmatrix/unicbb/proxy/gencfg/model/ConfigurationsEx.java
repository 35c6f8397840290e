/*
 * Holds a batch query response: the total count, read from the JSON field "totalnum", and the list
 * of configuration entries. The list starts empty, so a response without that field still gives a
 * non-null list.
 */
package com.huawei.netmatrix.unicbb.proxy.gencfg.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * GenCfg Batch query response
 */
public class ConfigurationsEx {
    @JsonProperty("totalnum")
    private int totalNum;
    private List<ConfigurationsInfo> configurations = new ArrayList<>();

    public int getTotalNum() {
        return totalNum;
    }

    public List<ConfigurationsInfo> getConfigurations() {
        return configurations;
    }

    /**
     * The annotation repeats the field's JSON name on the setter, so "totalnum" maps here during
     * deserialization.
     */
    @JsonProperty("totalnum")
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setConfigurations(List<ConfigurationsInfo> configurations) {
        this.configurations = configurations;
    }
}
