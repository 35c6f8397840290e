package com.huawei.netmatrix.unicbb.proxy.fmservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmMo;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmQueryParam;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.CsnsQueryResult;

import java.util.List;

/**
 * 当前告警查询接口
 */
public interface CurrentAlarmQueryService {
  /**
   * 查询告警Csn
   *
   * @param param 告警查询参数，包含告警查询条件，筛选条件，分页参数等
   * @return 告警基本信息Csn
   */
  CsnsQueryResult queryAlarmCsnsByFieldFilters(AlarmQueryParam param) throws ServiceException;

  /**
   * 根据告警Csn批量查询告警
   *
   * @param csns 告警Csn
   * @return 告警记录
   */
  List<AlarmMo> queryAlarmBasicRecordByCsns(List<Integer> csns) throws ServiceException;

  /**
   * 根据校报查询参数，批量查询告警详情
   *
   * @param param 告警查询参数
   * @return 告警详情
   */
  List<AlarmMo> batchQueryAlarmBasicRecord(AlarmQueryParam param) throws ServiceException;
}
