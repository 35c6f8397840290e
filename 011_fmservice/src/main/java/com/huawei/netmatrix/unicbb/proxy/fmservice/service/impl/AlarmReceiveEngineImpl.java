/*
 * Receives a batch of alarm records and splits it by alarm ID. Each group goes to the inherited
 * event-receive machinery as one event whose body is the group's JSON and which carries the
 * request's HttpContext. The alarm IDs this engine reports are the keys of the inherited
 * messageReceiveMap at the moment of the call. AlarmsSubscribeService reads those IDs, together
 * with fmCallbackUrl, to register the forward rule for this engine.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.nonblockservice.event.Event;
import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiveServiceImpl;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmMo;
import com.huawei.netmatrix.unicbb.proxy.fmservice.service.AlarmReceiveEngine;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * 告警北向接收引擎实现
 */
public class AlarmReceiveEngineImpl extends EventReceiveServiceImpl implements AlarmReceiveEngine {
    private static final String SERVICE_NAME = "AlarmReceiveEngine";

    private String fmCallbackUrl;

    /**
     * With no arguments, the engine uses the fixed service name.
     */
    public AlarmReceiveEngineImpl() {
        super(SERVICE_NAME);
    }

    public AlarmReceiveEngineImpl(String name) {
        super(name);
    }

    public AlarmReceiveEngineImpl(String serviceName, int maxParallelNum) {
        super(serviceName, maxParallelNum);
    }

    @Override
    public void execute(List<AlarmMo> alarmRecordList, HttpContext httpContext) throws ServiceException {
        // A null or empty list returns before anything is grouped or sent.
        if (CollectionUtils.isEmpty(alarmRecordList)) {
            return;
        }

        // 根据alarmID分组
        Map<String, List<AlarmMo>> alarmIdMaps = groupAlarmByAlarmId(alarmRecordList);

        // Example: records with alarm IDs A, B, A give two events. The event for A carries a JSON
        // array of two records and the event for B an array of one. Map order decides which is
        // sent first.
        for (Map.Entry<String, List<AlarmMo>> entry : alarmIdMaps.entrySet()) {
            // 告警投递至对应的订阅事件队列中
            String alarmId = entry.getKey();

            Event event = new Event(alarmId, JsonUtil.toJson(entry.getValue()));
            event.setHttpContext(httpContext);

            super.receiveEvent(event);
        }
    }

    @Override
    public List<String> getAlarmIdList() {
        // Returns a new ArrayList copied from the keys, so later changes to the map do not show in
        // the caller's list. With no keys, the immutable empty list is returned.
        if (CollectionUtils.isNotEmpty(this.messageReceiveMap.keySet())) {
            return new ArrayList<>(this.messageReceiveMap.keySet());
        }
        return Collections.emptyList();
    }

    @Override
    public String getFmCallbackUrl() {
        return fmCallbackUrl;
    }

    public void setFmCallbackUrl(String fmCallbackUrl) {
        this.fmCallbackUrl = fmCallbackUrl;
    }

    /**
     * groupingBy throws NullPointerException for a record whose alarm ID is null. That aborts the
     * whole batch before any event is sent.
     */
    private Map<String, List<AlarmMo>> groupAlarmByAlarmId(List<AlarmMo> alarmRecordList) {
        return alarmRecordList.stream().collect(Collectors.groupingBy(AlarmMo::getAlarmId));
    }
}
