/*
 * Holds one page of results together with the paging state needed to ask for the next page, in one
 * of two styles. The numeric style keeps total, current index, page capacity and total index. In
 * the marker style, isTruncated plus a marker mean more data follows. Constructors and
 * convertComplexResult copy the numeric fields from another result or from a
 * QueryByPageSuperResponse, and isPageNotEnd reads only the marker style.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

import java.util.List;

public class ComplexResult<T> {

	private long total;
	private int curIndex;

	private int pageCapacity;

	private int totalIndex;

	/**
	 * Marker style: a continuation marker and whether the list was cut off; both stay null and
	 * false under the numeric constructors.
	 */
	private String marker;
	private boolean isTruncated;

    private List<T> data;

    public ComplexResult() {

    }

    public ComplexResult(boolean isTruncated, String marker, List<T> data, long total) {
        super();
        this.marker = marker;
        this.isTruncated = isTruncated;
        this.data = data;
        this.total = total;
    }

    public ComplexResult(boolean isTruncated, String marker, List<T> data) {
        super();
        this.marker = marker;
        this.isTruncated = isTruncated;
        this.data = data;
    }

    /**
     * total stays 0 when the response carries no total; otherwise it passes through intValue
     * before being stored as a long.
     */
    public ComplexResult(QueryByPageSuperResponse rsp, List<T> data) {
        super();
        if (rsp.getTotalNum() != null) {
            this.total = rsp.getTotalNum().intValue();
        }
        this.marker = rsp.getMarker();
        this.isTruncated = rsp.isTruncated();
        this.data = data;
    }

    public ComplexResult(long total, int curIndex, int pageCapacity){
        super();
        this.total=total;
        this.curIndex=curIndex;
        this.pageCapacity=pageCapacity;

    }

    /**
     * Copies only the numeric paging fields from the other result; marker and isTruncated stay
     * null and false.
     */
    public ComplexResult(ComplexResult<?> result, List<T> data) {
        super();
        this.total = result.total;
        this.curIndex = result.curIndex;
        this.pageCapacity = result.pageCapacity;
        this.totalIndex = result.totalIndex;
        this.data = data;
    }

    public ComplexResult(long total, int curIndex, int pageCapacity, List<T> data) {
        super();
        this.total = total;
        this.curIndex = curIndex;
        this.pageCapacity = pageCapacity;
        this.data = data;
    }

    public ComplexResult(long total, int curIndex, int pageCapacity, int totalIndex, List<T> data) {
        super();
        this.total = total;
        this.curIndex = curIndex;
        this.pageCapacity = pageCapacity;
        this.totalIndex = totalIndex;
        this.data = data;
    }

    /**
     * True only when the result is truncated and a marker exists to continue from; truncated with
     * a null marker gives false.
     */
    public boolean isPageNotEnd() {
        return this.isTruncated() && this.getMarker() != null;
    }


    /**
     * totalIndex, marker and data are left out of the text.
     */
    @Override public String toString() {
        return "ComplexResult [total=" + total + ", curIndex=" + curIndex + ", pageCapacity=" + pageCapacity + "]";
    }

    /**
     * Copies the numeric paging fields from a result of another element type, keeping this
     * object's data, marker and isTruncated.
     */
    public <Y> void convertComplexResult(ComplexResult<Y> result) {
        this.total = result.getTotal();
        this.curIndex = result.getCurIndex();
        this.pageCapacity = result.getPageCapacity();
        this.totalIndex = result.getTotalIndex();
    }

    public long getTotal() {
        return total;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }

    public int getTotalIndex() {
        return totalIndex;
    }

    public String getMarker() {
        return marker;
    }

    public boolean isTruncated() {
        return isTruncated;
    }

    public List<T> getData() {
        return data;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }

    public void setTotalIndex(int totalIndex) {
        this.totalIndex = totalIndex;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setTruncated(boolean isTruncated) {
        this.isTruncated = isTruncated;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
