/*
 * Keeps one refresh task for each held pessimistic lock on a single shared scheduler thread.
 * schedule starts a task that runs at once and then every eight seconds, two seconds inside the
 * ten-second key expiry, and files its future under the lock's UUID. remove looks the future up by
 * that UUID and cancels it.
 */
package com.huawei.netmatrix.unicbb.distributedlock;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 悲观锁定时刷新器，单例设计模式
 */
public final class PessimisticLockTimeoutRefreshTimer {
    private static final Logger LOGGER = LoggerFactory.getLogger(PessimisticLockTimeoutRefreshTimer.class);

    private static final PessimisticLockTimeoutRefreshTimer INSTANCE = new PessimisticLockTimeoutRefreshTimer();

    private final ScheduledExecutorService scheduledService;

    /**
     * Concurrent because lock holders on many threads add and remove entries while the timer
     * thread may remove its own.
     */
    private final Map<String, ScheduledFuture<?>> scheduledFutureMap = Maps.newConcurrentMap();

    private PessimisticLockTimeoutRefreshTimer() {
        scheduledService = Executors.newSingleThreadScheduledExecutor();
    }

    static PessimisticLockTimeoutRefreshTimer getInstance() {
        return INSTANCE;
    }

    void schedule(String lockedValue, PessimisticLock lock) {
        ScheduledFuture<?> future = scheduledService.scheduleAtFixedRate(
                () -> lock.executeRefreshLockTimeoutTimerTask(), 0,
                LockConstants.PESSIMISTIC_LOCK_TIMEOUT_REFRESH_PERIOD, TimeUnit.SECONDS);
        scheduledFutureMap.put(lockedValue, future);
    }

    void remove(String lockedValue) {
        // lockedValue就是UUID，从map中将其删除，通过其返回值判定是否取消成功
        ScheduledFuture<?> scheduledFuture = scheduledFutureMap.remove(lockedValue);
        // Nothing is scheduled under this value, as when remove runs a second time.
        if (scheduledFuture == null) {
            return;
        }

        if (scheduledFuture.cancel(true) == false) {
            LOGGER.warn("The lockedValue timer cancel failed.");
        }
    }
}
