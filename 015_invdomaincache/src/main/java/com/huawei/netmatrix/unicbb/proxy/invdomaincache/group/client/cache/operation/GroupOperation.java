package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.cache.operation;

import com.huawei.netmatrix.unicbb.distributedlock.LockConstants;
import com.huawei.netmatrix.unicbb.util.uuid.UUIDUtils;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.params.SetParams;

/**
 * <p>
 * 描述：客户端操作缓存
 */
public class GroupOperation extends AbstractOperation {
    // 日志对象
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupOperation.class);

    // 分组锁的值：本进程的UUID，加上线程ID后标识持锁者，解锁时只删除自己的锁
    private static final String LOCK_VALUE = UUIDUtils.createUuid();

    /**
     * 构造函数
     */
    public GroupOperation() {
        // The simple class name becomes the key prefix, so every lock key starts with
        // "GroupOperation:".
        super(GroupOperation.class.getSimpleName());
    }

    /**
     * 尝试提锁
     *
     * @param groupId    分组ID
     * @param expireTime 过期时间
     * @return 提锁是否成功
     */
    public boolean tryLock(String groupId, int expireTime) {
        // NX and EX go in one SET so that creating the key and setting its expiry happen together.
        // Separate calls could leave a lock that never expires.
        SetParams setParams = SetParams.setParams().nx().ex(expireTime);

        String result = jedis.set(getStoreKey(groupId), lockValue(), setParams);
        // The reply is null when NX blocks the write. Comparing from the constant handles that
        // case.
        if (SUCCESS.equals(result)) {
            LOGGER.info("try lock {} success", groupId);
            return true;
        } else {
            LOGGER.warn("try lock {} fail", groupId);
            return false;
        }
    }

    /**
     * 尝试解锁
     *
     * @param groupId 分组ID
     * @return 解锁是否成功
     */
    public boolean unLock(String groupId) {
        // 只有当key存在且值是本线程所加的时候，才会删除
        Object result = jedis.eval(LockConstants.UNLOCK_SCRIPT, Collections.singletonList(getStoreKey(groupId)),
                Collections.singletonList(lockValue()));
        // A key that has expired, was never set or is now held by another worker is left alone.
        // The method then returns false without deleting anything.
        if (Long.valueOf(1L).equals(result)) {
            LOGGER.info("unlock {} success", groupId);
            return true;
        } else {
            LOGGER.warn("unlock {} fail", groupId);
            return false;
        }
    }

    // 本线程的锁值，提锁和解锁用同一个
    private static String lockValue() {
        return LOCK_VALUE + Thread.currentThread().getId();
    }
}
