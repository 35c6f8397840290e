/*
 * Leaf result for a comparison that failed with an exception. Its score is preset so it reads as
 * unequal without any calculation, and printing reports the exception instead of values.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IMatchedProxy;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.property.AtomPropertyComparedResult;

/**
 * @className AtomExceptionComparedResult
 * @description AtomCompared Exception Result, exception as primary comparedResult
 */
public final class AtomExceptionComparedResult<E extends Exception> extends AtomComparedResult {
  private final E exception;

  public AtomExceptionComparedResult(IPath fullPath, AtomPropertyComparedResult result, E exception) {
    super(fullPath, result);
    // The preset -0.5 with the flag already set means non-forced reads return -0.5. isEqual is
    // then false, and in a parent average this child pulls the score below what a plain mismatch
    // of 0 would.
    this.similarity = -0.5;
    this.hasCalcSimilarity = true;

    this.exception = exception;
  }

  /**
   * Only reached on a forced recompute, which overwrites the -0.5. The result is 1 when the
   * unidirectional rule finds no base value, or when the proxy matches the stored property;
   * otherwise it is 0.
   */
  @Override
  protected double iterCalcSimilarity(boolean force, ComparedRuleType type, IMatchedProxy proxy) {
    if(ComparedRuleType.UNIDIRECTIONAL == type && (null == this.result.getBaseValue() || null == this.result.getBaseValue().getValue())) {
      return 1;
    }
    if(null != proxy && proxy.isMatched(this.result, type)) {
      return 1;
    }
    return 0;
  }

  @Override
  protected void printCurrentNotMatchedResult(){
    printExceptionResult(exception);
  }

  /**
   * Logs both paths and the exception message; the stack trace is not logged.
   */
  private void printExceptionResult(Exception exp) {
    LOGGER.warn("==========Compared Exception detect==========");
    LOGGER.warn("baseSidePath: {}; actualSidePath: {}", this.fullPath.getBasePath(), this.fullPath.getActualPath());
    LOGGER.warn("exception {}", exp.getMessage());
  }
}
