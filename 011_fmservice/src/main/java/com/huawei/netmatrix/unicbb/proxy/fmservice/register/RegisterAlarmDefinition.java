/*
 * A scheduled task that serializes the alarm definition list to JSON and PUTs it to the
 * alarm-definitions REST path. It reports success to its TimerThreadService base only when the
 * reply status is exactly 200. Supply the list through setAlarmDefinitions before the timer fires,
 * because each run sends whatever the field holds at that moment. The constructor passes the base
 * class the task name, a first delay of 10 * 1000 = 10000, a period of 30000, a true flag and a
 * limit of 100 runs.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.register;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.TimerThreadService;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task.TaskResult;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmDefinition;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.uuid.UUIDUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 向UNC注册告警定义
 *
 */
public class RegisterAlarmDefinition extends TimerThreadService {

  private static final Logger LOGGER = LoggerFactory.getLogger(RegisterAlarmDefinition.class);

  /**
   * 首次执行延迟时间
   */
  private static final int DELAY = 10 * 1000;

  /**
   * 定时周期
   */
  private static final int PERIOD = 30 * 1000;

  /**
   * 默认执行次数
   */
  private static final int DEFAULT_RUNNING_TIMES = 100;

  /**
   * 响应成功值
   */
  private static final int RESPONSE_SUCCESS = 200;

  /**
   * 注册告警定义url
   */
  private static final String ALARM_DEFINITIONS_URL = "/rest/fault/v1/alarm-definitions";
  private List<AlarmDefinition> alarmDefinitions;

  public RegisterAlarmDefinition() {
    super("RegisterAlarmDefinition", DELAY, PERIOD, true, DEFAULT_RUNNING_TIMES);
  }

  @Override
  protected TaskResult execute() {
    // The result starts as failed, so any outcome other than an exact 200 reply returns a failed
    // result. This includes a ServiceException caught below.
    TaskResult taskResult = new TaskResult(UUIDUtils.createUuid());
    taskResult.setSuccess(false);
    try {
      RestfulParametes restfulParametes = RestfulParametesBuilder.getRestfulParametes(JsonUtil.toJson(alarmDefinitions));
      RestfulResponse response = RestfulProxy.put(ALARM_DEFINITIONS_URL, restfulParametes);
      // Only exactly 200 counts as success. A 201 or 204 reply falls into the else branch, is
      // logged as an error, and the run reports failure.
      if (response.getStatus() == RESPONSE_SUCCESS) {
        taskResult.setSuccess(true);
        LOGGER.warn("Register alarm definitions success.");
      } else {
        LOGGER.error("Register alarm definitions error, return status: {}", response.getStatus());
      }
    } catch (ServiceException e) {
      // The exception is logged and swallowed, so execute never throws it. The failed result built
      // above is returned instead.
      LOGGER.error("Register alarm definitions error: ", e);
    }
    return taskResult;
  }

  @Override
  protected void onErrorProcess(ServiceException e) {
    // Only a fixed message is logged here; the exception passed in is neither logged nor rethrown.
    LOGGER.error("RegisterAlarmDefinition failed.");
  }

  /**
   * Replaces the list that later runs will send. Setting it between runs changes what the next PUT
   * carries.
   */
  protected void setAlarmDefinitions(List<AlarmDefinition> alarmDefinitions) {
    this.alarmDefinitions = alarmDefinitions;
  }
}
