/*
 * Result node for a compared object. Collection rebuilds one side as a map from each child's last
 * path segment to its collected value.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;

import java.util.HashMap;
import java.util.Map;

/**
 * @className MapComparedResult
 * @description AbstractComparedResult for MapCompared, each subTypeComparedResult save in map
 */
public final class MapComparedResult extends ComplexComparedResult {

  public MapComparedResult(IPath fullPath, Map<IPath, AbstractComparedResult> primaryComparedResultMap) {
    super(fullPath);
    this.primaryComparedResultMap = primaryComparedResultMap;
  }

  /**
   * Uses a HashMap, so children whose paths end in the same segment overwrite each other and key
   * order is not kept.
   */
  @Override
  protected Object collect(CampType campType) {
    Map<String, Object> collectResult = new HashMap<>(primaryComparedResultMap.size());
    primaryComparedResultMap.entrySet().stream().forEach(subResultEntry -> {
      String key = getAvailableKey(subResultEntry.getKey());
      collectResult.put(key, subResultEntry.getValue().collect(campType));
    });
    return collectResult;
  }

  /**
   * Prefers the base path and falls back to the actual path for properties only on the actual
   * side. It returns the segment after the last dot, so "a.b.c" gives "c", and returns null when
   * both paths are null.
   */
  private String getAvailableKey(IPath key) {
    String availablePath = key.getBasePath() != null ? key.getBasePath() : key.getActualPath();
    if(null == availablePath) {
      return null;
    }
    String[] splitPath = availablePath.split("\\.");
    return splitPath[splitPath.length - 1];
  }
}
