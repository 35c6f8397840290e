package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.property;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * One scalar value of a compared document and its path.
 */
public class AtomProperty {
  private final String path;

  private Object value;

  /**
   * A JSON text, number or boolean node is kept as its plain value, so match strategies (plain
   * values read from the strategy file) and collected results treat JSON and Map input alike.
   */
  public AtomProperty(String path, Object value) {
    this.path = path;
    this.value = value;
    if (value instanceof JsonNode && ((JsonNode) value).isValueNode() && !((JsonNode) value).isNull()) {
      JsonNode node = (JsonNode) value;
      this.value = node.isTextual() ? node.textValue() : node.isNumber() ? node.numberValue() : node.isBoolean() ? (Object) node.booleanValue() : value;
    }
  }

  public String getPath() { return this.path; }

  public Object getValue() { return this.value; }

  public void setValue(Object value) { this.value = value; }

  /**
   * Returns 1 when both values are equal (numbers by numeric value, so 1 equals 1.0), else 0.
   */
  public int compareTo(AtomProperty other) {
    Object otherValue = null == other ? null : other.getValue();
    if (Objects.equals(value, otherValue)) {
      return 1;
    }
    BigDecimal number = toNumber(value);
    BigDecimal otherNumber = toNumber(otherValue);
    return null != number && null != otherNumber && 0 == number.compareTo(otherNumber) ? 1 : 0;
  }

  private static BigDecimal toNumber(Object object) {
    try {
      return object instanceof Number ? new BigDecimal(object.toString()) : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
