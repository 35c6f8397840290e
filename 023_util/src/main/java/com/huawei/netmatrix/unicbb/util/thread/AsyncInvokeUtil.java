/*
 * Submits runnables to the Spring-managed executor and waits on futures, logging instead of
 * throwing when a task is rejected or fails.
 */
package com.huawei.netmatrix.unicbb.util.thread;

import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 异步调用工具类.<br/>
 * 
 */
public final class AsyncInvokeUtil
{
    private static final Logger LOGGER =
        LoggerFactory.getLogger(AsyncInvokeUtil.class);

    private AsyncInvokeUtil()
    {
    }

    /**
     * 异步执行线程体.<br/>
     * 
     * @param runnable Runnable对象
     */
    public static void invoke(Runnable runnable)
    {
        try {
            // The Future from submit is not kept, so failures inside the task are not seen here.
            ThreadPool.getExecutor().submit(runnable);
        } catch (RejectedExecutionException e) {
            // On rejection the task is dropped and the caller gets no exception.
            if(LOGGER.isErrorEnabled())
            {
                LOGGER.error("The Task Cant Be Scheduled For Excution" + e.getMessage());
            }
        }
    }

    /**
     * Blocks until the future completes; its result is discarded.
     */
    public static <T> void invoke(Future<T> future)
    {
        try
        {
            future.get();
        }
        catch (InterruptedException | ExecutionException ex)
        {
            LOGGER.error("Fail to execute task. Exception: {}", ExceptionStackLogger.getCallStack(ex));
            if (ex instanceof InterruptedException)
            {
                // get clears the interrupt flag when it throws, so it is set again for code
                // further up the stack.
                Thread.currentThread().interrupt();
            }
        }
    }
}
