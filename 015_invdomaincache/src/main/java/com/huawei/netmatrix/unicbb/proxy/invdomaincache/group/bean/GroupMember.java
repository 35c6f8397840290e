/*
 * Flat record of one group id, one resource id and the group's category. The only constructor
 * needs all three values, and the setters can change them afterward.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean;

/**
 *
 * 资源组成员结果类
 *
 */
public class GroupMember {
    private long groupId;
    private String resId;
    private int category;

    /**
     * @param groupId group ID
     * @param resId   resource Id
     * @param category group category
     */
    public GroupMember(long groupId, String resId, int category) {
        this.groupId = groupId;
        this.resId = resId;
        this.category = category;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getResId() {
        return resId;
    }

    public int getCategory() {
        return category;
    }
}
