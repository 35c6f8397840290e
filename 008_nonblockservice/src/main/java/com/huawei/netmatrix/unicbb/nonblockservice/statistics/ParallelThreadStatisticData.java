/*
 * Holds parallel-thread samples grouped by timestamp. record stores a value under a metric name
 * inside the map for its timestamp string, and toString renders each timestamp as a formatted date
 * line followed by its values. The outer map keeps timestamps in first-recorded order, while each
 * inner HashMap has no defined order. The timestamp keys must be decimal epoch milliseconds,
 * because toString parses them with Long.parseLong. Neither map is synchronized.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.statistics;

import com.huawei.netmatrix.unicbb.nonblockservice.statistics.values.AtomicValue;
import com.huawei.netmatrix.unicbb.nonblockservice.statistics.values.RecordValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ParallelThreadStatisticData extends StatisticsData {

    static final String EXECUTING_COUNT = "EXECUTING_COUNT";

    static final String MAX_PARALLEL_COUNT = "MAX_PARALLEL_COUNT";

    /**
     * Keyed by timestamp string, then by metric name.
     */
    private final Map<String, Map<String, AtomicValue>> atomicValueMap = new LinkedHashMap<String, Map<String, AtomicValue>>();

    public ParallelThreadStatisticData (String name) {
        super(name);
    }

    @Override
    public void clearData () {
        atomicValueMap.clear();
    }

    @Override
    public boolean isEmpty () {
        return atomicValueMap.isEmpty();
    }

    @Override
    public boolean isValid () {
        return true;
    }

    /**
     * Creates the per-timestamp map the first time a timestamp appears; in both branches the name
     * gets a fresh RecordValue, so record("EXECUTING_COUNT", "1000", 3) followed by
     * record("EXECUTING_COUNT", "1000", 5) leaves one entry holding 5.
     */
    public void record (String name, String timeStamp, long value) {
        if (!atomicValueMap.containsKey(timeStamp)) {
            Map<String, AtomicValue> value1 = new HashMap<String, AtomicValue>();
            RecordValue recordValue = new RecordValue(name);
            recordValue.setValue(value);
            value1.put(name, recordValue);
            atomicValueMap.put(timeStamp, value1);
        }
        else {
            RecordValue recordValue = new RecordValue(name);
            recordValue.setValue(value);
            atomicValueMap.get(timeStamp).put(name, recordValue);
        }
    }

    @Override
    public String toString () {
        if (atomicValueMap.isEmpty()) {
            return "";
        }
        StringBuilder info = new StringBuilder();
        Iterator<Map.Entry<String, Map<String, AtomicValue>>> atomicValueSet = atomicValueMap.entrySet().iterator();
        // The pattern ends with a space and another space is appended after the date, so each line
        // starts with the date followed by two spaces.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS ", Locale.ROOT);
        while (atomicValueSet.hasNext()) {
            Map.Entry<String, Map<String, AtomicValue>> atomicValueEntry = atomicValueSet.next();
            // Every timestamp begins with a line separator, so a non-empty result starts with one;
            // a non-numeric key throws NumberFormatException here.
            info.append(System.lineSeparator())
                .append(simpleDateFormat.format(new Date(Long.parseLong(atomicValueEntry.getKey())))).append(' ');
            Iterator<Map.Entry<String, AtomicValue>> valuesIter = atomicValueEntry.getValue().entrySet().iterator();
            while (valuesIter.hasNext()) {
                AtomicValue atomicValue = valuesIter.next().getValue();
                // Formatting of each value is left to the inherited appendAtomicValue.
                appendAtomicValue(info, atomicValue);
            }
        }
        return info.toString();
    }
}
