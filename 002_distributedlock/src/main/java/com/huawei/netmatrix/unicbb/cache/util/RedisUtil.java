/*
 * Holds one ICache per process, backed by a JedisPool that is built the first time getRedisCache
 * is called, using double-checked locking on a volatile field. Host and port are read from system
 * properties only at that moment, so changing them later has no effect. PoolCache turns a
 * JedisException raised while borrowing into a logged null, and its return methods ignore null.
 */
package com.huawei.netmatrix.unicbb.cache.util;

import com.huawei.netmatrix.unicbb.cache.api.ICache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.exceptions.JedisException;

/**
 * The process-wide Redis cache: one Jedis pool on the settings unicbb.redis.host and
 * unicbb.redis.port (default 127.0.0.1:6379).
 */
public final class RedisUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(RedisUtil.class);

    private static final String DEFAULT_HOST = "127.0.0.1";

    private static final int DEFAULT_PORT = 6379;

    /**
     * volatile makes the fully built PoolCache visible to threads that read the field outside the
     * lock.
     */
    private static volatile ICache redisCache;

    private RedisUtil() {
    }

    public static ICache getRedisCache() {
        // The outer check skips locking once the cache exists; the inner one keeps two racing
        // threads from building two pools.
        if (redisCache == null) {
            synchronized (RedisUtil.class) {
                if (redisCache == null) {
                    // Integer.getInteger falls back to 6379 when the property is missing or is not
                    // a number.
                    redisCache = new PoolCache(new JedisPool(System.getProperty("unicbb.redis.host", DEFAULT_HOST),
                            Integer.getInteger("unicbb.redis.port", DEFAULT_PORT)));
                }
            }
        }
        return redisCache;
    }

    /**
     * A pooled connection, or null when Redis cannot be reached. Closing it gives it back.
     */
    public static Jedis getJedis() {
        // Callers must be ready for null when no connection can be borrowed.
        return getRedisCache().getJedis();
    }

    private static final class PoolCache implements ICache {
        private final JedisPool pool;

        private PoolCache(JedisPool pool) {
            this.pool = pool;
        }

        @Override
        public Jedis getJedis() {
            try {
                return pool.getResource();
            } catch (JedisException e) {
                LOGGER.error("get redis connection failed.", e);
                return null;
            }
        }

        @Override
        public void returnJedis(Jedis jedis) {
            // The null guard lets callers hand back whatever getJedis gave them without checking
            // it first.
            if (jedis != null) {
                pool.returnResource(jedis);
            }
        }

        @Override
        public void returnBrokenJedis(Jedis jedis) {
            if (jedis != null) {
                pool.returnBrokenResource(jedis);
            }
        }
    }
}
