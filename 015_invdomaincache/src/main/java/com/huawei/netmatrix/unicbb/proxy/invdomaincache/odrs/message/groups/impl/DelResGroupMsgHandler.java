/*
 * Handles a message announcing a removed resource group: deletes the group directly through the
 * injected GroupSync instead of reloading it, then queues an asynchronous notification tagged as a
 * deletion.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.groups.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.async.AsyncUtil;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.ResMessageEvent;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.model.ResGroupContentMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @className : DelResGroupMsgHandler
 * @description : DelResGroupMsgHandler.
 */
public class DelResGroupMsgHandler extends AbstractResGroupContentMsgHandler
{
    private static final Logger LOGGER = LoggerFactory.getLogger(DelResGroupMsgHandler.class);

    @Override
    public void handleMessage(ResGroupContentMessage resGroupContentMessage) throws ServiceException
    {
        // Without a GroupSync set through setGroupSync, the message is dropped: it is logged and
        // the method returns normally, with no id parsing and no notification.
        if (groupSync == null)
        {
            LOGGER.error("DelResGroupMsgHandler process fail, as groupSync is null.");
            return;
        }

        long groupId = getGroupId(resGroupContentMessage);
        LOGGER.warn("MessageType:DelResGroupMsgHandler, groupId ={}.", groupId);

        groupSync.syncDelete(groupId);

        // Reached only when syncDelete returned without throwing.
        AsyncUtil.getInstance().addNotifyTask(groupId, ResMessageEvent.DELETE_RES_GROUP_ID);
    }
}
