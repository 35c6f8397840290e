/*
 * Result node for a compared list. Collection rebuilds one side as a list of the children's
 * collected values.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @className ListComparedResult
 * @description AbstractComparedResult for ListCompared, each subTypeComparedResult save in map
 */
public final class ListComparedResult extends ComplexComparedResult {

  public ListComparedResult(IPath fullPath, Map<IPath, AbstractComparedResult> primaryComparedResultMap) {
    super(fullPath);
    this.primaryComparedResultMap = primaryComparedResultMap;
  }

  /**
   * Element order follows the iteration order of the supplied map, so an order-keeping map is
   * needed to preserve list order.
   */
  @Override
  protected Object collect(CampType campType) {
    List<Object> collectResult = new ArrayList<>(primaryComparedResultMap.size());
    primaryComparedResultMap.values().stream().forEach(subResult -> collectResult.add(subResult.collect(campType)));
    return collectResult;
  }
}
