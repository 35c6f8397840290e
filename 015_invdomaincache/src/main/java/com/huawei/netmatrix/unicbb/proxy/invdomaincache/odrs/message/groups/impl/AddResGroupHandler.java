/*
 * Handles a message announcing a new resource group: parses its id, reloads the group through the
 * inherited flushGroup with the message's category, then queues an asynchronous notification
 * tagged as an addition.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.groups.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.async.AsyncUtil;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.ResMessageEvent;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.model.ResGroupContentMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @className : AddResGroupHandler
 * @description : AddResGroupHandler
 */
public class AddResGroupHandler extends AbstractResGroupContentMsgHandler
{
    private static final Logger LOGGER = LoggerFactory.getLogger(AddResGroupHandler.class);

    public AddResGroupHandler()
    {
    }

    /*
     * 1.同步群组信息；2.加入通知任务
     */
    @Override
    public void handleMessage(ResGroupContentMessage resGroupContentMessage) throws ServiceException
    {
        // A missing or non-numeric id ends here with ServiceException, before any logging or sync.
        long groupId = getGroupId(resGroupContentMessage);
        LOGGER.warn("MessageType:AddResGroupHandler, groupId ={}.", groupId);

        // Runs before the notify task, so if the sync throws, the exception leaves the method and
        // no notification is queued.
        flushGroup(groupId, resGroupContentMessage.getCategory());
        AsyncUtil.getInstance().addNotifyTask(groupId, ResMessageEvent.ADD_RES_GROUP_ID);
    }
}
