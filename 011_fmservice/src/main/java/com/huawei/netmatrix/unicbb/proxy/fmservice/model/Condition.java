/*
 * Collects the filters of an alarm query: each list narrows the query by one attribute, and
 * workOrderId narrows it by a single order. Change states are stored as plain integers, and the
 * nested enum supplies the numbers for them.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import java.util.List;

/**
 * Query condition。
 * 查询过滤条件。
 */
public class Condition {

    /**
     * 告警ID。
     */
    private List<String> alarmIds;
    /**
     * 网元DN。
     */
    private List<Long> meDns;
    /**
     * 基础数据字典中的设备类型的Key。
     */
    private List<String> meTypes;
    /**
     * 告警级别。
     */
    private List<Integer> severitys;
    /**
     * 产生告警的租户id。
     */
    private List<String> tenantIds;
    /**
     * 产生该告警的资源类别。
     */
    private List<String> meCategorys;
    /**
     * 告警状态,具体值由枚举类表示。
     */
    private List<Integer> changeFlags;
    /**
     * 工单id。
     */
    private Integer workOrderId;

    /**
     * Maps change states to the numbers stored in changeFlags and in AlarmMo.changeFlag: ADD is 1,
     * MODIFY is 2 and DELETE is 3. The list holds the numbers rather than the constants, so
     * callers pass getId() values. For example, ADD.getId() gives 1, the value AlarmMo.isAddAlarm
     * tests for.
     */
    public enum ChangeFlagsEnum {
      ADD(1),
      MODIFY(2),
      DELETE(3);

      private final int id;

      ChangeFlagsEnum(int id) {
        this.id = id;
      }

      public int getId() {
        return id;
      }
    }

    /**
     * Each setter keeps the list passed in, not a copy, so later changes to the caller's list show
     * up in this condition.
     */
    public void setAlarmIds(List<String> alarmIds) {
      this.alarmIds = alarmIds;
    }

    public void setMeDns(List<Long> meDns) {
      this.meDns = meDns;
    }

    public void setMeTypes(List<String> meTypes) {
      this.meTypes = meTypes;
    }

    public void setSeveritys(List<Integer> severitys) {
      this.severitys = severitys;
    }

    public void setTenantIds(List<String> tenantIds) {
      this.tenantIds = tenantIds;
    }

    public void setMeCategorys(List<String> meCategorys) {
      this.meCategorys = meCategorys;
    }

    public void setChangeFlags(List<Integer> changeFlags) {
      this.changeFlags = changeFlags;
    }

    /**
     * Boxed, so it can be null, which a primitive field could not be.
     */
    public void setWorkOrderId(Integer workOrderId) {
      this.workOrderId = workOrderId;
    }

    public List<String> getAlarmIds() {
      return this.alarmIds;
    }

    public List<Long> getMeDns() {
      return this.meDns;
    }

    public List<String> getMeTypes() {
      return this.meTypes;
    }

    public List<Integer> getSeveritys() {
      return this.severitys;
    }

    public List<String> getTenantIds() {
      return this.tenantIds;
    }

    public List<String> getMeCategorys() {
      return this.meCategorys;
    }

    public List<Integer> getChangeFlags() {
      return this.changeFlags;
    }

    public Integer getWorkOrderId() {
      return this.workOrderId;
    }
}
