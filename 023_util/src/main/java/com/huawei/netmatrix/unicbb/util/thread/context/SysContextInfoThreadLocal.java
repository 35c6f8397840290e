/*
 * Keeps one HttpServletRequest per thread, so a request stored on one thread is not seen by
 * others, and the getter returns null on a thread where nothing was set.
 */
package com.huawei.netmatrix.unicbb.util.thread.context;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>System Context Info ThreadLocal</p>
 */
public final class SysContextInfoThreadLocal {
  
  private SysContextInfoThreadLocal() {
  }

  /** Http Context */
  private static final ThreadLocal<HttpServletRequest> HTTP_CONTEXTL = new ThreadLocal<>();
  
  public static void setSysContextInfo(HttpServletRequest httpServletReq) {
    HTTP_CONTEXTL.set(httpServletReq);
  }

  public static HttpServletRequest getHttpServletRequest() {
    return HTTP_CONTEXTL.get();
  }
}
