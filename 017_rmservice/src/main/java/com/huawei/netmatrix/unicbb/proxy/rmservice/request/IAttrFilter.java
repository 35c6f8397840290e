package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

/**
 * Interface IAttrFilter
 */
public interface IAttrFilter {
    /**
     * buildFilterCondition
     * @param filter
     * @param name
     */
    public void buildFilterCondition(Filter filter, String name);
}
