/*
 * Parses each message in a batch into a resource group message and passes its content to the
 * handler registered for its notification type. Messages that fail parsing, lack a type or
 * content, or have no registered handler are logged and skipped without stopping the batch.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.groups.ResGroupContentMsgHandler;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.model.ResGroupContentMessage;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.model.ResGroupMessage;
import com.huawei.netmatrix.unicbb.proxy.message.BatchSDNOMessagesHandler;
import com.huawei.netmatrix.unicbb.proxy.message.model.BatchSDNOMessages;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * 资源组相关消息处理类，根据消息类型，获取对应组件处理。
 */
public class ResGroupMessageHandler extends BatchSDNOMessagesHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResGroupMessageHandler.class);

    /**
     * Keyed by notification type. It must be injected before the first batch, since every message
     * that passes the checks is looked up in it.
     */
    private Map<String, ResGroupContentMsgHandler> resGroupMsgHandlerMap;

    /**
     * 注入资源组变化处理类
     *
     * @param resGroupMsgHandlerMap resGroupMsgHandlerMap
     */
    public void setResGroupMsgHandlerMap(Map<String, ResGroupContentMsgHandler> resGroupMsgHandlerMap) {
        this.resGroupMsgHandlerMap = resGroupMsgHandlerMap;
    }


    @Override
    public String getHandlerName() {
        return ResGroupMessageHandler.class.getSimpleName();
    }

    @Override
    public void handleMessage(final BatchSDNOMessages batchSDNOMessages) throws ServiceException {
        // Messages are handled one by one in list order. An exception from a handler leaves the
        // loop, and the rest of the batch is not handled.
        for (SDNOMessage messageInfo : batchSDNOMessages.getSdnoMessageList()) {
            ResGroupMessage resGroupMessage = JsonUtil.fromJson(messageInfo.getPayload(),
                    new TypeReference<ResGroupMessage>() {
                    });
            if (resGroupMessage == null) {
                LOGGER.warn("ResGroupMessage is null, from json:{}", messageInfo.getPayload());
                continue;
            }

            String notificationType = resGroupMessage.getNotificationType();
            if (StringUtils.isEmpty(notificationType)) {
                LOGGER.warn("notificationType is empty.");
                continue;
            }

            ResGroupContentMessage resGroupContentMessage = resGroupMessage.getContent();
            if (resGroupContentMessage == null) {
                LOGGER.warn("content is failed: {}", messageInfo.getPayload());
                continue;
            }

            // Logged at warn level for every message that passed the checks above, before its
            // handler is known.
            LOGGER.warn("processing category type:{}", resGroupContentMessage.getCategory());

            // The lookup uses the exact type string. For example, a message typed X when the map
            // only has key Y is logged as unknown and skipped.
            ResGroupContentMsgHandler resGroupMsgHandler = resGroupMsgHandlerMap.get(notificationType);
            if (resGroupMsgHandler == null) {
                LOGGER.warn("notificationType {} is unknown.", notificationType);
                continue;
            }
            resGroupMsgHandler.handleMessage(resGroupContentMessage);
        }
    }
}
