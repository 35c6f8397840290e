/*
 * Named counter on an AtomicLong that threads may bump without locks; since it starts at zero, it
 * is invalid until first increased.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.statistics.values;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 一个原子计数统计数据
 */
public class CountValue extends AtomicValue {
    private final AtomicLong value = new AtomicLong(0);

    public CountValue(String name) {
        super(name);
    }

    public long getValue() {
        return value.get();
    }

    public long increase() {
        return value.incrementAndGet();
    }

    /**
     * A negative amount subtracts; returns the total after adding.
     */
    public long increase(long increaseValue) {
        return value.addAndGet(increaseValue);
    }

}
