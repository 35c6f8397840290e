/*
 * Implements check-and-set on a Redis key: lock WATCHes the key and opens a MULTI transaction on
 * one borrowed connection, modify and delete queue writes on it, and unLock runs EXEC and returns
 * the connection. If another client changes the key between lock and unLock, EXEC applies nothing
 * and unLock reports the conflict. The connection and transaction stay in fields across these
 * calls, so one instance serves one lock at a time.
 */
package com.huawei.netmatrix.unicbb.distributedlock;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Transaction;
import redis.clients.jedis.exceptions.JedisException;

/**
 * 乐观锁 适用于读多写少的情境
 */
public class OptimisticLock extends AbstractLock {
    private static final Logger LOGGER = LoggerFactory.getLogger(OptimisticLock.class);

    /**
     * Borrowed in lock and given back in unLock, or in lock after a Redis error.
     */
    private Jedis jedis;

    private Transaction transaction;

    /**
     * 锁定资源
     *
     * @param lockedObject 需加锁的资源对象
     * @throws ServiceException 加锁失败异常
     */
    @Override
    public void lock(String lockedObject) throws ServiceException {
        jedis = getJedis();
        if (jedis != null) {
            try {
                this.lockedObject = lockedObject;
                String ret = jedis.watch(lockedObject);
                if (LockConstants.OPTIMISTIC_LOCK_WATCH_SUCCESSED.equals(ret)) {
                    transaction = jedis.multi();
                    LOGGER.info("get optimistic lock successed, lock: {}", lockedObject);
                    return;
                }
            } catch (JedisException e) {
                LOGGER.warn("get optimistic lock exception.", e);
                returnJedis(jedis, true);
            }
        }
        LOGGER.error("Data share conflicts");
        throw new ServiceException(String.valueOf(ErrorCode.RESOURCE_NOT_EXIST), "Data share conflicts");
    }

    /**
     * 修改数据
     *
     * @param value 待修改的数据
     */
    public void modify(String value) {
        // Only queued; nothing is written until unLock runs EXEC, and a successful lock must come
        // first.
        transaction.set(lockedObject, value);
    }

    /**
     * 修改数据
     *
     * @param value 待修改的数据
     */
    public void modify( byte[] value )
    {
        transaction.set( lockedObject.getBytes(StandardCharsets.UTF_8), value );
    }

    /**
     * 删除数据
     */
    public void delete() {
        transaction.del(lockedObject);
    }  

    /**
     * 释放资源，必须确保解锁
     *
     * @throws ServiceException 解锁失败异常
     */
    @Override
    public void unLock() throws ServiceException {
        if (transaction != null) {
            boolean isBroken = false;
            try {
                // Redis answers EXEC with null when a watched key changed, and then discards every
                // queued write.
                List<Object> retList = transaction.exec();
                if (retList == null) {
                    LOGGER.error("lock: {} modified by another business.", lockedObject);
                    throw new ServiceException(String.valueOf(ErrorCode.DELETE_RESOURCE_ERROR),
                            "Data has bean modified by another business.");
                }
            } catch (JedisException e) {
                isBroken = true;
                LOGGER.error("release optimistic lock exception, lock: {}", lockedObject, e);
                throw new ServiceException(String.valueOf(ErrorCode.RESOURCE_NOT_EXIST), "Data share conflicts");
            } finally {
                // Runs on every path once a transaction exists, marking the connection broken only
                // after a Redis error.
                returnJedis(jedis, isBroken);
            }
        }
    }
}
