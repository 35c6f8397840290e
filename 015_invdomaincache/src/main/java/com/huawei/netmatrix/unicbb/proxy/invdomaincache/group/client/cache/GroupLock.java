/*
 * Locks one group across processes by delegating to GroupOperation with a 30-second expiry,
 * opening and closing a cache connection on each call. unLock succeeds only from the thread that
 * called tryLock, because the stored value ties the lock to that thread.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.cache;

import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.cache.operation.GroupOperation;

/**
 * 描述：分组锁
 */
public final class GroupLock {
    // 缓存过期时间，单位秒
    private static final int EXPIRE_TIME = 30;

    private GroupLock() {
    }

    /**
     * 尝试提锁
     * @param groupId  分组ID
     * @return 提锁是否成功
     */
    public static boolean tryLock(long groupId) {
        try (GroupOperation groupOperation = new GroupOperation()) {
            return groupOperation.tryLock(String.valueOf(groupId), EXPIRE_TIME);
        }
    }

    /**
     * 释放锁
     * @param groupId  分组ID
     * @return 释放锁是否成功
     */
    public static boolean unLock(long groupId) {
        try (GroupOperation groupOperation = new GroupOperation()) {
            return groupOperation.unLock(String.valueOf(groupId));
        }
    }
}
