/*
 * Leaf result for an ordinary property comparison. Its score is 1 or 0 from the property's own
 * equality check, or from the proxy when one is given, and it logs both values when they differ
 * under the simple rule.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IMatchedProxy;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.property.AtomPropertyComparedResult;

/**
 * @className AtomSinglePropertyComparedResult
 * @description AtomCompared Core Result, result as primary comparedResult
 */
public final class AtomSinglePropertyComparedResult extends AtomComparedResult {
  public AtomSinglePropertyComparedResult(IPath fullPath, AtomPropertyComparedResult result) {
    super(fullPath, result);
  }

  @Override
  protected void printCurrentNotMatchedResult(){
    // Prints only when the simple rule finds the values differ; a side without the property
    // prints as null.
    if(!this.result.isEqual(ComparedRuleType.SIMPLE)) {
      printPropertyNotMatchedResult(
          null == this.result.getBaseValue() ? null : this.result.getBaseValue().getValue(),
          null == this.result.getActualValue() ? null : this.result.getActualValue().getValue());
    }
  }

  /**
   * Logs each side's path next to its value so a mismatch can be found in both documents.
   */
  private void printPropertyNotMatchedResult(Object baseSideValue, Object actualSideValue) {
    LOGGER.warn("==========NotMatchedProperty detect==========");
    LOGGER.warn("baseSidePath: {}; baseSideValue: {}", this.fullPath.getBasePath(), baseSideValue);
    LOGGER.warn("actualSidePath: {}; actualSideValue: {}", this.fullPath.getActualPath(), actualSideValue);
  }

  /**
   * The score is binary. For example, under unidirectional with a null base value the property
   * reports equal, so this returns 1.
   */
  @Override
  protected double iterCalcSimilarity(boolean force, ComparedRuleType type, IMatchedProxy proxy) {
    if(null == proxy ? this.result.isEqual(type) : this.result.isEqualWithMatchedStrategy(proxy, type)) {
      return 1;
    }
    return 0;
  }
}
