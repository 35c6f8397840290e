/*
 * Carries one query's business conditions as JSON text, plus the attributes to return, the sort
 * field and the sort direction; all four are set once in the constructor and only read afterwards.
 */
package com.huawei.netmatrix.unicbb.model.base.query;

/**
 * 查询参数: 业务条件(JSON)、返回属性和排序
 */
public class QueryParams {
    private String businessJson;

    private String attr;

    private String sort;

    private String sortType;

    public QueryParams(String businessJson, String attr, String sort, String sortType) {
        this.businessJson = businessJson;
        this.attr = attr;
        this.sort = sort;
        this.sortType = sortType;
    }

    public String getBusinessJson() {
        return businessJson;
    }

    public String getAttr() {
        return attr;
    }

    public String getSort() {
        return sort;
    }

    public String getSortType() {
        return sortType;
    }
}
