/*
 * Base for tasks run on another thread. It captures the creating thread's HTTP context when
 * constructed; run names the thread and sets the log context before calling the subclass's doTask.
 */
package com.huawei.netmatrix.unicbb.util.thread;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.util.log.context.LogContextUtil;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractAdapterThread implements Runnable
{

    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractAdapterThread.class);

    /**
     * The initializer runs on the constructing thread, not on the thread that runs the task.
     */
    protected HttpContext context = ThreadContext.getHttpContext();

    @Override
    public void run()
    {
        Thread.currentThread().setName(getThreadName());
        // Set before doTask so that its logging carries the service name.
        LogContextUtil.setLogContext(getServiceName());
        doTask();
    }

    protected abstract String getServiceName();

    protected abstract String getThreadName();

    protected abstract void doTask();
}
