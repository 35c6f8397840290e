package com.huawei.netmatrix.unicbb.proxy.rmservice.request.page;

/**
 *
 * 描述:查询时的分页参数
 */
public class PageParam {

    public static final String ASC = "asc";
    
    /**
     * Descending is spelled "dsc", and isAsc never checks for it.
     */
    public static final String DSC = "dsc";
    
    /** 每页列举对象数 */
    private int limit;

    /** 分页标签 */
    private String marker;

    /** 排序方式，dsc\asc */
    private String sort;

    /** 排序的属性字段 */
    private String orderBy;

    /**
     * Leaves limit at 0 and marker, sort and orderBy null.
     */
    public PageParam() {

    }

    public PageParam(int limit, String marker, String sort, String orderBy) {
        this.limit = limit;
        this.marker = marker;
        this.sort = sort;
        this.orderBy = orderBy;
    }
    
    /**
     * Case-insensitive. Null, "dsc" or any other value returns false.
     */
    public boolean isAsc(){
        return ASC.equalsIgnoreCase(sort);
    }

    /**
     * @param limit
     *            the limit to set
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * @param marker
     *            the marker to set
     */
    public void setMarker(String marker) {
        this.marker = marker;
    }

    /**
     * @param sort
     *            the sort to set
     */
    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * @param orderBy
     *            the orderBy to set
     */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * @return the limit
     */
    public int getLimit() {
        return limit;
    }

    /**
     * @return the marker
     */
    public String getMarker() {
        return marker;
    }

    /**
     * @return the sort
     */
    public String getSort() {
        return sort;
    }

    /**
     * @return the orderBy
     */
    public String getOrderBy() {
        return orderBy;
    }
}
