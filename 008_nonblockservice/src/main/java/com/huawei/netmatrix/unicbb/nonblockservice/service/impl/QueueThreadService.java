/*
 * Buffers tasks in a bounded FIFO queue and drains it on an injected thread pool, counting at most
 * maxParallelNum runs at once. addTask queues tasks, passes any that don't fit to onIgnoreProcess,
 * then schedules one run. innerExecute reserves a slot in executingTaskNum and hands this object
 * to the pool. Each run polls one task, executes it, frees the slot and calls innerExecute again,
 * so each run chains the next while tasks remain. The pool must be set with
 * setThreadPoolTaskExecutor before addTask. Subclasses supply execute, onErrorProcess and
 * onIgnoreProcess.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 作用<br>
 * 存在任务积压，任务按照先进先出原则排队.如果等待队列达到了最大容量，该任务将会被立即丢弃.
 * <p>
 *
 */
public abstract class QueueThreadService<T> extends ServiceControlBase implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(QueueThreadService.class);
    private static final int DEFAULT_CONCURRENT_SIZE = 10;
    private static final int DEFAULT_MAX_QUEUE_CAPACITY = 1000;
    private final AtomicInteger executingTaskNum = new AtomicInteger(0);
    /**
     * Fair ArrayBlockingQueue whose capacity is fixed when it is constructed.
     */
    private final Queue<T> waitingCache;
    private int maxParallelNum = DEFAULT_CONCURRENT_SIZE;
    private int maxQueueCapacity = DEFAULT_MAX_QUEUE_CAPACITY;
    private NCEThreadPoolTaskExecutor threadPoolTaskExecutor;

    public QueueThreadService(String serviceName) {
        super(serviceName);
        // Uses the default capacity of 1000, because maxQueueCapacity still holds its initial
        // value at this point.
        waitingCache = new ArrayBlockingQueue<T>(maxQueueCapacity, true);
    }

    public QueueThreadService(String name, int maxParallelNum) {
        super(name);
        this.maxParallelNum = maxParallelNum;
        waitingCache = new ArrayBlockingQueue<T>(maxQueueCapacity, true);
    }

    public QueueThreadService(String name, int maxParallelNum, int maxQueueCapacity) {
        super(name);
        this.maxParallelNum = maxParallelNum;
        this.maxQueueCapacity = maxQueueCapacity;
        waitingCache = new ArrayBlockingQueue<T>(this.maxQueueCapacity, true);
    }

    /**
     * A null or empty list does nothing. Each call schedules at most one run, so adding 5 tasks
     * with a limit of 10 starts one chain that works through them in turn. More chains start only
     * on later addTask calls.
     */
    public void addTask(List<T> tasks) {
        if (threadPoolTaskExecutor == null) {
            throw new IllegalArgumentException("ThreadPool is null.Invoke setThreadPoolTaskExecutor method inject a pool.");
        }
        if (!CollectionUtils.isEmpty(tasks)) {
            for (T task : tasks) {
                // A task is ignored when the queue size has reached maxQueueCapacity, or when
                // offer fails because the queue itself is full.
                if (isWaitingQueueFull() || !waitingCache.offer(task)) {
                    onIgnoreProcess(task);
                }
            }
            innerExecute();
        }
    }

    /**
     * 接口的具体实现是子类自己完成，子类的实现仍然是同步方式.
     *
     * @param item 任务
     * @throws ServiceException : 异常
     */
    protected abstract void execute(T item) throws ServiceException;

    public int getMaxParallelNum() {
        return maxParallelNum;
    }

    public void setMaxParallelNum(int maxParallelNum) {
        this.maxParallelNum = maxParallelNum;
    }

    public int getMaxQueueCapacity() {
        return maxQueueCapacity;
    }

    /**
     * The queue's capacity is fixed at construction. If this value is raised above it,
     * tasks beyond the real capacity go to onIgnoreProcess.
     */
    public void setMaxQueueCapacity(int maxQueueCapacity) {
        this.maxQueueCapacity = maxQueueCapacity;
    }

    /**
     * 取轮询队列当前大小.
     * @return int
     */
    public int getWaitingSize() {
        return waitingCache.size();
    }

    /**
     * Peeks rather than polls, leaving the task for run to take. If the queue is empty, the
     * reserved slot is given back.
     */
    private void innerExecute() {
        if (threadPoolTaskExecutor == null) {
            throw new IllegalArgumentException("ThreadPool is null.Invoke setThreadPoolTaskExecutor method inject a pool.");
        }
        if (reserveSlot()) {
            T task = waitingCache.peek();
            if (task != null) {
                try {
                    threadPoolTaskExecutor.execute(this);
                } catch (RuntimeException e) {
                    // The pool refused the run, so the slot reserved for it is freed before the
                    // exception reaches the caller.
                    executingTaskNum.decrementAndGet();
                    throw e;
                }
            } else {
                executingTaskNum.decrementAndGet();
                LOGGER.warn("Poll from wait queue task is null.");
            }
        } else {
            LOGGER.warn("Max executing task is full. MaxParallelNum={}", Integer.valueOf(maxParallelNum));
        }
    }

    /**
     * Compare-and-set loop that takes a slot only while the count is below the limit. With a limit
     * of 10, a thread seeing 9 moves the count to 10 and wins; a thread that then sees 10 gets
     * false. The loop retries when another thread changed the count in between.
     */
    private boolean reserveSlot() {
        LOGGER.info("Current executing task={}", Integer.valueOf(executingTaskNum.get()));
        int current;
        do {
            current = executingTaskNum.get();
            if (current >= getMaxParallelNum()) {
                return false;
            }
        } while (!executingTaskNum.compareAndSet(current, current + 1));
        return true;
    }

    /**
     * 判断轮询队列是否超过最大并发.
     *
     * @return boolean
     */
    public boolean isExecuteQueueFull() {
        LOGGER.info("Current executing task={}", Integer.valueOf(executingTaskNum.get()));
        // executingTaskNum rises when a run is handed to the pool, so scheduled runs are counted
        // here.
        return executingTaskNum.get() >= getMaxParallelNum();
    }

    /**
     * 判断等待队列是否超过最大轮询长度.
     *
     * @return boolean
     */
    public boolean isWaitingQueueFull() {
        LOGGER.info("Current Waiting queue task={}", Integer.valueOf(getWaitingSize()));
        // Compares against the field, which can differ from the queue's real capacity after
        // setMaxQueueCapacity.
        return getWaitingSize() >= getMaxQueueCapacity();
    }

    protected abstract void onErrorProcess(T task);

    protected abstract void onIgnoreProcess(T task);

    @Override
    public void run() {
        Thread.currentThread().setName(getServiceName() + "_" + Thread.currentThread().getId());
        T task = waitingCache.poll();
        LOGGER.info("Current thread pool active Count={}, wait queue={}", threadPoolTaskExecutor.getActiveCount(),
                threadPoolTaskExecutor.getThreadPoolExecutor().getQueue().size());
        if (task != null) {
            try {
                // Counted when scheduled and decremented in finally, so a failing task still frees
                // its slot.
                LOGGER.info("Begin this task, Current executing task={}", executingTaskNum.get());
                execute(task);
            } catch (Throwable e) {
                LOGGER.error("Task run error", e);
                onErrorProcess(task);
            } finally {
                executingTaskNum.decrementAndGet();
                LOGGER.info("Finish this task, Current executing task={}", executingTaskNum.get());
                // Schedules the next run for the next queued task, using the slot just freed.
                this.innerExecute();
            }
        } else {
            executingTaskNum.decrementAndGet();
            LOGGER.error("Task from waiting queue is null");
        }
    }

    public void setThreadPoolTaskExecutor(NCEThreadPoolTaskExecutor threadPoolTaskExecutor) {
        this.threadPoolTaskExecutor = threadPoolTaskExecutor;
    }

}
