package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.groups.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.GroupClient;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.query.SubnetRelationQuery;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.sync.GroupSync;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.groups.ResGroupContentMsgHandler;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.model.ResGroupContentMessage;

import java.util.Map;

/**
 * @className : AbstractResGroupContentMsgHandler
 * @description : MsgHandler 的基类
 */
public abstract class AbstractResGroupContentMsgHandler implements ResGroupContentMsgHandler
{
    /**
     * GroupSync 实例
     */
    protected GroupSync groupSync;

    public void setGroupSync(GroupSync groupSync)
    {
        this.groupSync = groupSync;
    }

    /**
     * Reloads the group's data. The subnet relation map is fetched again on every call, so each
     * sync sees the current relation. A message without category syncs the group as not private.
     */
    protected void flushGroup(long groupId, Integer category) throws ServiceException
    {
        Map<String, String> subnetRelation = SubnetRelationQuery.getSubnetRelation();
        GroupClient.syncGroup(groupId, category, subnetRelation, groupSync);
    }

    /**
     * A null or non-numeric group id, such as "abc", becomes a ServiceException; "42" returns 42.
     */
    protected long getGroupId(ResGroupContentMessage resGroupContentMessage) throws ServiceException
    {
        try
        {
            return Long.parseLong(resGroupContentMessage.getGroupId());
        }
        catch (NumberFormatException e)
        {
            throw new ServiceException(e);
        }
    }
}
