/*
 * Reacts to any resource group type change batch by re-querying all group categories, whatever the
 * messages contain.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.query.CategoryQuery;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.groups.impl.AddResGroupHandler;
import com.huawei.netmatrix.unicbb.proxy.message.BatchSDNOMessagesHandler;
import com.huawei.netmatrix.unicbb.proxy.message.model.BatchSDNOMessages;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 资源组类型变更消息处理类
 * 收到消息后全量重新查询资源组类型
 */
public class ResGroupTypesMessageHandler extends BatchSDNOMessagesHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(AddResGroupHandler.class);

    @Override
    public String getHandlerName() {
        return ResGroupTypesMessageHandler.class.getSimpleName();
    }

    @Override
    public void handleMessage(final BatchSDNOMessages batchSDNOMessages) throws ServiceException {
        // The batch content is never read, so one query runs per batch however many messages it
        // holds.
        LOGGER.warn("MessageType:UpdateResGroupHandler. queryCategories again");
        CategoryQuery.queryCategories();
    }
}
