/*
 * Connects the event queue worker base to an optional statistics service and to one statistics
 * record named after the service. After construction, init registers that record with the
 * statistics service if one is set. Subclasses update the same record while dispatching.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.event;

import com.huawei.netmatrix.unicbb.nonblockservice.service.StatisticsService;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.QueueThreadService;
import com.huawei.netmatrix.unicbb.nonblockservice.statistics.StatisticsBasic;

import javax.annotation.PostConstruct;

public abstract class EventServiceBase extends QueueThreadService<Event> {

    /**
     * Null unless passed to the four-argument constructor or the setter; if it is set only after
     * init has run, the record is never registered.
     */
    protected StatisticsService statisticsService;

    private StatisticsBasic eventStatistics;

    public EventServiceBase(String serviceName) {
        super(serviceName);
    }

    public EventServiceBase(String serviceName, int maxParallelNum) {
        super(serviceName, maxParallelNum);
    }

    public EventServiceBase(String serviceName, int maxParallelNum, int maxQueueCapacity) {
        super(serviceName, maxParallelNum, maxQueueCapacity);
    }

    public EventServiceBase(String serviceName, int maxParallelNum, int maxQueueCapacity,
                            StatisticsService statisticsService) {
        super(serviceName, maxParallelNum, maxQueueCapacity);
        this.statisticsService = statisticsService;
    }

    @PostConstruct
    public void init() {
        if (statisticsService != null) {
            // Registers the same record that dispatch later updates, because getEventStatistics
            // creates it once and then reuses it.
            statisticsService.addStatistics(getEventStatistics());
        }
    }

    /**
     * 获取事件统计。未重写则生成默认
     * 
     * @return StatisticsBasic
     */
    protected StatisticsBasic getEventStatistics() {
        // Created on first use and then reused; a subclass that overrides this method changes
        // which record both init and dispatch use.
        if (eventStatistics == null) {
            eventStatistics = new StatisticsBasic(getServiceName());
        }
        return eventStatistics;
    }

    public void setStatisticsService(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }
}
