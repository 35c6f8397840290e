/*
 * Static access to thread pools held as Spring beans. Each call looks the bean up through
 * SpringContextHelper, so it works only once the Spring context holds that bean.
 * scheduleAtFixedRate and execute are shortcuts over the scheduler and executor.
 */
package com.huawei.netmatrix.unicbb.util.thread;

import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;
import com.huawei.netmatrix.unicbb.util.thread.forkjoin.ParallelTaskExecutor;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskScheduler;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledFuture;

import org.springframework.scheduling.TaskScheduler;

/**
 * 线程池执行方法<br/>
 */
public final class ThreadPool
{
    private ThreadPool()
    {
    }

    /**
     * 返回线程执行器.<br/>
     * 
     * @return 线程执行器
     */
    public static NCEThreadPoolTaskExecutor getExecutor()
    {
        return SpringContextHelper.getBean(NCEThreadPoolTaskExecutor.class);
    }

    /**
     * Declared as TaskScheduler, though the bean looked up is NCEThreadPoolTaskScheduler.
     */
    public static TaskScheduler getTimerScheduler()
    {
        return SpringContextHelper.getBean(NCEThreadPoolTaskScheduler.class);
    }

    public static ForkJoinPool getForkJoinPool()
    {
        return SpringContextHelper.getBean(ParallelTaskExecutor.class).getTaskPool();
    }

    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long period)
    {
        // Under the TaskScheduler contract the period is in milliseconds and the first run starts
        // as soon as possible.
        return getTimerScheduler().scheduleAtFixedRate(task, period);
    }

    public static void execute(Runnable task)
    {
        // Rejection is not caught here, unlike AsyncInvokeUtil.invoke, so an exception from
        // execute reaches the caller.
        getExecutor().execute(task);
    }
}
