/*
 * Sends GET, POST, PATCH, PUT and DELETE requests asynchronously, with results delivered to the
 * caller's callback. Every async method validates the URL, tells the shared printer about the
 * request, then hands it to a fresh RestAdapter around the factory's REST instance. The send
 * helpers for GET and POST first fill parameters from the HTTP context and apply the default
 * timeout. The delete helpers only set a timeout.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulAsyncCallback;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.netmatrix.unicbb.util.url.UrlValidator;

public final class RestfulAsyncProxy {

  private RestfulAsyncProxy() {}

  /**
   * Default timeout passed to RestfulOptions by the send helpers; delete callers may override it
   * through the four-argument sendAsyncDelRequest.
   */
  private static final int DEFAULT_ASYNC_TIMEOUT = 66000;

  /**
   * Shared by all threads and all calls; by default it ignores every message. Only beforeMsg is
   * called in this class, never afterMsg.
   */
  private static RestMsgPrinter printer = new RestMsgPrinter() {
    @Override
    public void beforeMsg(String method, String uri, RestfulParametes restParametes) {
      // do nothing
    }

    @Override
    public void afterMsg(String method, String uri, RestfulResponse response) {
      // do nothing
    }

  };

  public static void setPrinter(RestMsgPrinter printer) {
    // Replaces the printer for every later call in the process; passing null makes the next
    // request fail with NullPointerException at beforeMsg.
    RestfulAsyncProxy.printer = printer;
  }

  public static void sendAsyncGetRequest(String url, RestfulParametes restfulParametes,
      HttpContext httpContext, boolean extractHttpParameter, RestfulAsyncCallback callback)
          throws ServiceException {

    // Content-Type, language and optionally request parameters are copied only when httpContext is
    // non-null.
    RestUtil.fillParams(restfulParametes, httpContext, extractHttpParameter);
    RestfulOptions restfulOptions = new RestfulOptions();
    restfulOptions.setRestTimeout(DEFAULT_ASYNC_TIMEOUT);
    asyncGet(url, restfulParametes, restfulOptions, callback);
  }

  public static void sendAsyncPostRequest(String url, RestfulParametes restfulParametes,
      HttpContext httpContext, boolean extractHttpParameter, RestfulAsyncCallback callback)
      throws ServiceException {
    RestUtil.fillParams(restfulParametes, httpContext, extractHttpParameter);
    RestfulOptions restfulOptions = new RestfulOptions();
    restfulOptions.setRestTimeout(DEFAULT_ASYNC_TIMEOUT);
    asyncPost(url, restfulParametes, restfulOptions, callback);
  }

  public static void sendAsyncDelRequest(String url, RestfulParametes restfulParametes,
      RestfulAsyncCallback callback) throws ServiceException {
    sendAsyncDelRequest(url, restfulParametes, DEFAULT_ASYNC_TIMEOUT, callback);
  }

  public static void sendAsyncDelRequest(String url, RestfulParametes restfulParametes, int timeOut,
      RestfulAsyncCallback callback) throws ServiceException {
    // Unlike GET and POST, deletes take nothing from the HTTP context.
    RestfulOptions restfulOptions = new RestfulOptions();
    restfulOptions.setRestTimeout(timeOut);
    asyncDel(url, restfulParametes, restfulOptions, callback);
  }

  public static void asyncDel(String url, RestfulParametes restfulParametes,
      RestfulOptions restfulOptions, RestfulAsyncCallback callback) throws ServiceException {

    // Validation runs before the printer and the send, so a URL rejected by an exception here is
    // neither printed nor sent.
    UrlValidator.validateURL(url);
    printer.beforeMsg("DEL", url, restfulParametes);
    // A new adapter is built for each request around RestfulFactory.getRestInstance(); the method
    // label given to the printer is "DEL" here and mixed case in the other methods.
    new RestAdapter(RestfulFactory.getRestInstance()).asyncDelete(url, restfulParametes,
        restfulOptions, callback);
  }

  public static void asyncGet(String url, RestfulParametes param, RestfulOptions restfulOptions,
      RestfulAsyncCallback callback) throws ServiceException {
    UrlValidator.validateURL(url);
    printer.beforeMsg("Get", url, param);
    new RestAdapter(RestfulFactory.getRestInstance()).asyncGet(url, param, restfulOptions,
        callback);
  }

  public static void asyncPatch(String url, RestfulParametes param, RestfulOptions restfulOptions,
      RestfulAsyncCallback callback) throws ServiceException {
    UrlValidator.validateURL(url);
    printer.beforeMsg("Patch", url, param);
    new RestAdapter(RestfulFactory.getRestInstance()).asyncPatch(url, param, restfulOptions,
        callback);
  }

  public static void asyncPost(String url, RestfulParametes param, RestfulOptions restfulOptions,
      RestfulAsyncCallback callback) throws ServiceException {
    UrlValidator.validateURL(url);
    printer.beforeMsg("Post", url, param);
    new RestAdapter(RestfulFactory.getRestInstance()).asyncPost(url, param, restfulOptions,
        callback);
  }

  public static void asyncPut(String url, RestfulParametes param, RestfulOptions restfulOptions,
      RestfulAsyncCallback callback) throws ServiceException {
    UrlValidator.validateURL(url);
    printer.beforeMsg("Put", url, param);
    new RestAdapter(RestfulFactory.getRestInstance()).asyncPut(url, param, restfulOptions,
        callback);
  }
}
