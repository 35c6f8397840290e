/*
 * Stand-in for the platform's REST client interface: blocking calls answer a RestfulResponse,
 * async calls hand the response to a RestfulAsyncCallback from another thread.
 */
package com.huawei.bsp.roa.util.restclient;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public interface Restful {
    default RestfulResponse get(String url, RestfulParametes params) throws ServiceException {
        return get(url, params, null);
    }

    RestfulResponse get(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    default RestfulResponse head(String url, RestfulParametes params) throws ServiceException {
        return head(url, params, null);
    }

    RestfulResponse head(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    default RestfulResponse post(String url, RestfulParametes params) throws ServiceException {
        return post(url, params, null);
    }

    RestfulResponse post(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    default RestfulResponse put(String url, RestfulParametes params) throws ServiceException {
        return put(url, params, null);
    }

    RestfulResponse put(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    default RestfulResponse delete(String url, RestfulParametes params) throws ServiceException {
        return delete(url, params, null);
    }

    RestfulResponse delete(String url, RestfulParametes params, RestfulOptions options) throws ServiceException;

    default RestfulResponse patch(String url, RestfulParametes params) throws ServiceException {
        return patch(url, params, null);
    }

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
