/*
 * Records executing and maximum parallel thread counts per timestamp into the real data object
 * held by StatisticsBasic, and renders it as the statistics name followed by the timestamped
 * lines. readRealInfo holds shareLock while it fetches the real data, calls clearRealData and then
 * renders the fetched object; toString renders without clearing.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.statistics;

import org.apache.commons.lang.StringUtils;

public class ParallelThreadStatistics extends StatisticsBasic {

    public ParallelThreadStatistics (String name) {
        super(name);
    }

    @Override
    protected StatisticsData creatStatisticsData (String name) {
        return new ParallelThreadStatisticData(name);
    }

    public void executingCount (long count, String timestamp) {
        record(ParallelThreadStatisticData.EXECUTING_COUNT, timestamp, count);
    }

    public void maxParallelCount (long count, String timestamp) {
        record(ParallelThreadStatisticData.MAX_PARALLEL_COUNT, timestamp, count);
    }

    @Override
    public String readRealInfo () {
        synchronized (shareLock) {
            StatisticsData realData = getRealData();
            clearRealData();
            return toString(realData);
        }
    }

    private void record (String executingCount, String timestamp, long count) {
        // If the real data is any other StatisticsData type, the sample is dropped without notice.
        if (getRealData() instanceof ParallelThreadStatisticData) {
            ParallelThreadStatisticData realData = (ParallelThreadStatisticData) getRealData();
            realData.record(executingCount, timestamp, count);
        }
    }

    @Override
    public String toString () {
        return toString(getRealData());
    }

    private String toString (StatisticsData realData) {
        // Empty data yields an empty string rather than a bare name.
        if (realData.isEmpty()) {
            return "";
        }
        StringBuilder info = new StringBuilder();
        info.append(getStatisticsName()).append(": ");
        String realDataText = realData.toString();
        // The name and colon are still returned when the data's text is empty; the trailing line
        // separator is added only when there is text.
        if (!StringUtils.isEmpty(realDataText)) {
            info.append(realDataText).append(System.lineSeparator());
        }
        return info.toString();
    }
}
