package com.huawei.netmatrix.unicbb.proxy.rmservice.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 *
 * 描述: 资源查询结果
 *
 * @param <T>
 */
public class QueryResponse<T> {
    /**
     * Explicit name needed. For a boolean named isTruncated, Jackson would otherwise map it to
     * "truncated" and miss the "isTruncated" key.
     */
    @JsonProperty("isTruncated")
    private boolean isTruncated;

    /** 分页标签 */
    private String marker;

    /** 资源列表 */
    private List<T> objList;

    /**
     * @return the isTruncated
     */
    public boolean isTruncated() {
        return isTruncated;
    }

    /**
     * @return the marker
     */
    public String getMarker() {
        return marker;
    }

    /**
     * @return the objList
     */
    public List<T> getObjList() {
        // Null, not empty, when the response has no objList.
        return objList;
    }

    /**
     * Same explicit name as the field so the "isTruncated" key binds.
     */
    @JsonProperty("isTruncated")
    public void setTruncated(boolean isTruncated) {
        this.isTruncated = isTruncated;
    }

    /**
     * @param marker
     *            the marker to set
     */
    public void setMarker(String marker) {
        this.marker = marker;
    }

    /**
     * @param objList
     *            the objList to set
     */
    public void setObjList(List<T> objList) {
        this.objList = objList;
    }

}
