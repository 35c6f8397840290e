/*
 * Stand-in for the platform's REST client interface: blocking calls answer a RestfulResponse,
 * async calls hand the response to a RestfulAsyncCallback from another thread.
 */
package com.huawei.bsp.roa.util.restclient;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public interface Restful {
    RestfulResponse get(String url, RestfulParametes params) throws ServiceException;

    RestfulResponse get(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    RestfulResponse head(String url, RestfulParametes params) throws ServiceException;

    RestfulResponse head(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    RestfulResponse post(String url, RestfulParametes params) throws ServiceException;

    RestfulResponse post(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    RestfulResponse put(String url, RestfulParametes params) throws ServiceException;

    RestfulResponse put(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    RestfulResponse delete(String url, RestfulParametes params) throws ServiceException;

    RestfulResponse delete(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    RestfulResponse patch(String url, RestfulParametes params) throws ServiceException;

    RestfulResponse patch(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    void asyncGet(String url, RestfulParametes params, RestfulOptions options, RestfulAsyncCallback callback)
            throws ServiceException;

    void asyncPost(String url, RestfulParametes params, RestfulOptions options, RestfulAsyncCallback callback)
            throws ServiceException;

    void asyncPut(String url, RestfulParametes params, RestfulOptions options, RestfulAsyncCallback callback)
            throws ServiceException;

    void asyncPatch(String url, RestfulParametes params, RestfulOptions options, RestfulAsyncCallback callback)
            throws ServiceException;

    void asyncDelete(String url, RestfulParametes params, RestfulOptions options, RestfulAsyncCallback callback)
            throws ServiceException;
}
