/*
 * Inner node of the result tree whose children are keyed by path pair in a map filled by
 * subclasses or through pumpSubResult. Its similarity is the mean of the children's scores.
 * Listener dispatch and printing recurse into the children, so a differing subtree reaches every
 * leaf below it.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IMatchedProxy;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.listener.AbstractListener;

import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * @className ComplexComparedResult
 * @description AbstractComparedResult for ComplexCompared, each subTypeComparedResult save in map
 */
public abstract class ComplexComparedResult extends AbstractComparedResult {
  /**
   * Reported by needDeepPump, marking this node as able to take children.
   */
  private static final boolean IS_NEED_DEEP_PUMP = true;

  /**
   * Assigned by subclass constructors. The methods below dereference it, so it must be set before
   * any of them runs.
   */
  protected Map<IPath, AbstractComparedResult> primaryComparedResultMap;

  protected ComplexComparedResult(IPath fullPath) {
    super(fullPath);
  }

  @Override
  public boolean needDeepPump() { return IS_NEED_DEEP_PUMP; }

  @Override
  protected void printNotMatchedResult() {
    printSubNotMatchedResult();
  }

  /**
   * An equal subtree is skipped entirely; otherwise the listeners are passed down to the children.
   */
  @Override
  protected void bomb(Map<String, AbstractListener> normalListenerMap, Map<String, AbstractListener> commonListenerMap) {
    if(isEqual()) {
      return;
    }
    bombSubResult(normalListenerMap, commonListenerMap);
  }

  /**
   * Stops early when there are no children or no listeners at all. Null children are skipped.
   */
  protected void bombSubResult(Map<String, AbstractListener> normalListenerMap, Map<String, AbstractListener> commonListenerMap) {
    if(CollectionUtils.isEmpty(this.primaryComparedResultMap.values())){
      return;
    }
    if(CollectionUtils.isEmpty(normalListenerMap.values()) && CollectionUtils.isEmpty(commonListenerMap.values())){
      return;
    }

    this.primaryComparedResultMap.values().stream().forEach(subResult -> {
      if(null == subResult) {
        return;
      }
      subResult.bomb(normalListenerMap, commonListenerMap);
    });
  }

  /**
   * Prints every child, so non-null children are assumed here.
   */
  protected void printSubNotMatchedResult() {
    if(CollectionUtils.isEmpty(this.primaryComparedResultMap.values())) {
      return;
    }

    for(AbstractComparedResult subResult : this.primaryComparedResultMap.values()) {
      subResult.printNotMatchedResult();
    }
  }

  /**
   * An empty node scores 1. Each child ignored by the proxy counts as a full 1. Example: four
   * children, one ignored, two equal and one differing give (1+1+1+0)/4 = 0.75, so the node is
   * unequal.
   */
  @Override
  protected double iterCalcSimilarity(boolean force, ComparedRuleType type, IMatchedProxy proxy) {
    if(this.primaryComparedResultMap.isEmpty()) {
      return 1;
    }

    double equalChildNum = 0;
    for(AbstractComparedResult result : this.primaryComparedResultMap.values()) {
      if(null != proxy && proxy.isIgnore(result.fullPath)) {
        equalChildNum++;
        continue;
      }
      equalChildNum += result.getSimilarity(force, type, proxy);
    }
    return equalChildNum / this.primaryComparedResultMap.size();
  }

  /**
   * Putting a child under an existing path replaces the earlier child.
   */
  @Override
  public void pumpSubResult(IPath newBasePath, AbstractComparedResult subResult) { this.primaryComparedResultMap.put(newBasePath, subResult); }
}
