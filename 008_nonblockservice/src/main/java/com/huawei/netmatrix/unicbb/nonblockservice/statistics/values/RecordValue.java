/*
 * Named statistic holding the latest recorded number in an AtomicLong, overwritten rather than
 * accumulated.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.statistics.values;

import java.util.concurrent.atomic.AtomicLong;

public class RecordValue extends AtomicValue {
    private final AtomicLong value = new AtomicLong(0);

    public RecordValue(String name) {
        super(name);
    }

    public long getValue() {
        return value.get();
    }

    /**
     * Returns the previous value, not newValue.
     */
    public long setValue(long newValue) {
        return value.getAndSet(newValue);
    }
}
