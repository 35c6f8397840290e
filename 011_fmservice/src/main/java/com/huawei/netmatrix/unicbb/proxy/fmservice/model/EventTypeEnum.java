/*
 * Maps event type codes to constants. Jackson writes each constant as its int code and reads it
 * back through getItem.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum EventTypeEnum {
    COMMUNICATION(1),
    ENVIRONMENT(2),
    EQUIPMENT(3),
    INTEGRITY(4),
    OPERATION(5),
    PHYSICAL(6),
    PROCESS_ERROR(7),
    SECURITY(8),
    SERVICE_QUALITY(9),
    TIME_DOMAIN(10),
    THRESHOLD(18);
    @JsonValue
    private final int value;

    EventTypeEnum(int value) {
      this.value = value;
    }
    /**
     * Scans the constants in order. The codes are not contiguous, so 11 to 17, or any other
     * unlisted code, returns null and deserializes to a null field instead of failing.
     */
    @JsonCreator
    public static EventTypeEnum getItem(int value) {
      for (EventTypeEnum eventTypeEnum : EventTypeEnum.values()) {
        if (eventTypeEnum.getValue() == value) {
          return eventTypeEnum;
        }
      }
      return null;
    }

    public int getValue() {
      return this.value;
    }
}
