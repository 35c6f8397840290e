package com.huawei.netmatrix.unicbb.nonblockservice.service;

import com.huawei.netmatrix.unicbb.nonblockservice.statistics.StatisticsAble;

/**
 * <p>
 * 统计服务接口<br>
 * 统计计数器添加、移除
 * <p>
 *
 */
public interface StatisticsService {
    /**
     * 添加统计计数.
     * @param statisticsAble  接口
     */
    void addStatistics(StatisticsAble statisticsAble);

    /**
     * 移除统计计数.
     * @param statisticsAble  ：接口
     */
    void removeStatistics(StatisticsAble statisticsAble);
}
