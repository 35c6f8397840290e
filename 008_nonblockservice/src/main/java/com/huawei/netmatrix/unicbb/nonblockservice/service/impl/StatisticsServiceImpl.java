/*
 * Periodic timer that logs the current figures of each registered counter and resets them all once
 * a statistics interval has passed. Counters are added and removed through addStatistics and
 * removeStatistics. On each timer run, execute joins every valid counter's non-empty readRealInfo,
 * each after a line separator, into one WARN entry, then calls reset. By default the name is
 * STATISTICS, with no initial delay, a one-minute period and a one-day interval.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.nonblockservice.service.StatisticsService;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task.TaskResult;
import com.huawei.netmatrix.unicbb.nonblockservice.statistics.StatisticsAble;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 统计服务实现类<br>
 * 自带默认统计时长
 * <p>
 *
 */
public class StatisticsServiceImpl extends TimerThreadService implements StatisticsService {
    private static final Logger LOGGER = LoggerFactory.getLogger(StatisticsServiceImpl.class);
    private static final String SERVICE_NAME = "STATISTICS";
    /**
     * 86 400 000 ms; the product fits in int before it is widened to long.
     */
    private static final long TIME_UNIT_DAY = 1000 * 60 * 60 * 24;
    private static final long TIME_UNIT_MINUTE = 1000 * 60;
    private static final long PERIOD = TIME_UNIT_MINUTE;

    /**
     * Copy-on-write so the timer thread can iterate while other threads add or remove counters.
     */
    private final List<StatisticsAble> statisticsList = new CopyOnWriteArrayList<StatisticsAble>();
    private long beginTime = System.currentTimeMillis();
    private long statisticsInterval = TIME_UNIT_DAY;

    public StatisticsServiceImpl(String name, long initDelay, long period, long statisticsInterval) {
        super(name, initDelay, period);
        // Only this constructor sets the reset interval; the other constructors keep one day.
        this.statisticsInterval = statisticsInterval;
    }

    public StatisticsServiceImpl() {
        super(SERVICE_NAME, 0, PERIOD);
    }

    public StatisticsServiceImpl(String name) {
        super(name, 0, PERIOD);
    }

    @Override
    public void addStatistics(StatisticsAble statisticsAble) {
        if (statisticsAble != null) {
            // Null is ignored, and a counter already present by equals is not added twice, so
            // callers can register on every task.
            if (!statisticsList.contains(statisticsAble)) {
                statisticsList.add(statisticsAble);
            }
        }
    }

    @Override
    protected TaskResult execute() throws ServiceException {
        if (statisticsList.size() > 0) {
            StringBuilder info = new StringBuilder();
            for (StatisticsAble statisticsAble : statisticsList) {
                if (!statisticsAble.isValid()) {
                    continue;
                }
                String message = statisticsAble.readRealInfo();
                if (!StringUtils.isEmpty(message)) {
                    info.append(System.getProperty("line.separator"));
                    info.append(message);
                }
            }

            if (info.length() > 0) {
                LOGGER.warn(info.toString());
            }
        }
        reset();
        // Returning null means TimerThreadService never counts a run of this timer as a success.
        return null;
    }

    @Override
    protected void onErrorProcess(ServiceException serviceException) {
        LOGGER.error("error in statistics.", serviceException);
    }

    @Override
    public void removeStatistics(StatisticsAble statisticsAble) {
        if (statisticsAble != null) {
            statisticsList.remove(statisticsAble);
        }
    }

    private void reset() {
        // With the one-day interval checked each minute, counters reset at the first run more than
        // 86 400 000 ms after beginTime, and the window restarts from then.
        if (System.currentTimeMillis() - beginTime > statisticsInterval) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn(this.getServiceName() + " statistics interval is rest.");
            }
            for (StatisticsAble statisticsAble : statisticsList) {
                statisticsAble.reset();
            }
            beginTime = System.currentTimeMillis();
        }
    }

}
