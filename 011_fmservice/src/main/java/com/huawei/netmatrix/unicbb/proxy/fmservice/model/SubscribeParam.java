/*
 * Request body posted to register an alarm subscription. AlarmsSubscribeService fills url, method
 * and condition, and leaves changedFields unset.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 告警订阅参数实体
 */
@Getter
@Setter
public class SubscribeParam {
  private String url;
  private String method;
  private List<String> changedFields;
  private Condition condition;
}
