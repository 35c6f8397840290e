/*
 * A scheduled task that serializes the alarm reason list to JSON and PUTs it to the alarm-reasons
 * REST path on each run. Only a 200 reply marks the returned TaskResult as successful. The list
 * comes from setAlarmReasons and is read afresh on every run, so it must be set before the first
 * run. The base class receives the task name, a first delay of 10000, a period of 30000, a true
 * flag and a run limit of 100.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.register;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.TimerThreadService;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task.TaskResult;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmReason;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.uuid.UUIDUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 向NM注册告警原因
 *
 */
public class RegisterAlarmReason extends TimerThreadService {
  private static final Logger LOGGER = LoggerFactory.getLogger(RegisterAlarmReason.class);

  private static final int DELAY = 10 * 1000;

  private static final int PERIOD = 30 * 1000;

  private static final int DEFAULT_RUNNING_TIMES = 100;

  private static final int RESPONSE_SUCCESS = 200;

  private static final String ALARM_REASON_URL = "/rest/fault/v1/alarm-reasons";

  private List<AlarmReason> alarmReasons;

  public RegisterAlarmReason() {
    super("RegisterAlarmReason", DELAY, PERIOD, true, DEFAULT_RUNNING_TIMES);
  }

  @Override
  protected TaskResult execute() {
    // The result is created as failed and flips to success only in the 200 branch below.
    TaskResult taskResult = new TaskResult(UUIDUtils.createUuid());
    taskResult.setSuccess(false);
    try {
      RestfulParametes restfulParametes = RestfulParametesBuilder.getRestfulParametes(JsonUtil.toJson(alarmReasons));

      RestfulResponse response = RestfulProxy.put(ALARM_REASON_URL, restfulParametes);
      // An exact 200 check: any other status, such as 204, is logged with its value and the run
      // reports failure.
      if (response.getStatus() == RESPONSE_SUCCESS) {
        taskResult.setSuccess(true);
        LOGGER.warn("Register alarm reasons success.");
      } else {
        LOGGER.error("Register alarm reasons error, return status: {}", response.getStatus());
      }
    } catch (ServiceException e) {
      // The ServiceException is caught and logged here, so it never leaves execute; the result
      // stays failed.
      LOGGER.error("Register alarm reasons error: ", e);
    }
    return taskResult;
  }

  @Override
  protected void onErrorProcess(ServiceException e) {
    // Logs a fixed message only and ignores the exception it is given.
    LOGGER.error("RegisterAlarmReason failed.");
  }

  protected void setAlarmReasons(List<AlarmReason> alarmReasons) {
    this.alarmReasons = alarmReasons;
  }
}
