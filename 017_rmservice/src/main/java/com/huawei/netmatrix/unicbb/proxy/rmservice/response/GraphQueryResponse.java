package com.huawei.netmatrix.unicbb.proxy.rmservice.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;

import java.util.List;

/**
 *
 * 描述: 链路图的查询响应
 */
public class GraphQueryResponse {

    /**
     * Pins the JSON name to "isTruncated". From isTruncated() and setTruncated() alone, Jackson
     * would derive "truncated".
     */
    @JsonProperty("isTruncated")
    private boolean isTruncated;

    private String queryId;

    private List<LinkNceDO> data;

    /**
     * Stays 0 when the response omits it.
     */
    private int totalNum;
    
    /**
     * Must keep the same explicit name as the field, or "isTruncated" in the JSON would not reach
     * this setter.
     */
    @JsonProperty("isTruncated")
    public void setTruncated(boolean isTruncated) {
        this.isTruncated = isTruncated;
    }

    /**
     * @param queryId the queryId to set
     */
    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    /**
     * @param data the data to set
     */
    public void setData(List<LinkNceDO> data) {
        this.data = data;
    }

    /**
     * @param totalNum the totalNum to set
     */
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * @return the isTruncated
     */
    public boolean isTruncated() {
        return isTruncated;
    }

    /**
     * @return the queryId
     */
    public String getQueryId() {
        return queryId;
    }

    /**
     * @return the data
     */
    public List<LinkNceDO> getData() {
        return data;
    }

    /**
     * @return the totalNum
     */
    public int getTotalNum() {
        return totalNum;
    }

}
