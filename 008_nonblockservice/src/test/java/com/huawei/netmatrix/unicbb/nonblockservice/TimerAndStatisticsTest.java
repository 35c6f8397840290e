/*
 * Covers TimerThreadService and the event statistics path. Job counts its execute calls and
 * reports success only on the run numbered succeedAt. Three jobs started together show stopping
 * after success, stopping after a fixed number of failed runs, and stop and restart of a job that
 * keeps running. The second test routes three events, one of them failing, through an
 * EventReceiveServiceImpl that reports to a StatisticsServiceImpl. It swaps in a counter object
 * that records every report it hands out, and expects the first report to hold the totals and the
 * counters to be empty afterwards.
 */
package com.huawei.netmatrix.unicbb.nonblockservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.nonblockservice.event.Event;
import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiveServiceImpl;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.StatisticsServiceImpl;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.TimerThreadService;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task.TaskResult;
import com.huawei.netmatrix.unicbb.nonblockservice.statistics.StatisticsBasic;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class TimerAndStatisticsTest {
    static class Job extends TimerThreadService {
        final AtomicInteger runs = new AtomicInteger();

        final int succeedAt;

        Job(boolean stopWhenSuccess, int succeedAt) {
            super("job", 20, 30, stopWhenSuccess, 3);
            this.succeedAt = succeedAt;
        }

        @Override
        protected TaskResult execute() {
            // Runs are numbered from 1, so succeedAt 0 never matches and the job fails on every
            // run, while succeedAt 2 succeeds on the second run.
            return new TaskResult("job", runs.incrementAndGet() == succeedAt);
        }

        @Override
        protected void onErrorProcess(ServiceException serviceException) {
        }
    }

    @Test
    void timerStopsAfterSuccessOrMaxRunsAndRestarts() throws Exception {
        Job failing = new Job(true, 0);
        Job succeeding = new Job(true, 2);
        Job periodic = new Job(false, 0);
        failing.start();
        succeeding.start();
        periodic.start();
        Thread.sleep(400);
        // After 400 ms, the job that never succeeds has stopped at three runs and the job that
        // succeeds on run two has stopped there; both have stopWhenSuccess set.
        assertEquals(3, failing.runs.get());
        assertEquals(2, succeeding.runs.get());
        periodic.stop();
        int stoppedAt = periodic.runs.get();
        assertTrue(stoppedAt > 3, "runs " + stoppedAt);
        // While stopped, the run count must stay frozen for 150 ms; restart must then resume the
        // periodic runs.
        Thread.sleep(150);
        assertEquals(stoppedAt, periodic.runs.get());
        periodic.restart();
        Thread.sleep(150);
        periodic.stop();
        assertTrue(periodic.runs.get() > stoppedAt);
    }

    @Test
    void eventStatisticsAreLoggedAndReset() throws Exception {
        List<String> reports = new CopyOnWriteArrayList<>();
        // Overrides readRealInfo to keep each report string, so the test sees what the statistics
        // service read.
        StatisticsBasic counters = new StatisticsBasic("events") {
            @Override
            public String readRealInfo() {
                String info = super.readRealInfo();
                reports.add(info);
                return info;
            }
        };
        StatisticsServiceImpl statistics = new StatisticsServiceImpl("stat", 0, 50, 0);
        EventReceiveServiceImpl events = new EventReceiveServiceImpl("events", 2, 10, statistics) {
            @Override
            protected StatisticsBasic getEventStatistics() {
                return counters;
            }
        };
        NCEThreadPoolTaskExecutor pool = new NCEThreadPoolTaskExecutor("stat", "test");
        pool.initialize();
        events.setThreadPoolTaskExecutor(pool);
        events.init();
        events.addEventReceiver("a", EventReceiveServiceTest.receiver(e -> e.setSuccess(!"bad".equals(e.getPayLoad()))));
        events.receiveEvent(new Event("a", "1"));
        events.receiveEvent(new Event("a", "2"));
        events.receiveEvent(new Event("a", "bad"));
        // Events are handled on the pool, so this polls every 50 ms for at most 40 tries (2 s)
        // until the error is counted, before starting the statistics timer.
        for (int i = 0; i < 40 && !counters.toString().contains("ERROR = 1"); i++) {
            Thread.sleep(50);
        }
        statistics.start();
        Thread.sleep(200);
        statistics.stop();
        pool.shutdown();
        assertTrue(reports.get(0).contains("SUCCESS = 2") && reports.get(0).contains("ERROR = 1"), reports.get(0));
        // Reading again gives an empty string, showing that the earlier read reset the counters.
        assertEquals("", counters.readRealInfo());
    }
}
