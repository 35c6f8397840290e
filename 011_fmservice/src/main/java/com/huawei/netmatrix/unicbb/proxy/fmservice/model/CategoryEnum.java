/*
 * Maps alarm category codes 1, 2 and 3 to constants for JSON: @JsonValue writes the int, and
 * getItem, the @JsonCreator, scans values() and returns null for any other code.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum CategoryEnum {
    ALARM(1),
    RECOVERY(2),
    EVENT(3);
    @JsonValue
    private final int value;

    CategoryEnum(int value) {
      this.value = value;
    }

    @JsonCreator
    public static CategoryEnum getItem(int value) {
      for (CategoryEnum categoryEnum : CategoryEnum.values()) {
        if (categoryEnum.getValue() == value) {
          return categoryEnum;
        }
      }
      return null;
    }

    public int getValue() {
      return this.value;
    }
}
