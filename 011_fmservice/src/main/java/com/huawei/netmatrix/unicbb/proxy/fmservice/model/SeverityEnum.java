/*
 * Maps severity codes taken from AlarmMoConstant to constants; Jackson writes the int through
 * @JsonValue and reads it back through getItem. getItem scans values() in declaration order,
 * returns the first constant with an equal code, and returns null when none matches.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.huawei.netmatrix.unicbb.proxy.fmservice.constants.AlarmMoConstant;

public enum SeverityEnum {
    CRITICAL(AlarmMoConstant.CRITICAL),
    MAJOR(AlarmMoConstant.MAJOR),
    MINOR(AlarmMoConstant.MINOR),
    WARNING(AlarmMoConstant.WARNING),
    NORMAL(AlarmMoConstant.NORMAL);
    @JsonValue
    private final int value;

    SeverityEnum(int value) {
      this.value = value;
    }

    @JsonCreator
    public static SeverityEnum getItem(int value) {
      for (SeverityEnum severityEnum : SeverityEnum.values()) {
        if (severityEnum.getValue() == value) {
          return severityEnum;
        }
      }
      return null;
    }

    public int getValue() {
      return this.value;
    }
}
