/*
 * Holds the pair of paths that locate one compared value, one on the base side and one on the
 * actual side; both are fixed at construction.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.path;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;

public final class PairPath implements IPath {
  private final String basePath;

  private final String actualPath;

  public PairPath(String basePath, String actualPath) {
    this.basePath = basePath;
    this.actualPath = actualPath;
  }

  /**
   * Use this form when both sides sit at the same path, so both getters return the given string.
   */
  public PairPath(String sameBasePath) {
    this.basePath = sameBasePath;
    this.actualPath = sameBasePath;
  }

  public String getBasePath() {
    return this.basePath;
  }

  public String getActualPath() {
    return this.actualPath;
  }
}
