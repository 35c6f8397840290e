/*
 * Gathers the affected resource ids from a batch of messages and, if there are any, starts one
 * asynchronous full group sync. The ids only decide whether to sync and give the logged count; the
 * sync itself covers all groups. The call returns once the task is submitted, not when it
 * finishes.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.executor.MyThreadPoolTaskExecutor;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.GroupClient;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.sync.GroupSync;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.model.ResAffectedGroup;
import com.huawei.netmatrix.unicbb.proxy.message.BatchSDNOMessagesHandler;
import com.huawei.netmatrix.unicbb.proxy.message.model.BatchSDNOMessages;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 影响资源范围变更的消息统一处理类
 * 有资源受影响时异步全量同步
 */
public class ResourceAffectedHandler extends BatchSDNOMessagesHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceAffectedHandler.class);

    /**
     * Passed to every full sync, so it must be injected before the first non-empty batch.
     */
    private GroupSync groupSync;

    /**
     * setter groupSync 由spring注入
     *
     * @param groupSync groupSync
     */
    public void setGroupSync(GroupSync groupSync) {
        this.groupSync = groupSync;
    }

    @Override
    public String getHandlerName() {
        return ResourceAffectedHandler.class.getSimpleName();
    }

    @Override
    public void handleMessage(final BatchSDNOMessages batchSDNOMessages) throws ServiceException {
        List<String> neIds = new ArrayList<>();
        for (SDNOMessage message : batchSDNOMessages.getSdnoMessageList()) {
            ResAffectedGroup resAffectedGroup = JsonUtil.fromJson(message.getPayload(),
                    new TypeReference<ResAffectedGroup>() {
                    });
            // Unparsable payloads are skipped and ids from all other messages are pooled. Two
            // messages with 3 and 2 ids give a logged size of 5 and still only one sync.
            if (resAffectedGroup != null) {
                neIds.addAll(resAffectedGroup.getResIdList());
            }
        }
        if (CollectionUtils.isEmpty(neIds)) { // 消息体中没有有效的resIdList
            LOGGER.warn("MessageType:ResourceAffectedHandler.no ne resource affected");
            return;
        }

        LOGGER.warn("MessageType:ResourceAffectedHandler. changed resouce size={}", neIds.size());

        // The executor is looked up by bean name on each call rather than injected.
        MyThreadPoolTaskExecutor myThreadPoolTaskExecutor =
                (MyThreadPoolTaskExecutor) SpringContextHelper.getBean("invDomainCommonTaskExecutor");
        myThreadPoolTaskExecutor.submit(() -> {
            try {
                GroupClient.fullSync(groupSync);
            } catch (ServiceException e) {
                LOGGER.error("fullSync throws ServiceException", e);
            }
        });
    }
}
