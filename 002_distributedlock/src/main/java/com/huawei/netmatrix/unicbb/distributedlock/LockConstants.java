package com.huawei.netmatrix.unicbb.distributedlock;

/**
 * 锁常量定义类
 */
public final class LockConstants {
    static final String PESSIMISTIC_LOCK_OBJECT_POSTFIX = "_LOCK";

    static final int PESSIMISTIC_LOCK_SUCCESSED = 1;

    static final String PESSIMISTIC_LOCK_OK = "OK";

    // 默认锁自动过期时长为10秒
    static final int PESSIMISTIC_LOCK_TIMEOUT = 10;

    // 定时刷新超时时长为8秒
    static final int PESSIMISTIC_LOCK_TIMEOUT_REFRESH_PERIOD = 8;

    // 加锁不成功，每次重试的间隔为500毫秒
    static final int PESSIMISTIC_LOCK_INTERVAL_TIME = 500;

    static final String OPTIMISTIC_LOCK_WATCH_SUCCESSED = "OK";

    /**
     * Deletes KEYS[1] only while it still holds ARGV[1], the holder's own value, in one step.
     */
    public static final String UNLOCK_SCRIPT =
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end";

    private LockConstants() {

    }
}
