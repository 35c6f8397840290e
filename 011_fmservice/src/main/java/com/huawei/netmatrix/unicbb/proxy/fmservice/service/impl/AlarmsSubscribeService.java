/*
 * A scheduled task that registers an alarm forward rule for each AlarmReceiveEngine it is given,
 * retrying only the engines still pending. Each run posts a SubscribeParam built from an engine's
 * alarm IDs and callback URL. It then drops from the shared list every engine whose reply was 200
 * or 409, and reports success once the list is empty. The constructor's list is mutated in place,
 * so it must support removal, and the caller sees the same shrinking list.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.TimerThreadService;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task.TaskResult;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.Condition;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.SubscribeParam;
import com.huawei.netmatrix.unicbb.proxy.fmservice.service.AlarmReceiveEngine;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnErrorException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.util.CollectionUtils;

/**
 * 告警订阅服务
 *
 */
public class AlarmsSubscribeService extends TimerThreadService {
  public static final String SUBSCRIBE_ALARMS_SERVICE = "AlarmsSubscribeService";

  private static final Logger LOGGER = LoggerFactory.getLogger(AlarmsSubscribeService.class);

  private static final String REGISTER_ALARM_SUBSCRIBE_URL = "/rest/fault/v1/forward-rules";

  private static final int DELAY = 0;

  private static final int PERIOD = 60;

  private static final int MAX_RUNNING_TIMES = 60;

  /**
   * The reference is final, but the contents shrink as engines subscribe. A fixed-size list such
   * as Arrays.asList throws UnsupportedOperationException on the first removal.
   */
  private final List<AlarmReceiveEngine> alarmReceiveEngines;

  public AlarmsSubscribeService(List<AlarmReceiveEngine> alarmReceiveEngines) {
    super(SUBSCRIBE_ALARMS_SERVICE, DELAY, PERIOD, true, MAX_RUNNING_TIMES);
    this.alarmReceiveEngines = alarmReceiveEngines;
  }

  private int subscribeAlarmsRequest(List<String> alarmIds, String callbackUrl) {
    // An empty ID list is reported as 200 without any request. The engine is therefore treated as
    // subscribed and is not retried, even if IDs appear later.
    if (CollectionUtils.isEmpty(alarmIds)) {
      LOGGER.error("subscribe alarms has no alarmIds. the callbackUrl: {}", callbackUrl);
      return HttpStatus.OK.value();
    }

    LOGGER.warn("subscribe alarms alarmId = {}, callbackUrl: {}", alarmIds, callbackUrl);
    try {
      SubscribeParam subscribeParam = buildSubscribeParam(alarmIds, callbackUrl);
      RestfulParametes restfulParametes = RestfulParametesBuilder.getRestfulParametes(JsonUtil.toJson(subscribeParam));
      RestfulResponse restfulResponse = RestfulProxy
          .post(REGISTER_ALARM_SUBSCRIBE_URL, restfulParametes, null);
      LOGGER.warn("subscribe alarms return status code : {}", restfulResponse.getStatus());
      // The returned status is passed back unchanged. execute accepts only 200 or 409, so a 201
      // reply leaves the engine pending for the next run.
      return restfulResponse.getStatus();
    } catch (ServiceReturnErrorException e) {
      int httpCode = e.getHttpStatus();
      if (HttpStatus.CONFLICT.value() == httpCode) {
        LOGGER.error("subscribe alarms response code= {}(resource conflict).",
            HttpStatus.CONFLICT.value());
      }
      if (HttpStatus.INTERNAL_SERVER_ERROR.value() == httpCode) {
        LOGGER.error("subscribe alarms response code= {}(subscribe error).",
            HttpStatus.INTERNAL_SERVER_ERROR.value());
      }
      // The status from the error reply is returned. A 409 counts as already subscribed in
      // execute, while 500 or any other code keeps the engine for another try.
      return httpCode;
    } catch (ServiceException e) {
      LOGGER.error("subscribe alarms exception : ", e);
      // Other service failures are mapped to 500, which keeps the engine in the pending list.
      return HttpStatus.INTERNAL_SERVER_ERROR.value();
    }
  }

  private SubscribeParam buildSubscribeParam(List<String> alarmId, String callbackUrl) {
    SubscribeParam subscribeParam = new SubscribeParam();
    subscribeParam.setUrl(callbackUrl);
    // The callback is registered for POST. Only url, method and the alarm-ID condition are filled.
    subscribeParam.setMethod(HttpMethod.POST.name());
    Condition condition = new Condition();
    condition.setAlarmIds(alarmId);
    subscribeParam.setCondition(condition);
    return subscribeParam;
  }

  @Override
  protected TaskResult execute() throws ServiceException {
    // The result has a null ID and starts as failed. It stays failed while any engine remains
    // pending.
    TaskResult result = new TaskResult(null, false);
    //遍历所有订阅实体，订阅成功则从列表中移除
    alarmReceiveEngines.removeIf(alarmReceiveEngine -> {
      // Example: engine E1 has IDs [X] and gets a 200 reply, E2 gets 500, and E3 has no IDs. E1
      // and E3 are removed and E2 stays, so this run fails and the next run posts for E2 alone.
      int retCode = subscribeAlarmsRequest(alarmReceiveEngine.getAlarmIdList(),
          alarmReceiveEngine.getFmCallbackUrl());
      return HttpStatus.OK.value() == retCode || HttpStatus.CONFLICT.value() == retCode;
    });

    // An empty list succeeds without sending any request. This includes a list that was empty from
    // construction.
    if (alarmReceiveEngines.isEmpty()) {
      result.setSuccess(true);
    }
    return result;
  }

  /**
   * Left empty: the ServiceException cases of each request are already turned into status codes
   * inside subscribeAlarmsRequest.
   */
  @Override
  protected void onErrorProcess(ServiceException e) {
    
  }
}
