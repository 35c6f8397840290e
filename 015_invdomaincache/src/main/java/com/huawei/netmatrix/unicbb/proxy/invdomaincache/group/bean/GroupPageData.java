/*
 * One page of groups returned by a paged query, with a marker and a truncated flag. The groups
 * field starts as an empty list, so a page read without a groups key still gives an empty list and
 * not null.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 分页查询结果
 *
 */
public class GroupPageData {
    private List<DeviceGroup> groups = new ArrayList<>();
    private String marker;

    @JsonProperty("isTruncated")
    private boolean truncated;

    public void setGroups(List<DeviceGroup> groups) {
        this.groups = groups;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    @JsonProperty("isTruncated")
    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    public List<DeviceGroup> getGroups() {
        return groups;
    }

    public String getMarker() {
        return marker;
    }

    public boolean isTruncated() {
        return truncated;
    }
}
