/*
 * Records how one atomic property compares between the base and actual documents. It keeps the two
 * values and a name taken from the base side of the path. It decides equality either by itself or
 * by handing the check to a matching proxy.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.property;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IAtomPropertyComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IMatchedProxy;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;

public final class AtomPropertyComparedResult implements IAtomPropertyComparedResult {
  private final String propertyName;

  private final AtomProperty baseValue;

  private final AtomProperty actualValue;

  public AtomPropertyComparedResult(IPath identify, AtomProperty baseValue, AtomProperty actualValue) {
    this.propertyName = identify.getBasePath();
    this.baseValue = baseValue;
    this.actualValue = actualValue;
  }

  public AtomProperty getBaseValue() { return this.baseValue; }

  public AtomProperty getActualValue() { return this.actualValue; }

  /**
   * Under the unidirectional rule, a missing base value counts as equal. Otherwise equality holds
   * only when the base value's compareTo on the actual value returns exactly 1.
   */
  @Override
  public boolean isEqual(ComparedRuleType type) {
    if(ComparedRuleType.UNIDIRECTIONAL == type && null == baseValue) {
      return true;
    }
    return 1 == baseValue.compareTo(actualValue);
  }

  /**
   * A null proxy falls back to the built-in rule, so callers can pass a proxy unconditionally.
   */
  @Override
  public boolean isEqualWithMatchedStrategy(IMatchedProxy proxy, ComparedRuleType type) {
    if(null == proxy) {
      return isEqual(type);
    }

    return proxy.isMatched(this, type);
  }

  public String getPropertyName() { return this.propertyName; }
}
