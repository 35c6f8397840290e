/*
 * Runs a caller's CodeBlock while holding a PessimisticLock on one resource name. with only stores
 * the name and the wait time. lockBlock creates a fresh lock for each call, tries it, runs the
 * block, and releases the lock in a finally whether the lock attempt or the block failed.
 */
package com.huawei.netmatrix.unicbb.distributedlock;

import com.huawei.netmatrix.unicbb.distributedlock.exception.FailedToLockResourceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分布式锁封装类,处理业务逻辑
**/
public final class DistributeLockWrapper {
    private static final Logger LOGGER = LoggerFactory.getLogger(DistributeLockWrapper.class);

    private final String lockObject;

    // 单位是秒
    private final int retryExpirationTime;

    private DistributeLockWrapper(String lockObject, int retryExpirationTime) {
        this.lockObject = lockObject;
        this.retryExpirationTime = retryExpirationTime;
    }

    /**
     * 加锁阻断介入
     *
     * @throws FailedToLockResourceException 加锁失败
     */
    public static DistributeLockWrapper with(String lockObject, int retryExpirationTime) throws FailedToLockResourceException {
        return new DistributeLockWrapper(lockObject, retryExpirationTime);
    }

    /**
     * 初始化加锁，并且执行回调
     *
     * @param codeblock 需要执行的回调方法
     */
    public void lockBlock(CodeBlock codeblock) throws Throwable {
        PessimisticLock lock = new PessimisticLock();
        try {
            // Waits up to retryExpirationTime seconds; zero or less allows a single attempt.
            if (!lock.tryLock(lockObject, retryExpirationTime)) {
                LOGGER.error("Failed to lock the object: {}", lockObject);
                throw new FailedToLockResourceException();
            }
            LOGGER.warn("Succeed to lock the object: {}", lockObject);
            codeblock.run();
        } finally {
            // Also reached when tryLock failed; the lock then holds no value, so unLock deletes
            // nothing and only logs.
            lock.unLock();
        }
    }
}
