/*
 * JSON-bound export query description: a class name, a version, a list of column names, a row
 * Filter, a convertor name, a user id and a device-set access id string. Each field is read and
 * written under the JSON key shown on its annotation.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Class ObjectExportQueryParam
 */
public final class ObjectExportQueryParam {
    @JsonProperty("className")
    private String className;
    @JsonProperty("version")
    private String version;
    /**
     * Kept as given, including null when the key is absent; no check is made that the names exist.
     */
    @JsonProperty("columnFilter")
    private List<String> columnFilter;
    /**
     * Deserialized as a nested Filter tree, so its logOp keeps the default "and" when the JSON
     * omits it.
     */
    @JsonProperty("rowFilter")
    private Filter rowFilter;
    @JsonProperty("convertor")
    private String convertor;
    /**
     * The keys "user-id" and "device-set-access-ids" are the same strings as Constants.USER_ID and
     * Constants.DEVICE_SET_ACCESS_IDS.
     */
    @JsonProperty("user-id")
    private Integer userId;
    @JsonProperty("device-set-access-ids")
    private String deviceSetAccessIds;

    public String getClassName() {
        return className;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getColumnFilter() {
        return columnFilter;
    }


    public Filter getRowFilter() {
        return rowFilter;
    }

    public String getConvertor() {
        return convertor;
    }

    /**
     * An Integer, not an int, so it is null when the JSON has no user-id key.
     */
    public Integer getUserId() {
        return userId;
    }

    public String getDeviceSetAccessIds() {
        return deviceSetAccessIds;
    }

    /**
     * 设置 className 的值
     * @param className
     */
    @JsonProperty("className")
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * 设置 version 的值
     * @param version
     */
    @JsonProperty("version")
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 设置 columnFilter 的值
     * @param columnFilter
     */
    @JsonProperty("columnFilter")
    public void setColumnFilter(List<String> columnFilter) {
        this.columnFilter = columnFilter;
    }

    /**
     * 设置 rowFilter 的值
     * @param rowFilter
     */
    @JsonProperty("rowFilter")
    public void setRowFilter(Filter rowFilter) {
        this.rowFilter = rowFilter;
    }

    /**
     * 设置 convertor 的值
     * @param convertor
     */
    @JsonProperty("convertor")
    public void setConvertor(String convertor) {
        this.convertor = convertor;
    }

    /**
     * 设置 userId 的值
     * @param userId
     */
    @JsonProperty("user-id")
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * 设置 deviceSetAccessIds 的值
     * @param deviceSetAccessIds
     */
    @JsonProperty("device-set-access-ids")
    public void setDeviceSetAccessIds(String deviceSetAccessIds) {
        this.deviceSetAccessIds = deviceSetAccessIds;
    }
}
