/*
 * Process-wide atomic count of in-flight requests, raised and lowered by HookFilter and polled by
 * CommonHookListener during shutdown.
 */
package com.huawei.netmatrix.unicbb.hook;

import java.util.concurrent.atomic.AtomicInteger;

public final class TaskCounter {
    private TaskCounter(){}
    private static final AtomicInteger COUNT = new AtomicInteger();

    public static void addTask() {
        COUNT.incrementAndGet();
    }

    public static void endTask() {
        COUNT.decrementAndGet();
    }

    public static int get() {
        return COUNT.get();
    }
}
