package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.export.ExportConfig;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Class MappingQueryParam
 */
public final class MappingQueryParam {
    /**
     * Page size used when limit is never set. An explicit 0 or negative value is stored as given,
     * without clamping here.
     */
    private static final int DEFAULT_LIMIT = 200;
    private String marker;
    private int limit = DEFAULT_LIMIT;
    private ObjectMapping mapping;
    private ObjectExportQueryParam query;
    /**
     * When bean validation runs, it rejects a missing export and also validates the nested
     * ExportConfig. Nothing here enforces it otherwise.
     */
    @NotNull
    @Valid
    @JsonProperty("export")
    private ExportConfig export;



    /**
     * 获取 marker 的值
     * @return marker
     */
    public String getMarker() {
        return this.marker;
    }

    /**
     * 获取 limit 的值
     * @return limit
     */
    public int getLimit() {
        return this.limit;
    }

    /**
     * 获取 mapping 的值
     * @return mapping
     */
    public ObjectMapping getMapping() {
        return this.mapping;
    }

    /**
     * 获取 query 的值
     * @return query
     */
    public ObjectExportQueryParam getQuery() {
        return this.query;
    }

    /**
     * 获取 export 的值
     * @return export
     */
    public ExportConfig getExport() {
        return this.export;
    }

    /**
    * 设置 marker 的值
    * @param marker
    */
    public void setMarker(String marker) {
        this.marker = marker;
    }

    /**
    * 设置 limit 的值
    * @param limit
    */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
    * 设置 mapping 的值
    * @param mapping
    */
    public void setMapping(ObjectMapping mapping) {
        this.mapping = mapping;
    }

    /**
    * 设置 query 的值
    * @param query
    */
    public void setQuery(ObjectExportQueryParam query) {
        this.query = query;
    }

    /**
    * 设置 export 的值
    * @param export
    */
    @JsonProperty("export")
    public void setExport(ExportConfig export) {
        this.export = export;
    }

}
