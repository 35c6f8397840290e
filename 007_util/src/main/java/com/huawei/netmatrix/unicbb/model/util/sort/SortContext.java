/*
 * Carries the sort keys together with an original data object and a current data object. The key
 * array is cloned on construction and on every read, so callers cannot change the stored keys. A
 * null array stays null, and both data objects are kept by reference.
 */
package com.huawei.netmatrix.unicbb.model.util.sort;

import java.util.Objects;

/**
 * 排序上下文
 */
public class SortContext {
    private final String[] sortKeys;
    private final Object regularData;
    private final Object data;

    /**
     * 构造函数
     *
     * @param sortKeys    排序键
     * @param regularData 原始数据
     * @param data        当前数据
     */
    public SortContext(String[] sortKeys, Object regularData, Object data) {
        this.sortKeys = Objects.isNull(sortKeys) ? null : sortKeys.clone();
        this.regularData = regularData;
        this.data = data;
    }

    public String[] getSortKeys() {
        return Objects.isNull(sortKeys) ? null : sortKeys.clone();
    }

    public Object getRegularData() {
        return regularData;
    }

    public Object getData() {
        return data;
    }
}
