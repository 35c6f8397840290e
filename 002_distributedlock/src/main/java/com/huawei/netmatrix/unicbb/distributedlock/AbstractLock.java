/*
 * Base for the Redis-backed locks: subclasses borrow connections from the shared cache through
 * getJedis, hand each back through returnJedis (flagged broken or not), and keep the key they
 * guard in lockedObject. When no cache is available, getJedis yields null and returnJedis does
 * nothing.
 */
package com.huawei.netmatrix.unicbb.distributedlock;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.cache.api.ICache;
import com.huawei.netmatrix.unicbb.cache.util.RedisUtil;

import redis.clients.jedis.Jedis;

/**
 * 锁抽象类
 */
public abstract class AbstractLock {
    protected String lockedObject;

    /**
     * Fetched once per lock instance and may be null, which both helpers check.
     */
    private final ICache cache = RedisUtil.getRedisCache();

    protected Jedis getJedis() {
        if (cache != null) {
            return cache.getJedis();
        }
        return null;
    }

    protected void returnJedis(Jedis jedis, boolean isBroken) {
        if (cache != null) {
            if (isBroken) {
                cache.returnBrokenJedis(jedis);
            } else {
                cache.returnJedis(jedis);
            }
        }
    }

    /**
     * 锁定资源
     *
     * @param lockedObject 需加锁的资源对象
     * @throws ServiceException 加锁失败异常
     */
    public abstract void lock(String lockedObject) throws ServiceException;

    /**
     * 释放资源，必须确保解锁
     *
     * @throws ServiceException 解锁失败异常
     */
    public abstract void unLock() throws ServiceException;
}
