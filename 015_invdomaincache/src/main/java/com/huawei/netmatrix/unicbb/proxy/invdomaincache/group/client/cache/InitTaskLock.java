/*
 * Guards the scheduled task with one fixed lock key shared by every caller, held for up to 300
 * seconds before it expires on its own. Each call opens and closes its own cache connection, and
 * unLock succeeds only in the thread that took the lock.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.cache;

import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.cache.operation.GroupOperation;

/**
 * 描述：执行定时任务时的锁
 */
public final class InitTaskLock {
    // 缓存过期时间，单位秒
    private static final int EXPIRE_TIME = 300;
    // 定时任务标识
    private static final String INIT_TASK_FLAG = "775cbbf5-a8aa-4359-a22a-0f3db6c93a0b";

    private InitTaskLock() {
    }

    /**
     * 查询全部任务时的锁
     * @return 提锁是否成功
     */
    public static boolean tryLock() {
        try (GroupOperation groupOperation = new GroupOperation()) {
            return groupOperation.tryLock(INIT_TASK_FLAG, EXPIRE_TIME);
        }
    }

    /**
     * 释放锁
     * @return 释放锁是否成功
     */
    public static boolean unLock() {
        try (GroupOperation groupOperation = new GroupOperation()) {
            return groupOperation.unLock(INIT_TASK_FLAG);
        }
    }
}
