/*
 * Jackson bean for the paging fields of a page reply, read back as a whole page. The marker is
 * what a later request would send to get the next page.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The paging part of a page reply: total count, next marker and whether more pages follow.
 */
public class QueryByPageSuperResponse {
    /**
     * Boxed, so it stays null when the reply has no totalNum, rather than reading as 0.
     */
    private Long totalNum;
    private String marker;
    /**
     * Without this name, Jackson would take the name "truncated" from isTruncated()/setTruncated.
     * The same annotation on the field and both accessors keeps the key "isTruncated" in both
     * directions.
     */
    @JsonProperty("isTruncated")
    private boolean isTruncated;

    public Long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Long totalNum) {
        this.totalNum = totalNum;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    @JsonProperty("isTruncated")
    public boolean isTruncated() {
        return isTruncated;
    }

    @JsonProperty("isTruncated")
    public void setTruncated(boolean isTruncated) {
        this.isTruncated = isTruncated;
    }
}
