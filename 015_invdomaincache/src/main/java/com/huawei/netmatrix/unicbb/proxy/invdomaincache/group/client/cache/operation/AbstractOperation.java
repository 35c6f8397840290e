/*
 * Base class for cache operations: each instance takes a Jedis connection when it is constructed
 * and must be closed, as try-with-resources does, to give that connection back.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.cache.operation;

import com.huawei.netmatrix.unicbb.cache.util.RedisUtil;

import redis.clients.jedis.Jedis;

/**
 * <p>
 * 描述：客户端操作缓存的父类
 */
public class AbstractOperation implements AutoCloseable {
    /**
     * SUCCESS is the reply string that SET returns when the write happened, and GroupOperation
     * checks it in tryLock.
     */
    protected static final String SUCCESS = "OK";
    protected static final String SET_IF_NOT_EXIST = "NX";
    protected static final String SET_WITH_EXPIRE_TIME = "EX";

    /**
     * 访问缓存的句柄
     */
    protected Jedis jedis;

    /**
     * 域名
     */
    private final String domain;

    /**
     * 构造函数
     *
     * @param domain 域名
     */
    public AbstractOperation(String domain) {
        this.domain = domain;
        this.jedis = RedisUtil.getJedis();
    }

    /**
     * 获取缓存的key
     * @param key 自定义key
     * @return 缓存的key
     */
    protected String getStoreKey(String key) {
        // Keys are namespaced by domain: for GroupOperation, the key "42" becomes
        // "GroupOperation:42".
        return domain + ":" + key;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        if (this.jedis != null) {
            this.jedis.close();
        }
    }
}
