/*
 * Hook called with a request's parameters before it is sent and with the response afterwards, for
 * logging or tracing.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

public interface RestMsgPrinter {

  void beforeMsg(String method, String uri, RestfulParametes restParametes);

  void afterMsg(String method, String uri, RestfulResponse response);
}
