/*
 * Adds nothing to DataItem, and it cannot be subclassed.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs.model;

public final class ModelAndFile extends DataItem {
}
