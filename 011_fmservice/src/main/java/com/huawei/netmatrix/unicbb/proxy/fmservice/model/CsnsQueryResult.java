/*
 * Returns the outcome of a csn lookup: the count, the csn list, and a flag for a result larger
 * than a size limit.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import java.util.List;

public class CsnsQueryResult {
    /**
     * Boxed, so it stays null until set, while sizeExceeded starts as false.
     */
    private Integer count;
    private boolean sizeExceeded;
    private List<Integer> csns;

    public void setCount(Integer count) {
      this.count = count;
    }

    public void setSizeExceeded(boolean sizeExceeded) {
      this.sizeExceeded = sizeExceeded;
    }

    public void setCsns(List<Integer> csns) {
      this.csns = csns;
    }

    public Integer getCount() {
      return this.count;
    }

    public boolean isSizeExceeded() {
      return this.sizeExceeded;
    }

    public List<Integer> getCsns() {
      return this.csns;
    }
}
