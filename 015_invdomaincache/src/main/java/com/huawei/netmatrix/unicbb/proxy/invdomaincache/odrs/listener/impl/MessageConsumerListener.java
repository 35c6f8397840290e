/*
 * Pauses message consumption while a task runs and resumes it once the task succeeds.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.listener.impl;

import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.listener.consumer.OdrsMessageConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 任务执行前停止消息消费，任务执行成功后重新启动消息消费
 */
public class MessageConsumerListener extends DefaultOdrsTaskListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(MessageConsumerListener.class);
    @Autowired
    private OdrsMessageConsumer odrsMessageConsumer;

    @Override
    public void beforeTaskExecuted(String odrsTaskName) {
        // 任务执行前，先关掉消息消费
        odrsMessageConsumer.stop();
    }

    /**
     * Only success restarts consumption. Failed or conflicting tasks use the inherited no-ops, so
     * consumption stays stopped after them.
     */
    @Override
    public void afterTaskSucceed(String odrsTaskName) {
        LOGGER.info("OdrsChangeConsumerListener {}", odrsTaskName);
        // 任务完成后打开消息消费
        odrsMessageConsumer.start();
    }
}
