/*
 * Static helpers for REST calls through RestfulProxy: excuteGet and excutePost send a request and
 * either return the response body or throw ServiceException, and newRequestParm builds parameters
 * carrying a JSON content type header. Both call methods share one rule: a null response or a
 * status rejected by HttpCode.isSucess is logged at warn level and turned into an exception, so
 * callers never receive null from them.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.constants.HttpCode;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RestfulToolUtils
{
    /**
     * Private constructor: the class only offers static methods.
     */
    private RestfulToolUtils()
    {
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(RestfulToolUtils.class);

    public static String excuteGet(String url, RestfulParametes parames) throws ServiceException
    {
        RestfulResponse resultResponse = RestfulProxy.get(url, parames);
        if (resultResponse != null)
        {
            if (HttpCode.isSucess(resultResponse.getStatus()))
            {
                return resultResponse.getResponseContent();
            }

            LOGGER.warn("excuteGet->Rest response error, status={}", resultResponse.getStatus());
            // The rejected status, say 404 if isSucess refuses it, travels as the exception's
            // second argument so callers can inspect it.
            throw new ServiceException("bad status", resultResponse.getStatus());
        }

        LOGGER.warn("excuteGet->Rest response is null");
        throw new ServiceException("response is null");
    }

    public static String excutePost(String url, RestfulParametes parames) throws ServiceException
    {
        RestfulResponse resultResponse = RestfulProxy.post(url, parames);
        if (resultResponse != null)
        {
            if (HttpCode.isSucess(resultResponse.getStatus()))
            {
                return resultResponse.getResponseContent();
            }

            LOGGER.warn("excutePost->Rest response error, status={}", resultResponse.getStatus());
            throw new ServiceException("bad status", resultResponse.getStatus());
        }

        LOGGER.warn("excutePost->Rest response is null");
        throw new ServiceException("response is null");
    }

    public static RestfulParametes newRequestParm()
    {
        RestfulParametes restfulParametes = new RestfulParametes();
        // A fresh map per call, so headers added for one request never appear in parameters made
        // by another call.
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Content-Type", "application/json");
        restfulParametes.setHeaderMap(headerMap);

        return restfulParametes;
    }
}
