/*
 * Runs batches of tasks on an injected thread pool and blocks the caller until it has collected
 * their results. A semaphore caps how many tasks run at once. executeTask takes one permit per
 * task before submitting it. The wrapping callable returns the permit when the task ends.
 * getTaskResultMap then polls the futures into a map keyed by task id. Subclasses supply execute
 * for the synchronous work and onErrorProcess for tasks that fail with ServiceException. The pool
 * must be set with setThreadPoolTaskExecutor before executeTask; setStatisticsService is optional.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.nonblockservice.service.StatisticsService;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task.Task;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task.TaskResult;
import com.huawei.netmatrix.unicbb.nonblockservice.statistics.ParallelThreadStatistics;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 作用<br>
 * 多线程并行控制
 * 不支持队列
 * <p>
 *
 */
public abstract class ParallelThreadService<T extends Task> extends ServiceControlBase {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParallelThreadService.class);
    private static final int DEFAULT_CONCURRENT_SIZE = 5;
    /**
     * Upper bound in milliseconds (300 000, five minutes) on how long getTaskResultMap waits for
     * one batch.
     */
    private static final int MAX_TASK_WAIT_TIMEOUT = 300 * 1000;
    /**
     * Field initializers run after the superclass constructor has stored the name, so the counter
     * is named from the service name plus "-Statistics".
     */
    private final ParallelThreadStatistics statisticsAble = new ParallelThreadStatistics(getServiceName()
            + "-Statistics");
    private final Semaphore semaphore;
    private StatisticsService statisticsService;
    private NCEThreadPoolTaskExecutor threadPoolTaskExecutor;
    private int maxParallelNum = DEFAULT_CONCURRENT_SIZE;

    public ParallelThreadService(String serviceName) {
        super(serviceName);
        // Fair semaphore with five permits; maxParallelNum keeps its default of five to match.
        semaphore = new Semaphore(DEFAULT_CONCURRENT_SIZE, true);
    }

    public ParallelThreadService(String name, int maxParallelNum) {
        super(name);
        this.maxParallelNum = maxParallelNum;
        // Non-fair semaphore sized to the given limit; the permit count set here lasts for the
        // life of the object.
        semaphore = new Semaphore(this.maxParallelNum);
    }

    /**
     * Submits every task, then waits for all results. Each acquire blocks while maxParallelNum
     * tasks are in flight, so with five permits the sixth submission waits until one of the first
     * five finishes.
     */
    protected Map<String, TaskResult> executeTask(List<T> tasks) throws ServiceException {
        List<Future<TaskResult>> resultList = new ArrayList<Future<TaskResult>>(tasks.size());
        for (T task : tasks) {
            try {
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    LOGGER.warn("task interrupted, give up.", e);
                    // Restores the interrupt flag and skips this task. With the flag still set,
                    // each later acquire in this loop also throws at once, so the remaining tasks
                    // are skipped as well.
                    Thread.currentThread().interrupt();
                    continue;
                }
                resultList.add(threadPoolTaskExecutor.submit(getRunnableTask(task)));
            } catch (Exception e) {
                LOGGER.error("Task call error", e);
                // The task never reached the pool, so its permit is returned here; otherwise that
                // permit would stay taken.
                semaphore.release();
            }
        }
        return getTaskResultMap(tasks, resultList);
    }

    /**
     * 批量提交多个异步任务，由线程池并发执行，返回任务执行结果.
     * @param tasks : 任务
     * @return Map<String,TaskResult>
     * @throws ServiceException : 异常
     */
    public Map<String, TaskResult> executeTask(T[] tasks) throws ServiceException {
        return this.executeTask(Arrays.asList(tasks));
    }

    /**
     * 提交一个异步任务，由线程池并发执行，返回任务执行结果.
     * @param task : 任务
     * @return Map<String,TaskResult>
     * @throws ServiceException  : 异常
     */
    public Map<String, TaskResult> executeTask(T task) throws ServiceException {
        return this.executeTask(Collections.singletonList(task));
    }

    /**
     * Wraps a task so its permit is released in finally however execute ends. A ServiceException
     * first goes to onErrorProcess and is then rethrown, so it surfaces as an ExecutionException
     * in getTaskResultMap. Other exceptions skip onErrorProcess.
     */
    private RunnableTask<T> getRunnableTask(final T task) {
        return new RunnableTask<T>(this) {
            @Override
            public TaskResult call() throws Exception {
                TaskResult result = null;
                try {
                    Thread.currentThread().setName(realRun.getServiceName());
                    // Runs after this task's permit is taken, so the recorded executing count
                    // includes this task.
                    realRun.setStatistics();
                    result = realRun.execute(task);
                    return result;
                } catch (ServiceException e) {
                    realRun.onErrorProcess(task);
                    throw e;
                } finally {
                    realRun.semaphore.release();
                }
            }

        };

    }

    /**
     * Spins over the futures and moves each finished one into the map, until all are collected or
     * MAX_TASK_WAIT_TIMEOUT passes. Futures still running at that point are left out of the map.
     * Results sharing a task id overwrite each other.
     */
    private Map<String, TaskResult> getTaskResultMap(List<T> tasks, List<Future<TaskResult>> resultList) {
        Map<String, TaskResult> executeResult = new HashMap<String, TaskResult>(tasks.size());
        long startTime = System.currentTimeMillis();
        while ((System.currentTimeMillis() - startTime <= MAX_TASK_WAIT_TIMEOUT) && !resultList.isEmpty()) {
            Iterator<Future<TaskResult>> resultIter = resultList.iterator();
            while (resultIter.hasNext()) {
                Future<TaskResult> next = resultIter.next();
                try {
                    if (next.isDone()) {
                        TaskResult taskResult = next.get();
                        executeResult.put(taskResult.getTaskId(), taskResult);
                        resultIter.remove();
                    }
                } catch (InterruptedException e) {
                    LOGGER.error("Task call error", e);
                    // An interrupted wait drops the future without adding any entry to the map.
                    resultIter.remove();
                } catch (ExecutionException e) {
                    LOGGER.error("Task call error", e);
                    Throwable cause = e.getCause();
                    // A failed task gets a result with id "UNKNOWN" and success false, so several
                    // failures in one batch share one map entry and the last one wins. The
                    // ServiceException cause, when there is one, is attached to it.
                    TaskResult taskResult = new TaskResult("UNKNOWN", false);
                    executeResult.put(taskResult.getTaskId(), taskResult);
                    resultIter.remove();
                    if (cause instanceof ServiceException) {
                        taskResult.setException((ServiceException) cause);
                    }
                }
            }
        }
        return executeResult;
    }

    /**
     * 接口的具体实现是子类自己完成，子类的实现仍然是同步方式.
     *
     * @param item  Task
     * @return TaskResult
     * @throws ServiceException : 异常
     */
    protected abstract TaskResult execute(T item) throws ServiceException;

    public int getMaxParallelNum() {
        return maxParallelNum;
    }

    /**
     * Changes only the number used for statistics; the semaphore keeps the permits it got at
     * construction.
     */
    public void setMaxParallelNum(int maxParallelNum) {
        this.maxParallelNum = maxParallelNum;
    }

    /**
     * 判断是否任务执行队列已满.
     */
    public boolean isExecuteQueueFull() {
        // True when every permit is held, meaning as many tasks are running or waiting in the pool
        // as the semaphore allows.
        return semaphore.availablePermits() == 0;
    }

    protected abstract void onErrorProcess(T task);

    public void setStatisticsService(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public void setThreadPoolTaskExecutor(NCEThreadPoolTaskExecutor threadPoolTaskExecutor) {
        this.threadPoolTaskExecutor = threadPoolTaskExecutor;
    }

    /**
     * Registers the counter on every call; StatisticsServiceImpl.addStatistics skips duplicates.
     * Records the executing count as maxParallelNum minus free permits: with 5 permits and 2 free,
     * that is 3.
     */
    private void setStatistics() {
        if (statisticsService != null) {
            statisticsService.addStatistics(statisticsAble);
            String timestamp = String.valueOf(System.currentTimeMillis());
            statisticsAble.executingCount(maxParallelNum - semaphore.availablePermits(), timestamp);
            statisticsAble.maxParallelCount(maxParallelNum, timestamp);
        }
    }

    /**
     * Gives the anonymous callable a reference to the outer service so it can reach that service's
     * private members.
     */
    private abstract static class RunnableTask<T extends Task> implements Callable<TaskResult> {
        protected ParallelThreadService<T> realRun;

        RunnableTask(ParallelThreadService<T> run) {
            this.realRun = run;
        }
    }

}
