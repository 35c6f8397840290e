/*
 * Request body wrapper whose single field carries the ObjectExportQueryParam that describes the
 * query.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model;

public class MappingQueryRequestBody {
    /**
     *查询条件
     */
    private ObjectExportQueryParam query;

    public void setQuery(ObjectExportQueryParam query) {
        this.query = query;
    }

    public ObjectExportQueryParam getQuery() {
        return query;
    }
}
