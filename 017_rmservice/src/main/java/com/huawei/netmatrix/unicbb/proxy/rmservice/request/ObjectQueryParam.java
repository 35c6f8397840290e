/*
 * Jackson body of an object query. Only limit has a default; every other field stays null unless
 * set. The user and device-set fields carry hyphenated JSON names.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Body of POST .../{className}/actions/query: paging, fields, order and a multi-degree condition.
 */
public final class ObjectQueryParam {
    /**
     * Starts at QueryParam.DEFAULT_LIMIT, so a body built without setLimit still carries a limit.
     * In the paging test every query is sent with limit 1000.
     */
    private int limit = QueryParam.DEFAULT_LIMIT;
    /**
     * The marker from a previous truncated reply. In the paging test the page after a reply with
     * marker "m1" is asked with "marker":"m1".
     */
    private String marker;
    /**
     * Names of the fields to return for each object.
     */
    private List<String> contentSelector;
    private List<OrderBy> orderBy;
    /**
     * Filter tree for the query; it is written as "condition".
     */
    private MultiDegreeCondition condition;
    /**
     * A single String sent as "user-id"; the field name userId is not used in JSON.
     */
    @JsonProperty("user-id")
    private String userId;
    /**
     * One String, although the JSON key "device-set-access-ids" is plural.
     */
    @JsonProperty("device-set-access-ids")
    private String deviceSetId;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public List<String> getContentSelector() {
        return contentSelector;
    }

    public void setContentSelector(List<String> contentSelector) {
        this.contentSelector = contentSelector;
    }

    public List<OrderBy> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(List<OrderBy> orderBy) {
        this.orderBy = orderBy;
    }

    public MultiDegreeCondition getCondition() {
        return condition;
    }

    public void setCondition(MultiDegreeCondition condition) {
        this.condition = condition;
    }

    /**
     * The annotations on both accessors match the ones on the fields, so reading and writing both
     * use the hyphenated key.
     */
    @JsonProperty("user-id")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("user-id")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("device-set-access-ids")
    public String getDeviceSetId() {
        return deviceSetId;
    }

    @JsonProperty("device-set-access-ids")
    public void setDeviceSetId(String deviceSetId) {
        this.deviceSetId = deviceSetId;
    }
}
