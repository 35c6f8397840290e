/*
 * Maps clear-category codes 1 and 2 to constants for JSON: @JsonValue writes the int, and the
 * @JsonCreator getItem scans values() in declaration order. An unmatched code such as 3 yields
 * null rather than an exception, so deserialized fields may be null.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ClearCategoryEnum {
    /**
     * Automatically detected and automatically cleared.
     */
    ADAC(1),
    /**
     * Automatically detected and manually cleared.
     */
    ADMC(2);
    @JsonValue
    private final int value;

    ClearCategoryEnum(int value) {
      this.value = value;
    }

    @JsonCreator
    public static ClearCategoryEnum getItem(int value) {
      for (ClearCategoryEnum clearCategoryEnum : ClearCategoryEnum.values()) {
        if (clearCategoryEnum.getValue() == value) {
          return clearCategoryEnum;
        }
      }
      return null;
    }

    public int getValue() {
      return this.value;
    }
}
