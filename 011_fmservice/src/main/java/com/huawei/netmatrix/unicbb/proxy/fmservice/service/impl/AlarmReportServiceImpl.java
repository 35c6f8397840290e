/*
 * Reports alarms by PUTting the JSON-serialized record list to the alarms REST path. The
 * single-record method wraps its argument in a one-element list and delegates, so both methods
 * share one request and one error handling. An error reply becomes a ServiceException naming the
 * path and the error message. A reply without content is only logged and treated as finished.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmMo;
import com.huawei.netmatrix.unicbb.proxy.fmservice.service.AlarmReportService;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnErrorException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnNullException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AlarmReportServiceImpl implements AlarmReportService {
  private static final Logger LOGGER = LoggerFactory.getLogger(AlarmReportServiceImpl.class);
  private static final String ALARM_URL = "/rest/fault/v1/alarms";

  /**
   * 告警上报
   *
   * @param alarmRecord 告警记录
   */
  @Override
  public void reportAlarm(AlarmMo alarmRecord) throws ServiceException {
    // singletonList accepts a null element, so a null record is still sent as a one-element list
    // rather than rejected here.
    reportAlarm(Collections.singletonList(alarmRecord));
  }

  /**
   * 告警上报
   *
   * @param alarmRecord 告警记录
   */
  @Override
  public void reportAlarm(List<AlarmMo> alarmRecord) throws ServiceException {
    LOGGER.info("Start to invoke reportAlarm, alarmRecord [{}].", JsonUtil.toJson(alarmRecord));
    // The parameters are built outside the try block, so any exception raised while building them
    // propagates to the caller unchanged.
    RestfulParametes restfulParametes = RestfulParametesBuilder.getRestfulParametes(JsonUtil.toJson(alarmRecord));
    try {
      RestfulResponse response = RestfulProxy.put(ALARM_URL, restfulParametes);
      LOGGER.info("SUCCESS to invoke reportAlarm, result is [{}][{}].", response.getStatus(), response.getResponseContent());
    } catch (ServiceReturnErrorException e) {
      LOGGER.error("Report alarm error, return status:{}", e.getErrorMsg());
      // The error is rethrown as a ServiceException whose message starts with the alarms path, so
      // the caller learns the report failed.
      throw new ServiceException(ALARM_URL + " : response " + e.getErrorMsg());
    } catch (ServiceReturnNullException e) {
      // Nothing is thrown for an empty reply, so the caller cannot tell this case apart from a
      // successful report.
      LOGGER.error("{}, response json is null.", ALARM_URL);
    }
  }
}
