/*
 * Runs against the Redis that RedisUtil reaches, each test using a fresh random key. It covers
 * PessimisticLock exclusion between instances, timed waits, the CBB error thrown when lock() waits
 * out the default time, interrupts and keeping a held key alive; DistributeLockWrapper.lockBlock;
 * and OptimisticLock's commit, conflict and delete paths. Lock state is always checked through
 * separate instances, so it reflects what is stored in Redis.
 */
package com.huawei.netmatrix.unicbb.distributedlock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.cache.util.RedisUtil;
import com.huawei.netmatrix.unicbb.distributedlock.exception.FailedToLockResourceException;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

class LockTest {
    /**
     * Under JUnit's default per-method lifecycle each test gets a new instance and so a new key.
     */
    private final String key = "i7test-" + UUID.randomUUID();

    private static <T> T redis(java.util.function.Function<Jedis, T> call) {
        // Closing the Jedis in try-with-resources gives the pooled connection back.
        try (Jedis jedis = RedisUtil.getJedis()) {
            return call.apply(jedis);
        }
    }

    @Test
    void pessimisticLockExcludesOthersAndUnlocksOnlyItsOwnKey() throws Exception {
        PessimisticLock holder = new PessimisticLock();
        holder.lock(key);
        assertTrue(holder.isLocked());

        PessimisticLock other = new PessimisticLock();
        long start = System.nanoTime();
        // A one-second wait that must fail; the 0.9 s (900,000,000 ns) lower bound leaves slack
        // for timer precision.
        assertFalse(other.tryLock(key, 1));
        assertTrue(System.nanoTime() - start >= 900_000_000L);
        // isLocked(key) reports any holder of the key, while isLocked() reports only this
        // instance's own lock.
        assertTrue(other.isLocked(key));
        assertFalse(other.isLocked());
        // Unlocking from an instance that holds nothing must leave the holder's key in place.
        other.unLock();
        assertTrue(other.isLocked(key));

        holder.unLock();
        assertFalse(other.isLocked(key));
        // A wait of 0 still succeeds at once when the key is free.
        assertTrue(other.tryLock(key, 0));
        other.unLock();
    }

    @Test
    void lockThrowsTheCbbErrorWhenItsWaitEnds() throws Exception {
        PessimisticLock holder = new PessimisticLock();
        holder.lock(key);
        // The default lock time is static and shared by every instance, so the finally block sets
        // it back to 10 even if an assertion fails.
        PessimisticLock.setDefaultLockTime(1);
        try {
            CommonServiceException ex = assertThrows(CommonServiceException.class, () -> new PessimisticLock().lock(key));
            assertEquals("sdnobasecbb.distributelock.exception", ex.getId());
            assertEquals("Failed to lock the resource.", ex.getExceptionArgs().getDescArgs()[0]);
        } finally {
            PessimisticLock.setDefaultLockTime(10);
            holder.unLock();
        }
    }

    @Test
    void interruptEndsTheWaitAndStaysSetOnTheThread() throws Exception {
        PessimisticLock holder = new PessimisticLock();
        holder.lock(key);
        try {
            // The flag is set before the call, so tryLock must give up with false instead of
            // waiting out its 5 seconds.
            Thread.currentThread().interrupt();
            assertFalse(new PessimisticLock().tryLock(key, 5));
            // Thread.interrupted both checks and clears the flag, so the interrupt does not leak
            // into later tests.
            assertTrue(Thread.interrupted());
        } finally {
            holder.unLock();
        }
    }

    @Test
    void heldLockIsRefreshedBeforeItExpires() throws Exception {
        PessimisticLock holder = new PessimisticLock();
        holder.lock(key);
        try {
            // After 9 seconds of holding, the stored lock key (the name plus _LOCK) must still
            // have at least 5 seconds to live.
            Thread.sleep(9000);
            assertTrue(redis(j -> j.ttl(key + "_LOCK")) >= 5);
        } finally {
            holder.unLock();
        }
    }

    @Test
    void lockBlockRunsUnderTheLockAndFailsWhileHeld() throws Throwable {
        // A one-element array lets the lambda write a result, since captured locals must be
        // effectively final.
        boolean[] ran = new boolean[1];
        DistributeLockWrapper.with(key, 1).lockBlock(() -> ran[0] = new PessimisticLock().isLocked(key));
        assertTrue(ran[0]);
        assertFalse(new PessimisticLock().isLocked(key));

        PessimisticLock holder = new PessimisticLock();
        holder.lock(key);
        ran[0] = false;
        // With a wait of 0 and the key held, lockBlock throws without running the block, and the
        // holder keeps its lock.
        assertThrows(FailedToLockResourceException.class,
            () -> DistributeLockWrapper.with(key, 0).lockBlock(() -> ran[0] = true));
        assertFalse(ran[0]);
        assertTrue(holder.isLocked());
        holder.unLock();
    }

    @Test
    void optimisticLockCommitsAndFailsWhenAnotherClientChangedTheKey() throws Exception {
        OptimisticLock lock = new OptimisticLock();
        lock.lock(key);
        // The modified value is committed to the key itself, not to a _LOCK key, once unLock runs.
        lock.modify("v1");
        lock.unLock();
        assertEquals("v1", redis(j -> j.get(key)));

        OptimisticLock conflicting = new OptimisticLock();
        conflicting.lock(key);
        // A write from another connection between lock and unLock makes the commit fail with id
        // 10010014 and leaves "other" in place.
        redis(j -> j.set(key, "other"));
        conflicting.modify("v2");
        ServiceException ex = assertThrows(ServiceException.class, conflicting::unLock);
        assertEquals("10010014", ex.getId());
        assertEquals("other", redis(j -> j.get(key)));

        OptimisticLock deleting = new OptimisticLock();
        deleting.lock(key);
        // A delete is committed on unLock, so the key is gone afterwards.
        deleting.delete();
        deleting.unLock();
        assertNull(redis(j -> j.get(key)));
    }
}
