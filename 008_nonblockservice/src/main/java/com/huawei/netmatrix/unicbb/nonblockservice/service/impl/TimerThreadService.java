/*
 * Runs execute on a fixed-rate scheduler and can stop once a run succeeds or a run limit is
 * reached. start creates or reinitializes the scheduler and resets the run counter and success
 * flag. It then marks the service STARTED and schedules this object to run first after initDelay
 * ms and then every period ms. stop waits for running tasks, shuts the scheduler down and marks it
 * for reinitialization. Subclasses supply execute and onErrorProcess.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task.TaskResult;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskScheduler;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 作用<br>
 * 定时任务控制
 * <p>
 *
 */
public abstract class TimerThreadService extends ServiceControlBase implements Runnable {
    /**
     * 60 000 ms, which is one minute; used as the default period.
     */
    private static final long TIME_UNIT_DAY = 1000 * 60;
    private static final int DEFAULT_RUNNING_TIMES = 10;
    private static final Logger LOGGER = LoggerFactory.getLogger(TimerThreadService.class);
    private final AtomicInteger count = new AtomicInteger(0);
    private NCEThreadPoolTaskScheduler executorService;
    private long initDelay;
    private long period = TIME_UNIT_DAY;
    private int maxRunningTimes = DEFAULT_RUNNING_TIMES;
    private boolean stopTaskWhenSuccess;
    /**
     * Set only when stopTaskWhenSuccess is on and execute returns a non-null successful result.
     */
    private boolean isLastTaskSuccess;
    /**
     * Tells start whether the scheduler must be initialized again; cleared at each shutdown.
     */
    private boolean executorServiceInitialze = true;

    public TimerThreadService(String name, long initDelay, long period) {
        super(name);
        this.initDelay = initDelay;
        this.period = period;
    }

    public TimerThreadService(String name, long initDelay, long period, boolean stopTaskWhenSuccess,
            int maxRunningTimes) {
        super(name);
        this.initDelay = initDelay;
        this.period = period;
        this.stopTaskWhenSuccess = stopTaskWhenSuccess;
        this.maxRunningTimes = maxRunningTimes;
    }

    public TimerThreadService(String name) {
        super(name);
    }

    public TimerThreadService() {
    }

    protected abstract TaskResult execute() throws ServiceException;

    protected abstract void onErrorProcess(ServiceException serviceException);

    @Override
    public void run() {
        // With a limit of 10, invocations one to ten call execute. The eleventh invocation, or the
        // first one after a success, shuts the scheduler down without running execute.
        if (stopTaskWhenSuccess) {
            if (isLastTaskSuccess || count.get() >= maxRunningTimes) {
                if (executorService != null) {
                    executorServiceInitialze = false;
                    executorService.shutdown();
                }
                return;
            } else {
                count.getAndIncrement();
            }
        }

        try {
            TaskResult taskResult = execute();
            // A null or unsuccessful result leaves the flag unset, so the next run tries again.
            if (stopTaskWhenSuccess && (taskResult != null) && taskResult.isSuccess()) {
                isLastTaskSuccess = true;
            }
        } catch (ServiceException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("TimerService" + getServiceName() + " run error. ", e);
            }
            onErrorProcess(e);
        } catch (Throwable throwable) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("TimerService" + getServiceName() + " run runtime error. ", throwable);
            }
        }
    }

    @Override
    public void start() {
        if (executorService == null) {
            executorService = new NCEThreadPoolTaskScheduler();
            executorService.setModuleName(getServiceName());
        }

        // Set false whenever the scheduler is shut down, so initialize runs when starting again
        // after a shutdown.
        if (!executorServiceInitialze) {
            executorService.initialize();
            executorServiceInitialze = true;
        }
        // Starting again gives a fresh run budget and clears any earlier success.
        count.set(0);
        isLastTaskSuccess = false;
        Date startTime = new Date(System.currentTimeMillis() + this.initDelay);
        // The status is set to STARTED before the first run is scheduled.
        super.start();
        this.setExecutorMode(startTime);
    }

    /**
     * Protected so subclasses can replace the schedule; this version runs at a fixed rate of
     * period ms from startTime.
     */
    protected void setExecutorMode(Date startTime) {
        executorService.scheduleAtFixedRate(this, startTime, period);
    }

    @Override
    public void stop() {
        if (executorService != null) {
            // Lets tasks that are already running finish while the scheduler shuts down.
            executorService.setWaitForTasksToCompleteOnShutdown(true);
            executorServiceInitialze = false;
            executorService.shutdown();
        }
        super.stop();
    }

    public void setExecutorService(NCEThreadPoolTaskScheduler executorService) {
        this.executorService = executorService;
    }

    public NCEThreadPoolTaskScheduler getExecutorService() {
        return executorService;
    }

    public void setInitDelay(long initDelay) {
        this.initDelay = initDelay;
    }

    public long getInitDelay() {
        return initDelay;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public long getPeriod() {
        return period;
    }

}
