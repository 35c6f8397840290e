package com.huawei.netmatrix.unicbb.proxy.fmservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmMo;

import java.util.List;

/**
 * 告警北向接收引擎
 */
public interface AlarmReceiveEngine {
  /**
   * 告警列表入参key
   */
  String ALARM_LIST_KEY = "ALARM_LIST_KEY";

  /**
   * 获取告警id列表
   *
   * @return AlarmID列表
   */
  List<String> getAlarmIdList();

  /**
   * 获取告警回调路径
   *
   * @return 告警回调路径
   */
  String getFmCallbackUrl();

  /**
   * 接收告警
   *
   * @param alarmRecordList 告警详情
   * @param httpContext     http请求上下文
   */
  void execute(List<AlarmMo> alarmRecordList, HttpContext httpContext) throws ServiceException;
}
