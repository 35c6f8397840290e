/*
 * Holds the parameters of one paged batch query: returned attributes, sort field, query type and
 * sort direction fixed at construction, plus a business-condition map and page number and size
 * that callers may change.
 */
package com.huawei.netmatrix.unicbb.model.base.query;

import java.util.HashMap;
import java.util.Map;

/**
 * 批量(分页)查询参数; 页码从0开始, 页大小默认1000
 */
public class BatchQueryParams {
    /**
     * Used until setPageSize is called; neither page field is bounds-checked, so zero or negative
     * values pass through unchanged.
     */
    private static final int DEFAULT_PAGE_SIZE = 1000;

    /**
     * Final and returned directly by the getter, so callers add conditions by putting into that
     * map; it starts empty.
     */
    private final Map<String, Object> businessParams = new HashMap<>();

    private String attr;

    private String sort;

    private String queryType;

    private String sortType;

    /**
     * Starts at 0, the first page.
     */
    private int pageNumber;

    private int pageSize = DEFAULT_PAGE_SIZE;

    public BatchQueryParams(String attr, String sort, String queryType, String sortType) {
        this.attr = attr;
        this.sort = sort;
        this.queryType = queryType;
        this.sortType = sortType;
    }

    public Map<String, Object> getBusinessParams() {
        return businessParams;
    }

    public String getAttr() {
        return attr;
    }

    public String getSort() {
        return sort;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getSortType() {
        return sortType;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
