/*
 * Starts and stops the timer that drives message consumption. Start first hands the injected
 * thread pool to the receive service; stop only halts the timer.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.listener.consumer;

import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiveServiceImpl;
import com.huawei.netmatrix.unicbb.proxy.message.impl.MessageConsumeTimerImpl;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;

import javax.annotation.Resource;

/**
 * 启动和停止消息消费定时任务
 */
public class OdrsMessageConsumer {
    @Resource
    NCEThreadPoolTaskExecutor executor;
    @Resource(name = "odrsMessageConsumeTimerService")
    MessageConsumeTimerImpl messageConsumeTimer;
    @Resource(name = "odrsMessageReceiveService")
    EventReceiveServiceImpl eventReceiveService;

    /**
     * 启动消息消费定时任务
     */
    public void start() {
        //设置eventReceiveService的threadPoolTaskExecutor
        eventReceiveService.setThreadPoolTaskExecutor(executor);
        // The timer is started only after the receive service has been given its pool.
        messageConsumeTimer.start();
    }

    public void stop() {
        messageConsumeTimer.stop();
    }
}
