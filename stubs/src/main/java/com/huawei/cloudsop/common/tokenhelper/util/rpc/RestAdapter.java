/*
 * Stand-in for the platform's authenticating REST adapter: a Restful that hands each call on to
 * the Restful it wraps (this stand-in adds no service token; sign-in is not rebuilt).
 */
package com.huawei.cloudsop.common.tokenhelper.util.rpc;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulAsyncCallback;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

public class RestAdapter implements Restful {
    private final Restful restful;

    public RestAdapter(Restful restful) {
        this.restful = restful;
    }

    @Override
    public RestfulResponse get(String url, RestfulParametes params, RestfulOptions options) throws ServiceException {
        return restful.get(url, params, options);
    }

    @Override
    public RestfulResponse head(String url, RestfulParametes params, RestfulOptions options) throws ServiceException {
        return restful.head(url, params, options);
    }

    @Override
    public RestfulResponse post(String url, RestfulParametes params, RestfulOptions options) throws ServiceException {
        return restful.post(url, params, options);
    }

    @Override
    public RestfulResponse put(String url, RestfulParametes params, RestfulOptions options) throws ServiceException {
        return restful.put(url, params, options);
    }

    @Override
    public RestfulResponse delete(String url, RestfulParametes params, RestfulOptions options)
            throws ServiceException {
        return restful.delete(url, params, options);
    }

    @Override
    public RestfulResponse patch(String url, RestfulParametes params, RestfulOptions options)
            throws ServiceException {
        return restful.patch(url, params, options);
    }

    @Override
    public void asyncGet(String url, RestfulParametes params, RestfulOptions options, RestfulAsyncCallback callback)
            throws ServiceException {
        restful.asyncGet(url, params, options, callback);
    }

    @Override
    public void asyncPost(String url, RestfulParametes params, RestfulOptions options, RestfulAsyncCallback callback)
            throws ServiceException {
        restful.asyncPost(url, params, options, callback);
    }

    @Override
    public void asyncPut(String url, RestfulParametes params, RestfulOptions options, RestfulAsyncCallback callback)
            throws ServiceException {
        restful.asyncPut(url, params, options, callback);
    }

    @Override
    public void asyncPatch(String url, RestfulParametes params, RestfulOptions options, RestfulAsyncCallback callback)
            throws ServiceException {
        restful.asyncPatch(url, params, options, callback);
    }

    @Override
    public void asyncDelete(String url, RestfulParametes params, RestfulOptions options,
            RestfulAsyncCallback callback) throws ServiceException {
        restful.asyncDelete(url, params, options, callback);
    }
}
