/*
 * Counts time cost, successes and errors in a data object that reset swaps for a new one. Swapping
 * and printing both hold shareLock, while the increase methods write to whatever object realData
 * holds at that moment. Subclasses change the data kept by overriding creatStatisticsData.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.statistics;

import com.huawei.netmatrix.unicbb.nonblockservice.statistics.values.CountValue;

/**
 * 基本统计: 处理耗时、成功数、失败数. 子类可通过 creatStatisticsData 换成自己的统计数据
 */
public class StatisticsBasic implements StatisticsAble {
    /**
     * Guards the swap in clearRealData and the read in readRealInfo; it is protected so subclasses
     * can share the same lock.
     */
    protected final Object shareLock = new Object();

    private final String statisticsName;

    /**
     * volatile so that threads calling the increase methods see the new object after a reset.
     */
    private volatile StatisticsData realData;

    public StatisticsBasic(String statisticsName) {
        this.statisticsName = statisticsName;
        // This overridable call runs before any subclass constructor body, so an override must not
        // rely on subclass fields.
        this.realData = creatStatisticsData(statisticsName);
    }

    protected StatisticsData creatStatisticsData(String name) {
        return new CountData(name);
    }

    public String getStatisticsName() {
        return statisticsName;
    }

    protected StatisticsData getRealData() {
        return realData;
    }

    /**
     * Swaps in fresh data, so a caller still holding the old data can print it.
     */
    protected void clearRealData() {
        synchronized (shareLock) {
            realData = creatStatisticsData(statisticsName);
        }
    }

    public void increaseTimeCost(long timeCost) {
        // Increments do nothing when an override supplies data other than CountData.
        if (realData instanceof CountData) {
            ((CountData) realData).timeCost.increase(timeCost);
        }
    }

    public void increaseSuccess(int count) {
        if (realData instanceof CountData) {
            ((CountData) realData).success.increase(count);
        }
    }

    public void increaseError(int count) {
        if (realData instanceof CountData) {
            ((CountData) realData).error.increase(count);
        }
    }

    @Override
    public String readRealInfo() {
        synchronized (shareLock) {
            return toString();
        }
    }

    @Override
    public void reset() {
        clearRealData();
    }

    @Override
    public boolean isValid() {
        return realData.isValid();
    }

    @Override
    public String toString() {
        StatisticsData data = realData;
        // Prints nothing when none of the three counters holds data.
        if (data.isEmpty()) {
            return "";
        }
        return statisticsName + ": " + data;
    }

    private static class CountData extends StatisticsData {
        private final CountValue timeCost = new CountValue("TIME_COST");

        private final CountValue success = new CountValue("SUCCESS");

        private final CountValue error = new CountValue("ERROR");

        CountData(String name) {
            super(name);
        }

        @Override
        public void clearData() {
            // Each counter is brought to zero by adding the negation of its current value.
            timeCost.increase(-timeCost.getValue());
            success.increase(-success.getValue());
            error.increase(-error.getValue());
        }

        @Override
        public boolean isEmpty() {
            return !timeCost.isValid() && !success.isValid() && !error.isValid();
        }

        @Override
        public boolean isValid() {
            // Always valid, so isValid on the outer class holds as long as CountData is in use.
            return true;
        }

        @Override
        public String toString() {
            StringBuilder info = new StringBuilder();
            appendAtomicValue(info, timeCost);
            appendAtomicValue(info, success);
            appendAtomicValue(info, error);
            return info.toString();
        }
    }
}
