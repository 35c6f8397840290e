/*
 * Carries the raw paging parameters of one query string. analysicQueryString fills it and
 * checkPagedParameters validates it; any key missing from the map stays null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

/**
 * The paging parameters of a query string, as given: limit, marker, sort and fields.
 */
public class PagingQueryPara {
    /**
     * Kept as text, so a value such as "abc" can reach checkPagedParameters, which does the
     * parsing and the 1-1000 range check.
     */
    private String limit;
    private String marker;
    private String sort;
    private String fields;

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }
}
