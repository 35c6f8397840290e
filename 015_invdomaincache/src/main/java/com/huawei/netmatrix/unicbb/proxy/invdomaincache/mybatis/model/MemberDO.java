/*
 * Mutable record of one group member row. It is filled for getMembersByGroupId and passed to the
 * update and insert statements. Every field is boxed, so each stays null until set.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.model;

public class MemberDO {
    /**
     * 主键ID
     */
    private Long id;

    /**
     * 群组成员资源ID
     */
    private String resId;

    /**
     * 资源类型
     */
    private Integer category;

    public Long getId() {
        return id;
    }

    public String getResId() {
        return resId;
    }

    public Integer getCategory() {
        return category;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }
}
