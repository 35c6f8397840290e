/*
 * Startup task that waits until the distributed lock backend answers, then checks a shared lock
 * named by LOAD and tells its listeners the outcome. Listeners receive initTask when the task is
 * built. They receive taskConflict when the load lock is already held, or afterTaskSucceed while
 * this task holds the lock. The lock is released as soon as those callbacks return.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.distributedlock.PessimisticLock;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.listener.OdrsTaskListener;
import com.huawei.netmatrix.unicbb.util.exception.CommExceptionUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * redis和db连通性检查和并发控制
 */
public class ListenerStartTask implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(ListenerStartTask.class);
    private static final int BEAN_WAIT_TIME = 5;
    private static final String LOAD = "invdomaincache_load";
    /**
     * Identifies this run in every listener callback.
     */
    private final String syncTaskId;
    /**
     * Used both as the tryLock argument and as the number of seconds slept between readiness
     * probes.
     */
    private final int retryWaitTime;
    private final List<OdrsTaskListener> odrsTaskListeners;

    /**
     * Calls initTask on every listener before run can start, so the list must be non-null and
     * complete when passed in.
     */
    public ListenerStartTask(String syncTaskId, int retryWaitTime, List<OdrsTaskListener> odrsTaskListeners) {
        this.syncTaskId = syncTaskId;
        this.retryWaitTime = retryWaitTime;
        this.odrsTaskListeners = odrsTaskListeners;
        odrsTaskListeners.forEach(listener -> listener.initTask(this.syncTaskId));
    }

    @Override
    public void run() {
        Thread.currentThread().setName("unicbb_invdomaincache_init_task");
        // Returns once a test lock succeeds, so the lock backend is answering before the load
        // lock is checked, or when the thread is interrupted, in which case no load runs.
        waitRedisReady();
        if (Thread.currentThread().isInterrupted()) {
            return;
        }

        PessimisticLock lock = new PessimisticLock();
        // If the check itself throws, isLocked reports false and the task goes on to take the
        // lock.
        if (isLocked(lock, LOAD)) {
            odrsTaskListeners.forEach(listener -> listener.taskConflict(syncTaskId));
            return;
        }

        // If lock() throws ServiceException, afterTaskSucceed is not called and no listener is
        // told; the finally block still tries to unlock.
        try {
            lock.lock(LOAD);
            odrsTaskListeners.forEach(listener -> listener.afterTaskSucceed(syncTaskId));
        } catch (ServiceException e) {
            LOGGER.error("Lock error: {}", CommExceptionUtil.getCallStack(e));
        } finally {
            unlock(lock);
        }
    }

    private void waitRedisReady() {
        try { // wait for inner modules ready.
            // Fixed BEAN_WAIT_TIME (five-second) delay before the first probe.
            TimeUnit.SECONDS.sleep(BEAN_WAIT_TIME);
        } catch (InterruptedException ex) {
            LOGGER.error("sleep was interrupted:", ex);
            Thread.currentThread().interrupt();
            return;
        }

        // Retries with no upper bound. Each pass takes a lock on a new random key with
        // retryWaitTime, then sleeps retryWaitTime seconds. An interrupt is logged, the interrupt
        // flag is restored and the loop ends.
        for (int count = 1; ; count++) {
            PessimisticLock redisOKLock = new PessimisticLock();
            try {
                // A fresh random key keeps the probe apart from real locks; success shows the
                // backend answers, and the key is released at once.
                if (redisOKLock.tryLock(UUID.randomUUID().toString(), retryWaitTime)) {
                    redisOKLock.unLock();
                    break;
                }
            } catch (ServiceException e) {
                LOGGER.error("process Lock failed,", e);
            }
            LOGGER.error("Error, cannot get lock, maybe DBProxyService or redis is not ready, count={}.", count);
            try {
                TimeUnit.SECONDS.sleep(retryWaitTime);
            } catch (InterruptedException e) {
                LOGGER.error("sleep was interrupted:", e);
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void unlock(PessimisticLock lock) {
        try {
            lock.unLock();
        } catch (ServiceException e) {
            LOGGER.error("unLock error", e);
        }
    }

    /**
     * A failed check is logged and treated as not locked.
     */
    private boolean isLocked(PessimisticLock lock, String lockedObject) {
        try {
            return lock.isLocked(lockedObject);
        } catch (ServiceException e) {
            LOGGER.error("lock error", e);
        }
        return false;
    }
}
