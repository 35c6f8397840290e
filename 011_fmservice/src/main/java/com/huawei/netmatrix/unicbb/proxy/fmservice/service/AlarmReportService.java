package com.huawei.netmatrix.unicbb.proxy.fmservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmMo;

import java.util.List;

/**
 * 告警上报service
 */
public interface AlarmReportService {
  /**
   * 告警上报
   *
   * @param alarmRecord 告警记录
   */
  void reportAlarm(AlarmMo alarmRecord) throws ServiceException;

  /**
   * 告警上报
   *
   * @param alarmRecord 告警记录
   */
  void reportAlarm(List<AlarmMo> alarmRecord) throws ServiceException;
}
