/*
 * Carries a paged alarm query as JSON: a data type, a filter context, sort fields and a page size,
 * exposed through plain getters and setters.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AlarmQueryParam {

    /**
     * 告警类型
     */
    private String dataType;

    /**
     * 查询参数
     */
    private QueryContext query;

    /**
     * 排序参数
     */
    @JsonProperty("qSortFieldList")
    private List<QSortField> qSortFieldList;

    /**
     * 当前一页的告警总数
     */
    private int size;

    public void setDataType(String dataType) {
      this.dataType = dataType;
    }

    public void setQuery(QueryContext query) {
      this.query = query;
    }

    /**
     * From the QSort accessor names Jackson would derive qsortFieldList by lowercasing the leading
     * capitals. The annotation keeps the JSON key as qSortFieldList for both reading and writing.
     */
    @JsonProperty("qSortFieldList")
    public void setQSortFieldList(List<QSortField> qSortFieldList) {
      this.qSortFieldList = qSortFieldList;
    }

    public void setSize(int size) {
      this.size = size;
    }

    public String getDataType() {
      return this.dataType;
    }

    public QueryContext getQuery() {
      return this.query;
    }

    public List<QSortField> getQSortFieldList() {
      return this.qSortFieldList;
    }

    public int getSize() {
      return this.size;
    }
}
