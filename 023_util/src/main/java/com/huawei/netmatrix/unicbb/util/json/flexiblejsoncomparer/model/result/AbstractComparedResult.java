/*
 * Base class for every node in a tree of comparison results. It caches a similarity score, where 1
 * means equal, and leaves the computation to subclasses through iterCalcSimilarity. The equality
 * checks, listener dispatch through bomb, diff printing and value collection are all built on that
 * score. The score is cached per instance, so a later call with a different rule or proxy must
 * force a recompute or it will read the earlier value.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.CommonCompareException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.impl.MatchedProxy;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IMatchedProxy;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.listener.AbstractListener;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.listener.DefaultPrintDiffListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @className AbstractComparedResult
 * @description AbstractComparedResult for JsonCompared
 */
public abstract class AbstractComparedResult implements IComparedResult {
  protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractComparedResult.class);

  /**
   * -1 only marks "not yet computed"; it is read as a real score only if returned before any
   * calculation.
   */
  protected double similarity = -1;

  /**
   * Set after each calculation; while true, non-forced reads return the cached similarity whatever
   * rule or proxy they pass.
   */
  protected boolean hasCalcSimilarity;

  protected IPath fullPath;

  protected AbstractComparedResult(IPath fullPath) {
    this.fullPath = fullPath;
  }

  @Override
  public double getSimilarity(boolean force, ComparedRuleType type, IMatchedProxy proxy) {
    calcSimilarity(force, type, proxy);
    return this.similarity;
  }

  /**
   * A forced call always recomputes and passes force down so children recompute too. A non-forced
   * call computes only when nothing is cached yet.
   */
  protected void calcSimilarity(boolean force, ComparedRuleType type, IMatchedProxy proxy) {
    if(force) {
      this.similarity = iterCalcSimilarity(force, type, proxy);
      this.hasCalcSimilarity = true;
      return;
    }
    if(this.hasCalcSimilarity) {
      return;
    }
    this.similarity = iterCalcSimilarity(force, type, proxy);
    this.hasCalcSimilarity = true;
  }

  /**
   * Recomputes the whole subtree under the simple rule without a proxy, replacing any score left
   * by unidirectional or strategy checks.
   */
  @Override
  public void forceRefresh() {
    calcSimilarity(true, ComparedRuleType.SIMPLE, null);
  }

  protected abstract double iterCalcSimilarity(boolean force, ComparedRuleType type, IMatchedProxy proxy);

  /**
   * Uses the cached score if one exists, so after a unidirectional or strategy check this reflects
   * that check until forceRefresh is called.
   */
  @Override
  public boolean isEqual() {
    return 1 == getSimilarity(false, ComparedRuleType.SIMPLE, null);
  }

  /**
   * The unidirectional case forces a recompute, because a cached score may come from the simple
   * rule.
   */
  protected boolean isEqual(ComparedRuleType type) {
    switch (type) {
      case UNIDIRECTIONAL:
        return 1 == getSimilarity(true, type, null);
      case SIMPLE:
      default:
        return isEqual();
    }
  }

  /**
   * Builds a proxy from the strategy file. When none is produced, the check falls back to the rule
   * alone; otherwise the tree is forcibly recomputed with the proxy.
   */
  protected boolean isEqual(ComparedRuleType type, String strategyFileName) throws CommonCompareException {
    IMatchedProxy matchedProxy = MatchedProxy.createProxy(strategyFileName);
    if(null == matchedProxy) {
      return isEqual(type);
    }
    calcSimilarity(true, type, matchedProxy);
    return 1 == this.similarity;
  }

  @Override
  public boolean isEqualUnidirectional() throws CommonCompareException {
    return isEqual(ComparedRuleType.UNIDIRECTIONAL, null);
  }

  @Override
  public boolean isEqualWith(String strategyFileName) throws CommonCompareException {
    return isEqual(ComparedRuleType.SIMPLE, strategyFileName);
  }

  public abstract boolean needDeepPump();

  public abstract void pumpSubResult(IPath newBasePath, AbstractComparedResult subResult);

  /**
   * Does nothing for an empty listener list or an equal tree. Listeners whose path starts with
   * "#." are treated as common listeners and are offered every differing atom. The others match
   * one path exactly. Two listeners with the same path make Collectors.toMap throw
   * IllegalStateException.
   */
  @Override
  public void bomb(List<AbstractListener> listenerList) {
    if(CollectionUtils.isEmpty(listenerList) || isEqual()) {
      return;
    }

    Map<String, AbstractListener> normalListenerMap = listenerList.stream().filter(listener -> !listener.getPath().startsWith("#.")).collect(
      Collectors.toMap(AbstractListener::getPath, listener -> listener));
    Map<String, AbstractListener> commonListenerMap = listenerList.stream().filter(listener -> listener.getPath().startsWith("#.")).collect(
      Collectors.toMap(AbstractListener::getPath, listener -> listener));

    bomb(normalListenerMap, commonListenerMap);
  }

  protected abstract void bomb(Map<String, AbstractListener> normalListener, Map<String, AbstractListener> commonListener);

  protected abstract void printNotMatchedResult();

  /**
   * Runs the normal listener dispatch with one default listener in the list.
   */
  @Override
  public void printDiff() {
    this.bomb(Collections.singletonList(new DefaultPrintDiffListener()));
  }

  @Override
  public Object collectBase() { return collect(CampType.BASE); }

  @Override
  public Object collectActual() { return  collect(CampType.ACTUAL); }

  protected abstract Object collect(CampType campType);

  /**
   * Selects which side collect extracts from the tree.
   */
  protected enum CampType {
    BASE, ACTUAL;
  }
}
