/*
 * Pairs a group id with its member resource ids, which are held as ResId objects. It is the
 * element type of GroupResIdPageData.groups.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean;

import java.util.List;

/**
 *
 * 组id及其成员列表
 *
 */
public class GroupInfo {
    private long groupId;
    private List<ResId> members;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setMembers(List<ResId> members) {
        this.members = members;
    }

    public long getGroupId() {
        return groupId;
    }

    public List<ResId> getMembers() {
        return members;
    }
}
