/*
 * Base for a named group of counters; subclasses define clearing, emptiness and validity and print
 * their counters through appendAtomicValue.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.statistics;

import com.huawei.netmatrix.unicbb.nonblockservice.statistics.values.AtomicValue;

/**
 * 一组统计值的基类
 */
public abstract class StatisticsData {
    private final String name;

    public StatisticsData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void clearData();

    public abstract boolean isEmpty();

    public abstract boolean isValid();

    /**
     * Only values holding data (above zero) are printed.
     */
    protected void appendAtomicValue(StringBuilder info, AtomicValue atomicValue) {
        if (atomicValue != null && atomicValue.isValid()) {
            // Each printed value ends with a semicolon and a space, the last one included.
            info.append(atomicValue).append("; ");
        }
    }
}
