/*
 * Generates a random task id, logs it, and hands a ListenerStartTask to the shared
 * "invDomainCommonTaskExecutor" bean from the Spring context. The task carries that id, the retry
 * wait time and the listener list. Both setters must run before init, because the task is built
 * from the field values at the moment init is called.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache;

import com.huawei.netmatrix.unicbb.proxy.invdomaincache.executor.MyThreadPoolTaskExecutor;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.ListenerStartTask;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.listener.OdrsTaskListener;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the listener registration task
 *
 */
public class BootStrap {

    private static final Logger LOGGER = LoggerFactory.getLogger(BootStrap.class);

    /**
     * Starts as an empty list, so init passes an empty list rather than null when setTaskListeners
     * is never called.
     */
    private List<OdrsTaskListener> taskListeners = new ArrayList<OdrsTaskListener>();

    /**
     * Stays 0 unless setRetryWaitTime is called, and is passed unchanged to ListenerStartTask.
     */
    private int retryWaitTime;

    /**
     * @param taskListeners the taskListeners to set
     */
    public void setTaskListeners(List<OdrsTaskListener> taskListeners) {
        this.taskListeners = taskListeners;
    }

    /**
     * @param retryWaitTime the retryWaitTime to set
     */
    public void setRetryWaitTime(int retryWaitTime) {
        this.retryWaitTime = retryWaitTime;
    }

    /**
     * Initialization
     */
    public void init() {
        // The same id goes into the log line and into the task, so log entries from one start can
        // be matched to the task that ran.
        String taskId = UUID.randomUUID().toString();
        LOGGER.warn("BootStrap start\uff0ctaskId= {}.", taskId);
        //execute ListenerStartTask
        MyThreadPoolTaskExecutor myThreadPoolTaskExecutor =
                (MyThreadPoolTaskExecutor) SpringContextHelper.getBean("invDomainCommonTaskExecutor");
        // The bean must be a MyThreadPoolTaskExecutor or the cast above throws ClassCastException.
        // execute returns at once, so the listener work runs on a pool thread and init does not
        // block.
        myThreadPoolTaskExecutor.execute(new ListenerStartTask(taskId, retryWaitTime, taskListeners));
    }

}
