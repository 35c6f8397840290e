/*
 * One page of query results as a mutable bean: objList holds untyped entries, while isTruncated
 * and marker carry the paging state that travels with them.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model;

import java.util.List;

/**
 * 页面查询结果
 *
 */
public class PageResult {

    /**
     * A primitive boolean, so it reads false until setTruncated is called; the setter and getter
     * drop the is prefix of the field name.
     */
    private boolean isTruncated;

    private String marker;

    private List<Object> objList;

    public void setTruncated(boolean truncated) {
        isTruncated = truncated;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setObjList(List<Object> objList) {
        this.objList = objList;
    }

    public boolean isTruncated() {
        return isTruncated;
    }

    public String getMarker() {
        return marker;
    }

    public List<Object> getObjList() {
        return objList;
    }
}
