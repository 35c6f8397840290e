/*
 * Payload of a group content message as read from JSON: the group id as a string, which the
 * handlers parse into a long, and an Integer category, null when absent, passed on to the group
 * sync.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ResGroupContentMessage
 *
 */
public class ResGroupContentMessage
{
    // 群组类别
    Integer category;

    @JsonProperty("groupId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String groupId;

    public ResGroupContentMessage()
    {
    }

    public Integer getCategory()
    {
        return category;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setCategory(Integer category)
    {
        this.category = category;
    }

    @JsonProperty("groupId")
    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }
}
