/*
 * Thread that restores the context captured from its creating thread before running its target,
 * and logs any throwable from the run.
 */
package com.huawei.netmatrix.unicbb.util.thread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseThread extends Thread
{
    /**
     * 日志对象
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(BaseThread.class);

    /**
     * Created during construction, so it snapshots the context of the thread that builds this
     * object.
     */
    private final NCEThreadContextConstructor threadContextConstructor = new NCEThreadContextConstructor();

    protected BaseThread()
    {
    }

    public BaseThread(ThreadGroup group, Runnable target, String name)
    {
        super(group, target, name);
    }

    @Override
    public void run()
    {
        try
        {
            threadContextConstructor.recoverContext();

            super.run();
        }
        catch (Throwable e)
        {
            LOGGER.error("", e);
        }
    }
}
