/*
 * Locates a compared element by its path in base and actual.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf;

public interface IPath {
    String getBasePath();

    String getActualPath();
}
