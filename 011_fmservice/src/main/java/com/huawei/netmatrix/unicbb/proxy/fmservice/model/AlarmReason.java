/*
 * Holds one cause and one repair suggestion for an alarm. It is tied to the alarm by alarmId and
 * alarmGroupId and identified within its group by reasonId.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

/**
 * Lombok builds the all-args constructor in field declaration order (alarmId, alarmGroupId,
 * reasonId, causes, repairAction), so moving a field changes its parameter order. The fields are
 * package-private, so classes in this package can also read and write them without the accessors.
 */
@AllArgsConstructor
@NoArgsConstructor
public class AlarmReason {

    /**
     * 告警ID，用于区分不同的告警
     */
    String alarmId;

    /**
     * 告警分组ID。唯一标识一组告警
     */
    String alarmGroupId;

    /**
     * 告警原因序列ID
     * 在一组原因中的唯一ID不重复
     */
    int reasonId;

    /**
     * 产生的原因
     */
    String causes;

    /**
     * 告警可能的处理建议
     */
    String repairAction;

    public void setAlarmId(String alarmId) {
      this.alarmId = alarmId;
    }

    public void setAlarmGroupId(String alarmGroupId) {
      this.alarmGroupId = alarmGroupId;
    }

    public void setReasonId(int reasonId) {
      this.reasonId = reasonId;
    }

    public void setCauses(String causes) {
      this.causes = causes;
    }

    public void setRepairAction(String repairAction) {
      this.repairAction = repairAction;
    }

    public String getAlarmId() {
      return this.alarmId;
    }

    public String getAlarmGroupId() {
      return this.alarmGroupId;
    }

    public int getReasonId() {
      return this.reasonId;
    }

    public String getCauses() {
      return this.causes;
    }

    public String getRepairAction() {
      return this.repairAction;
    }
}
