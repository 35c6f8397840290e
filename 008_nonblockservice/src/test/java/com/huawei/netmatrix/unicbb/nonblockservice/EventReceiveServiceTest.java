/*
 * Tests EventReceiveServiceImpl, which hands each event to every receiver registered under the
 * event's id on a thread pool. The cases show the event's trace context installed on the worker
 * thread, a failing receiver retried three times, and a bounded waiting queue that reports refusal
 * above seventy percent and drops events once full.
 */
package com.huawei.netmatrix.unicbb.nonblockservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.nonblockservice.event.Event;
import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiveServiceImpl;
import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiver;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;
import com.huawei.talc.api.TrackerContext;
import com.huawei.talc.impl.TalcMgr;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EventReceiveServiceTest {
    private NCEThreadPoolTaskExecutor pool;

    @BeforeEach
    void setUp() {
        // Each test gets its own four-thread pool, which is shut down afterwards.
        pool = new NCEThreadPoolTaskExecutor("event", "test");
        pool.setCorePoolSize(4);
        pool.initialize();
    }

    @AfterEach
    void tearDown() {
        pool.shutdown();
    }

    static EventReceiver<Event> receiver(Consumer<Event> body) {
        return new EventReceiver<Event>() {
            @Override
            public String getHandlerName() {
                return "test";
            }

            @Override
            public void onApplicationEvent(Event event) {
                body.accept(event);
            }
        };
    }

    /**
     * Passes the parallel limit and the queue capacity to the service and runs it on the shared
     * pool.
     */
    private EventReceiveServiceImpl service(int parallel, int capacity) {
        EventReceiveServiceImpl service = new EventReceiveServiceImpl("events", parallel, capacity);
        service.setThreadPoolTaskExecutor(pool);
        return service;
    }

    @Test
    void deliversToTheReceiverOfItsIdWithTheTrace() throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        EventReceiveServiceImpl service = service(10, 1000);
        service.addEventReceiver("a", receiver(e -> got.add("a:" + e.getPayLoad() + ":"
                + TalcMgr.getInstance().getThreadLocal().get().getTraceID())));
        service.addEventReceiver("b", receiver(e -> got.add("b:" + e.getPayLoad())));
        Event event = new Event("a", "x");
        TrackerContext trace = new TrackerContext();
        trace.setTraceID("42");
        trace.setParentID("1");
        trace.setSpanID("2");
        event.setTrackerContext(trace);
        service.receiveEvent(event);
        assertEquals("a:x:42", got.poll(5, TimeUnit.SECONDS));
        // Receiver b, registered under another id, gets nothing.
        assertNull(got.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    void deliversToEveryReceiverOfItsId() throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        EventReceiveServiceImpl service = service(10, 1000);
        service.addEventReceiver("a", receiver(e -> got.add("first")));
        service.addEventReceiver("a", receiver(e -> got.add("second")));
        service.receiveEvent(new Event("a", "x"));
        Set<String> receivers = new HashSet<>();
        // Both receivers of id a run; their order is not fixed, so the results are collected into
        // a set.
        receivers.add(got.poll(5, TimeUnit.SECONDS));
        receivers.add(got.poll(5, TimeUnit.SECONDS));
        assertEquals(new HashSet<>(Arrays.asList("first", "second")), receivers);
    }

    @Test
    void failedEventIsRequeuedThreeTimes() throws Exception {
        BlockingQueue<String> calls = new LinkedBlockingQueue<>();
        EventReceiveServiceImpl service = service(10, 1000);
        service.addEventReceiver("a", receiver(e -> {
            calls.add(e.getPayLoad());
            throw new IllegalStateException("fails");
        }));
        service.receiveEvent(new Event("a", "x"));
        // One first attempt plus three requeues makes four calls, each within three seconds.
        for (int i = 0; i < 4; i++) {
            assertEquals("x", calls.poll(3, TimeUnit.SECONDS));
        }
        // No fifth attempt arrives, so retries stop after three.
        assertNull(calls.poll(1500, TimeUnit.MILLISECONDS));
    }

    @Test
    void queueRefusesAboveSeventyPercentAndDropsOverflow() throws Exception {
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // One parallel slot and a queue of ten make the limits easy to reach.
        EventReceiveServiceImpl service = service(1, 10);
        service.addEventReceiver("a", receiver(e -> {
            entered.countDown();
            try {
                release.await();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
            got.add(e.getPayLoad());
        }));
        service.receiveEvent(new Event("a", "0"));
        // Event 0 now holds the only slot, so the following events wait in the queue.
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        // Seven waiting events fill 70% of the ten places, which is still allowed.
        for (int i = 1; i <= 7; i++) {
            service.receiveEvent(new Event("a", String.valueOf(i)));
        }
        assertTrue(service.isAllowReceiveEvent());
        service.receiveEvent(new Event("a", "8"));
        // An eighth puts the queue at 80%, above 70%, so the flag turns false, yet the event is
        // still queued and later delivered.
        assertFalse(service.isAllowReceiveEvent());
        service.receiveEvent(new Event("a", "9"));
        service.receiveEvent(new Event("a", "10"));
        // Events 1 to 10 fill all ten places.
        assertTrue(service.isWaitingQueueFull());
        // The full queue drops this event, and it is never delivered.
        service.receiveEvent(new Event("a", "overflow"));
        release.countDown();
        // Once released, the single slot delivers 0 to 10 in arrival order.
        for (int i = 0; i <= 10; i++) {
            assertEquals(String.valueOf(i), got.poll(5, TimeUnit.SECONDS));
        }
        assertNull(got.poll(300, TimeUnit.MILLISECONDS));
    }
}
