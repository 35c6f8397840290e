package com.huawei.netmatrix.unicbb.cache.api;

import redis.clients.jedis.Jedis;

/**
 * A Redis connection source. A connection taken with getJedis goes back through returnJedis, or
 * through returnBrokenJedis after a Redis error.
 */
public interface ICache {
    /**
     * Returns null when no connection can be had.
     */
    Jedis getJedis();

    void returnJedis(Jedis jedis);

    void returnBrokenJedis(Jedis jedis);
}
