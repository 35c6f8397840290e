/*
 * Leaf of the result tree, holding one AtomPropertyComparedResult. Because it has no children,
 * subresults cannot be pumped into it. Listener dispatch and value collection read the single
 * property directly, and printing goes to the subclass hook.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.listener.AbstractListener;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.property.AtomProperty;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.property.AtomPropertyComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.util.JsonPathUtil;

import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * @className AtomComparedResult
 * @description AbstractComparedResult for AtomCompared
 */
public abstract class AtomComparedResult extends AbstractComparedResult {
  protected AtomPropertyComparedResult result;

  protected AtomComparedResult(IPath fullPath, AtomPropertyComparedResult result) {
    super(fullPath);
    this.result = result;
  }

  @Override
  public boolean needDeepPump() { return false; }

  /**
   * Leaves have no children, so the call is only logged and the subresult is dropped.
   */
  @Override
  public void pumpSubResult(IPath newBasePath, AbstractComparedResult subResult) {
    LOGGER.warn("not support for AtomComparedResult, nothing special need to do here");
  }

  /**
   * Only a differing leaf fires. The normal listener is looked up by the base path converted with
   * JsonPathUtil.transJsonPathToCommon, and then every common listener fires for this leaf.
   */
  @Override
  protected void bomb(Map<String, AbstractListener> normalListenerMap, Map<String, AbstractListener> commonListenerMap) {
    if(isEqual()) {
      return;
    }
    String commonPath = JsonPathUtil.transJsonPathToCommon(fullPath.getBasePath());
    AbstractListener normalListener = normalListenerMap.get(commonPath);
    if(null != normalListener){
      normalListener.detonate(this);
    }
    if(CollectionUtils.isEmpty(commonListenerMap.values())){
      return;
    }
    commonListenerMap.values().stream().forEach(commonListener -> commonListener.detonate(this));
  }

  /**
   * A side whose property is absent yields null, so a collected tree keeps its shape even where
   * one document lacks the value.
   */
  @Override
  protected Object collect(CampType campType) {
    switch(campType){
      case BASE:
        AtomProperty baseValue = result.getBaseValue();
        return null != baseValue ? baseValue.getValue() : null;
      case ACTUAL:
        AtomProperty actualValue = result.getActualValue();
        return null != actualValue ? actualValue.getValue() : null;
      default:
        return null;
    }
  }

  @Override
  public void printNotMatchedResult() {
    printCurrentNotMatchedResult();
  }

  protected abstract void printCurrentNotMatchedResult();

  public IPath getFullPath() { return this.fullPath; }

  public AtomPropertyComparedResult getResult() { return this.result; }
}
