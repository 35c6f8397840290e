/*
 * Holds per-thread request data: an HttpContext, a user token, a language string and a map of
 * extra string attributes. Each value is visible only to the thread that set it, and each getter
 * returns null until that thread sets it. The attribute map is created on that thread's first
 * setExtAttr call.
 */
package com.huawei.netmatrix.unicbb.util.thread.context;

import com.huawei.bsp.roa.common.HttpContext;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public final class ThreadContext {

  private ThreadContext() {
  }
  
  private static final ThreadLocal<HttpContext> HTTP_CONTEXT_THREAD_LOCAL = new ThreadLocal<>();
  private static final ThreadLocal<String> X_USER_TOKEN_THREAD_LOCAL = new ThreadLocal<>();
  private static final ThreadLocal<String> LANG_THREAD_LOCAL = new ThreadLocal<>();

  public static HttpContext getHttpContext() {
    return HTTP_CONTEXT_THREAD_LOCAL.get();
  }

  public static void setHttpContext(HttpContext httpContext) {
    HTTP_CONTEXT_THREAD_LOCAL.set(httpContext);
  }
  
  public static String getLangThreadLocal() {
    return LANG_THREAD_LOCAL.get();
  }

  public static void setLangThreadLocal(String lang) {
    ThreadContext.LANG_THREAD_LOCAL.set(lang);
  }
  
  public static String getXUserToken() {
    return X_USER_TOKEN_THREAD_LOCAL.get();
  }
  
  public static void setXUserToken(String x_user_token) {
    X_USER_TOKEN_THREAD_LOCAL.set(x_user_token);
  }
	
  /**
   * The map is created lazily by setExtAttr, and getExtAttrs hands out this live map, so changes
   * made through it are seen by later getExtAttr calls on the same thread.
   */
  private static final ThreadLocal<Map<String, String>> EXT_ATTRS = new ThreadLocal<>();

  public static Map<String, String> getExtAttrs() {
    return EXT_ATTRS.get();
  }

  public static String getExtAttr(String key) {
    Map<String, String> attrs = getExtAttrs();
    // Both a missing map and an empty map give null, the same as an absent key.
    if (MapUtils.isNotEmpty(attrs)) {
      return attrs.get(key);
    }
    return null;
  }

  /**
   * Setting a key that is already present replaces its value, because HashMap.put overwrites it.
   */
  public static void setExtAttr(String key, String value) {
    Map<String, String> curExtAttrs = getExtAttrs();
    if (curExtAttrs == null) {
      curExtAttrs = new HashMap<>();
    }
    curExtAttrs.put(key, value);
    // Storing the map is only needed when it was just created, but calling set again with the same
    // map changes nothing.
    EXT_ATTRS.set(curExtAttrs);
  }
}
