/*
 * Holds the list of integer category codes returned by a group-category query, read and set
 * through plain accessors.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean;

import java.util.List;

/**
 * 分组分类查询结果
 */
public class CategoryData {
    private List<Integer> categories;

    public List<Integer> getCategories() {
        return categories;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }
}
