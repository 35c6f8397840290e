package com.huawei.netmatrix.unicbb.util.thread.forkjoin;

import java.util.List;

/**
 * The result list of one parallel task.
 */
public class ParallelTaskResult<T> {
  private List<T> rsp;

  public List<T> getRsp() {
    return rsp;
  }

  public void setRsp(List<T> rsp) {
    this.rsp = rsp;
  }
}
