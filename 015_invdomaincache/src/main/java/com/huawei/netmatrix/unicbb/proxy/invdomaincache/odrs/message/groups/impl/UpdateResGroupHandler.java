/*
 * Handles a message announcing a changed resource group with the same steps as the add path: parse
 * the id, reload the group with the message's category and current subnet relation, then queue an
 * update notification.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.groups.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.async.AsyncUtil;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.ResMessageEvent;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.model.ResGroupContentMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @className : UpdateResGroupHandler
 * @description : UpdateResGroupHandler
 */
public class UpdateResGroupHandler extends AbstractResGroupContentMsgHandler
{
    private static final Logger LOGGER = LoggerFactory.getLogger(UpdateResGroupHandler.class);

    /*
     * 1.同步群组信息；2.加入通知任务
     */
    @Override
    public void handleMessage(ResGroupContentMessage resGroupContentMessage) throws ServiceException
    {
        // For example a groupId of "42" becomes 42L, while "abc" or a null id raises
        // ServiceException wrapping the parse error.
        long groupId = getGroupId(resGroupContentMessage);
        LOGGER.warn("MessageType:UpdateResGroupHandler, groupId ={}.", groupId);

        flushGroup(groupId, resGroupContentMessage.getCategory());
        AsyncUtil.getInstance().addNotifyTask(groupId, ResMessageEvent.UPDATE_RES_GROUP_ID);
    }
}
