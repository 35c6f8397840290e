/*
 * One page of results plus the paging state (truncation flag, continuation marker and total count)
 * that drives fetching the next page.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PageResult<T>
{
    public static final int INVALID_TOTAL_NUM = -1;

    public PageResult()
    {
    }

    /**
     * Copies only paging metadata; pageObj stays a fresh empty list unless the two-argument
     * constructor sets it.
     */
    public PageResult(PageResult<?> other)
    {
        this.trunked = other.trunked;
        this.marker = other.marker;
        this.totalNum = other.totalNum;
    }
    
    public PageResult(PageResult<?> other, List<T> obj)
    {
        this(other);
        pageObj = obj;
    }

    /**
     * Serialized and read under the JSON name "isTruncated".
     */
    @JsonProperty("isTruncated")
    protected boolean trunked;

    protected String marker;

    /**
     * Holds -1 until a real count is set, so callers can tell "unknown" from zero.
     */
    protected int totalNum = INVALID_TOTAL_NUM;

    private List<T> pageObj = new ArrayList<>();

    @JsonIgnore
    public boolean isTrunk()
    {
        return trunked;
    }

    public void setTrunk(boolean trunk)
    {
        this.trunked = trunk;
    }

    @JsonIgnore
    public boolean isNotEnd()
    {
        // Both are required: trunked true with a blank marker such as "" still returns false,
        // ending paging.
        return trunked && StringUtils.isNotBlank(marker);
    }

    public void setMarker(String marker)
    {
        this.marker = marker;
    }

    public String getMarker()
    {
        return marker;
    }

    public void setTotalNum(int totalNum)
    {
        this.totalNum = totalNum;
    }

    public int getTotalNum()
    {
        return totalNum;
    }

    public void setPageObj(List<T> pageObj)
    {
        this.pageObj = pageObj;
    }

    public List<T> getPageObj()
    {
        return pageObj;
    }
}
