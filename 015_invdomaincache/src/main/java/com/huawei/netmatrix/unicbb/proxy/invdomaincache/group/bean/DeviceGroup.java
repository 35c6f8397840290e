/*
 * Group record: its id, parent id, category, member ids and rules, with plain getters and setters.
 * The numeric fields start at 0, and both lists stay null until set.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean;

import java.util.List;

/**
 * 设备分组信息
 *
 */
public class DeviceGroup {

    private long groupId;
    private long parentGrpId;
    private int category;
    private List<String> members;
    /**
     * Rules stay null until setRules is called, so readers must handle null as well as an empty
     * list.
     */
    private List<DeviceRule> rules;

    /**
     * Returns only the group id as text, so a group with id 42 prints "42", and a logged list of
     * groups prints just their ids.
     */
    public String toString() {
        return String.valueOf(this.groupId);
    }

    public long getGroupId() {
        return groupId;
    }

    public long getParentGrpId() {
        return parentGrpId;
    }

    public int getCategory() {
        return category;
    }

    public List<String> getMembers() {
        return members;
    }

    public List<DeviceRule> getRules() {
        return rules;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setParentGrpId(long parentGrpId) {
        this.parentGrpId = parentGrpId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public void setRules(List<DeviceRule> rules) {
        this.rules = rules;
    }
}
