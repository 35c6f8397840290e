package com.huawei.netmatrix.unicbb.proxy.rmservice.request.export;

/**
 *
 * NCE-FM接口暴露导出相关参数封装
 */
public class RelationExportParam {

    /**
     * Both fields start null and nothing here gives them defaults, so callers must set query and
     * export before use.
     */
    private RelationQueryParam query;

    private ExportConfig export;

    /**
     * @return the query
     */
    public RelationQueryParam getQuery() {
        return query;
    }

    /**
     * @return the export
     */
    public ExportConfig getExport() {
        return export;
    }

    /**
     * @param query the query to set
     */
    public void setQuery(RelationQueryParam query) {
        this.query = query;
    }

    /**
     * @param export the export to set
     */
    public void setExport(ExportConfig export) {
        this.export = export;
    }
}
