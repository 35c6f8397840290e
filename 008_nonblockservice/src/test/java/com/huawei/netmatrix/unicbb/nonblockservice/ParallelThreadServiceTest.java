/*
 * Checks ParallelThreadService through Batch, a subclass capped at two concurrent tasks. Each
 * execute call sleeps 50 ms, tracks how many calls overlap and throws for ids starting with "bad".
 * Each test gets a fresh four-thread pool from setUp, hands it to a new Batch through
 * setThreadPoolTaskExecutor before calling executeTask, and tearDown shuts it down. The tests read
 * the returned map of results and the fields that Batch fills from its worker threads.
 */
package com.huawei.netmatrix.unicbb.nonblockservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.ParallelThreadService;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task.Task;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task.TaskResult;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ParallelThreadServiceTest {
    private NCEThreadPoolTaskExecutor pool;

    static class Batch extends ParallelThreadService<Task> {
        /**
         * Counts execute calls in flight; peak keeps the largest count seen, and failed collects
         * the tasks passed to onErrorProcess from pool threads.
         */
        final AtomicInteger running = new AtomicInteger();

        final AtomicInteger peak = new AtomicInteger();

        final List<Task> failed = new CopyOnWriteArrayList<>();

        Batch() {
            super("batch", 2);
        }

        @Override
        protected TaskResult execute(Task task) throws ServiceException {
            // Records the overlap before sleeping, so two tasks whose sleeps overlap push peak to
            // 2.
            peak.accumulateAndGet(running.incrementAndGet(), Math::max);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                // Decrements in finally so the count falls even when the sleep is interrupted.
                running.decrementAndGet();
            }
            if (task.getTaskId().startsWith("bad")) {
                throw new ServiceException("task.failed");
            }
            return new TaskResult(task.getTaskId(), true);
        }

        @Override
        protected void onErrorProcess(Task task) {
            failed.add(task);
        }
    }

    @BeforeEach
    void setUp() {
        pool = new NCEThreadPoolTaskExecutor("batch", "test");
        // Four threads is more than Batch's cap, so a peak of exactly 2 comes from the service's
        // own limit rather than from the pool size.
        pool.setCorePoolSize(4);
        pool.initialize();
    }

    @AfterEach
    void tearDown() {
        pool.shutdown();
    }

    @Test
    void runsAtMostNAtATimeAndReturnsEachResult() throws Exception {
        Batch batch = new Batch();
        batch.setThreadPoolTaskExecutor(pool);
        Task[] tasks = new Task[6];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = new Task("t" + i);
        }
        Map<String, TaskResult> results = batch.executeTask(tasks);
        assertEquals(6, results.size());
        assertTrue(results.get("t5").isSuccess());
        assertEquals(2, batch.peak.get());
    }

    @Test
    void failingTaskIsReportedAndHandedToErrorProcess() throws Exception {
        Batch batch = new Batch();
        batch.setThreadPoolTaskExecutor(pool);
        Map<String, TaskResult> results = batch.executeTask(new Task[] {new Task("ok"), new Task("bad")});
        assertTrue(results.get("ok").isSuccess());
        // The failed task's result is keyed "UNKNOWN", not by its id, and carries the exception id
        // thrown in execute.
        assertFalse(results.get("UNKNOWN").isSuccess());
        assertEquals("task.failed", results.get("UNKNOWN").getException().getId());
        assertEquals("bad", batch.failed.get(0).getTaskId());
    }
}
