package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.distributedlock.PessimisticLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps distributed lock calls so a ServiceException is logged instead of thrown.
 */
public final class PessimisticLockUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(PessimisticLockUtil.class);

    private PessimisticLockUtil() {
    }

    /**
     * Attempt to gain lock. If lock is occupied, wait for maximum time. If break through the time,will
     * return false
     * @param key
     *            resource id
     * @param waitTime
     *            the maximum waiting time for acquiring the lock
     * @return success or fail
     */
    public static boolean tryLock(PessimisticLock pessimisticLock, String key, int waitTime) {
        try {
            return pessimisticLock.tryLock(key, waitTime);
        } catch (ServiceException e) {
            LOGGER.error("tryLock error", e);
            return false;
        }
    }

    /**
     * Unlock
     * @param pessimisticLock Component interface, distributed lock
     */
    public static void unLock(PessimisticLock pessimisticLock) {
        try {
            pessimisticLock.unLock();
        } catch (ServiceException e) {
            LOGGER.error("unLock error", e);
        }
    }
}
