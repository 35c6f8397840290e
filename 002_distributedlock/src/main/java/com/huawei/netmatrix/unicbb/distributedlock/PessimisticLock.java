/*
 * Implements a mutual-exclusion lock as a Redis key, the resource name plus a suffix, set only
 * when absent with a ten-second expiry and a fresh UUID as its value. tryLock retries every 500 ms
 * until it wins or its wait runs out; on success it records the UUID and schedules a refresh task
 * that keeps pushing the expiry forward. unLock stops that task and deletes the key through a
 * script that checks the UUID first, so the instance removes only a key it set itself. Redis
 * errors become ServiceExceptions with localized texts, and connections go back to the pool
 * flagged broken.
 */
package com.huawei.netmatrix.unicbb.distributedlock;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.handler.CommonExceptionHandler;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionMgrUtil;
import com.huawei.netmatrix.unicbb.util.uuid.UUIDUtils;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisException;
import redis.clients.jedis.params.SetParams;

/**
 * 悲观锁 适用于并发冲突比较强烈的情况
 * 加锁方法根据库存的实际情况设置等待时长，开发人员需要通过单元测试来识别加锁等待时长
 */
public class PessimisticLock extends AbstractLock {
    private static final Logger LOGGER = LoggerFactory.getLogger(PessimisticLock.class);

    private static final int DEFAULT_LOCK_TIME = 10;

    /**
     * Wait time in seconds that lock() hands to tryLock; static, so setDefaultLockTime changes it
     * for every instance. The key's expiry is set separately in setLock.
     */
    private static int defaultLockTime = DEFAULT_LOCK_TIME;
    
    private static final String DISTRIBUTE_LOCK_REDIS_ERROR = "sdnobasecbb.distributelock.redis.connection.error";
    
    private static final String DISTRIBUTE_LOCK_ERROR = "sdnobasecbb.distributelock.exception";
    
    // 为该类的解锁方法提供区别与其他实例的标识
    private String lockedValue;

    static void setDefaultLockTime(int defaultLockTime) {
        PessimisticLock.defaultLockTime = defaultLockTime;
    }

    /**
     * Returns true once this instance owns the key, false when the wait ran out or the thread was
     * interrupted, and throws on a Redis error. Example: waitTime 3 gives 3,000,000,000 ns, so
     * attempts start near 0, 0.5, 1.0, 1.5, 2.0 and 2.5 s before the elapsed check fails, about
     * six in all.
     */
    public boolean tryLock(String lockedObject, int waitTime) throws ServiceException {
        Jedis jedis = null;
        this.lockedObject = buildLockedObject(lockedObject);

        // A new UUID for each call identifies this holder; it becomes lockedValue only after the
        // SET succeeds.
        String lockedValueTmp = UUIDUtils.createUuid();
        long waitNano = toWaitNano(waitTime);
        long startNano = System.nanoTime();
        try {
            do {
                jedis = getJedis();
                // With no connection the attempt is skipped, but the loop still sleeps and retries
                // until the time runs out.
                if (Objects.nonNull(jedis)) {
                    String ret = setLock(jedis, lockedValueTmp);
                    if (isLockOk(ret)) {
                        processLockOk(jedis, lockedValueTmp);
                        return true;
                    }
                    printLockOccupyLog(jedis);
                    returnJedis(jedis, false);
                    // Cleared so an exception handler below does not return this connection a
                    // second time.
                    jedis = null;
                }
                if (waitNano == 0) {
                    break;
                }
                Thread.sleep(LockConstants.PESSIMISTIC_LOCK_INTERVAL_TIME);

            } while (isNotExpired(waitNano, startNano));
        } catch (InterruptedException e) {
            // An interrupt ends the retries and stays set on the thread. The method then returns false.
            Thread.currentThread().interrupt();
            processLockException(jedis, e);
        } catch (JedisException e)
        {
            processLockException(jedis, e);
            // Redis errors propagate instead of returning false, which separates an outage from a
            // lock held elsewhere.
            throw buildLockException(DISTRIBUTE_LOCK_REDIS_ERROR);
        }

        LOGGER.warn("get pessimistic lock failed, lock: {}", this.lockedObject);
        return false;
    }

    @Override
    public void lock(String lockedObject) throws ServiceException {
        if (!tryLock(lockedObject, defaultLockTime)) {
            throw buildLockException(DISTRIBUTE_LOCK_ERROR);
        }
    }

    @Override
    public void unLock() throws ServiceException {
        // Stops the refresh task before deleting, so it no longer touches this key.
        cancelRefreshLockTimeout();

        Jedis jedis = getJedis();
        if (jedis == null) {
            LOGGER.error("Error, cannot get jedis connection, {}", lockedValue);
            // Without a connection the key is left to lapse on its own within the ten-second
            // expiry.
            return;
        }
        boolean isBroken = false;
        try {
            // A null lockedValue means this instance never acquired the lock, so nothing is
            // deleted. The script compares and deletes in one step and returns 1 only when it
            // removed the key; 0 means the key had expired or holds another value.
            Object value = (lockedValue == null) ? null : jedis.eval(LockConstants.UNLOCK_SCRIPT,
                    Collections.singletonList(lockedObject), Collections.singletonList(lockedValue));
            if (Long.valueOf(1L).equals(value)) {
                LOGGER.info("release pessimistic lock successed, lock: {}", lockedObject);
            } else {
                LOGGER.info("unlocked pessimistic lock: {}", lockedObject);
            }
        } catch (JedisException ex) {
            LOGGER.warn("release pessimistic lock exception, lock: {}", lockedObject, ex);
            isBroken = true;
            throw buildLockException(DISTRIBUTE_LOCK_REDIS_ERROR);
        } finally {
            returnJedis(jedis, isBroken);
        }
    }

    public boolean isLocked(String lockedObject) throws ServiceException {
        Jedis jedis = getJedis();
        if (Objects.isNull(jedis)) {
            throw buildLockException(DISTRIBUTE_LOCK_REDIS_ERROR);
        }
        boolean isBroken = false;
        try {
            // Reports whether any holder has the key, not whether this instance owns it.
            return jedis.exists(buildLockedObject(lockedObject));
        } catch (JedisException e) {
            LOGGER.warn("pessimistic lock is held by other business exception, lock: {}", lockedObject, e);
            isBroken = true;
            throw buildLockException(DISTRIBUTE_LOCK_REDIS_ERROR);
        } finally {
            returnJedis(jedis, isBroken);
        }
    }

    /**
     * Compares the stored value with this instance's UUID; a missing or expired key reads as null
     * and yields false.
     */
    public boolean isLocked() throws ServiceException {
        Jedis jedis = getJedis();
        if (Objects.isNull(jedis)) {
            throw buildLockException(DISTRIBUTE_LOCK_REDIS_ERROR);
        }
        boolean isBroken = false;
        try {
            String value = jedis.get(lockedObject);
            if (lockedValue != null && lockedValue.equals(value)) {
                LOGGER.info("pessimistic lock is held by current business successed, lock: {}, value: {}",
                        lockedObject, value);
                return true;
            } else {
                LOGGER.info("pessimistic lock is held by other business successed, lock: {}, value: {}",
                        lockedObject, value);
                return false;
            }
        } catch (JedisException e) {
            String err =  "pessimistic lock is held by other business exception, lock: " + lockedObject;
            LOGGER.warn(err, e);
            isBroken = true;
            throw buildLockException(DISTRIBUTE_LOCK_REDIS_ERROR);
        } finally {
            returnJedis(jedis, isBroken);
        }
    }

    // 由定时器调用，刷新锁的过期时间
    public void executeRefreshLockTimeoutTimerTask() {
        // Runs on the timer thread every eight seconds; resetting the expiry to ten seconds before
        // the last one lapses keeps the key alive while the holder works. Once the key is gone or
        // holds another value, the task cancels itself.
        Jedis jedis = getJedis();
        if (jedis != null) {
            boolean isBroken = false;
            try {
                if (lockedValue != null && lockedValue.equals(jedis.get(lockedObject))) {
                    jedis.expire(lockedObject, LockConstants.PESSIMISTIC_LOCK_TIMEOUT);
                    LOGGER.debug("refresh pessimistic lock's expired time, lock: {}", lockedObject);
                } else {
                    LOGGER.info("pessimistic lock: {} locked by another business: {}",
                            lockedObject, jedis.get(lockedObject));
                    cancelRefreshLockTimeout();
                }
            } catch (JedisException e) {
                String err =  "refresh pessimistic lock' expired time exception, lock: " + lockedObject;
                LOGGER.warn(err, e);
                // A Redis error only skips this round; the exception is caught, so the task keeps
                // its schedule and tries again next period.
                isBroken = true;
            } finally {
                returnJedis(jedis, isBroken);
            }
        } else {
            LOGGER.warn("when refresh pessimistic lock's expired time, get redis connection failed");

            // 获取连接失败，取消定时任务
            cancelRefreshLockTimeout();
        }
    }

    private String buildLockedObject( String lockedObject )
    {
        return lockedObject + LockConstants.PESSIMISTIC_LOCK_OBJECT_POSTFIX;
    }

    private void processLockException( Jedis jedis, Exception e )
    {
        LOGGER.warn("get pessimistic lock exception, lock: {}", lockedObject, e);
        cancelRefreshLockTimeout();

        returnJedis(jedis, true);
    }

    private void processLockOk( Jedis jedis, String lockedValueTmp )
    {
        // Set before scheduling, since refreshLockTimeout and the timer map are keyed by this
        // value.
        lockedValue = lockedValueTmp;

        returnJedis(jedis, false);

        refreshLockTimeout();

        printSuccessLock( lockedValueTmp);
    }

    private boolean isLockOk( String ret )
    {
        return LockConstants.PESSIMISTIC_LOCK_OK.equalsIgnoreCase(ret);
    }

    private long toWaitNano( int waitTime )
    {
        // Any int count of seconds stays below Long.MAX_VALUE once converted to nanoseconds, so no
        // overflow occurs.
        return  (waitTime <= 0) ? 0 : TimeUnit.SECONDS.toNanos(waitTime);
    }

    private boolean isNotExpired( long waitNano, long startNano )
    {
        // Subtracting nanoTime readings, rather than comparing them directly, keeps the check
        // correct if the counter wraps.
        return (System.nanoTime() - startNano) < waitNano;
    }

    private String setLock( Jedis jedis, String lockedValueTmp )
    {
        // NX代表节点不存在时才进行存储，XX代表节点存在时才重写数据，EX代表秒为单位设定超时时间, PX代表毫秒为单位设定超时时间
        SetParams setParams = new SetParams().nx().ex(LockConstants.PESSIMISTIC_LOCK_TIMEOUT);
        // Returns "OK" when the key was created and null when it already existed, which isLockOk
        // treats as failure.
        return jedis.set( lockedObject, lockedValueTmp, setParams);
    }

    private void printSuccessLock( String lockedValueTmp )
    {
        LOGGER.info("get pessimistic lock successed, lock: {} business: {}", lockedObject,
                lockedValueTmp );
    }

    private void printLockOccupyLog( Jedis jedis )
    {
        LOGGER.debug("pessimistic lock: {} locked by another business: {}",
                lockedObject, jedis.get(lockedObject) );
    }

    private void refreshLockTimeout() {
        if (lockedValue != null) {
            // Filed under the UUID so cancelRefreshLockTimeout can find and stop exactly this
            // task.
            PessimisticLockTimeoutRefreshTimer.getInstance().schedule(lockedValue, this);
        }
    }

    private void cancelRefreshLockTimeout() {
        if (lockedValue != null) {
            PessimisticLockTimeoutRefreshTimer.getInstance().remove(lockedValue);
            LOGGER.info("cancel pessimistic lock's timout timer successed, lock: {}", lockedObject);
        }
    }
    
    private ServiceException buildLockException( String errorCode )
    {
        // Each text is looked up in the resource properties under the error code plus _desc,
        // _reason, _detail or _advice, in the configured OSS language.
        String langTmp = DefaultEnvUtil.getOssLang();
        CommonServiceException exception = new CommonServiceException();
        
        exception.setId( errorCode );
        
        String[] desc = CommonExceptionHandler.getPropValues(null,
                errorCode+"_desc", langTmp);
        String[] reason = CommonExceptionHandler.getPropValues(null,
                errorCode + "_reason", langTmp);
        String[] details = CommonExceptionHandler.getPropValues(null,
                errorCode + "_detail", langTmp);
        String[] advice = CommonExceptionHandler.getPropValues(null,
                errorCode+"_advice", langTmp);
        
        exception.setExceptionArgs(new ExceptionArgs(desc, reason, details,
                advice));
        exception.setTransparent(true);
        
        // 从当前上下文中获取traceID
        exception.setTraceID(ExceptionMgrUtil.getTraceIDFromContext());
        return exception;
    }
}
