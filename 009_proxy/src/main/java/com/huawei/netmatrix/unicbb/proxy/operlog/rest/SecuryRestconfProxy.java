/*
 * Sends HTTP GET requests that carry an internal security token, through one shared instance. Both
 * get overloads delegate to restInvoke. It fetches the token, builds the JSON and token headers,
 * adds any query parameters and the raw body, and then calls RestfulProxy.get. A response is
 * returned only when its status counts as success; a missing token, a null response or a failing
 * status all become a ServiceException. The instance keeps no per-call state, so callers can share
 * it.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.rest;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.constants.HttpCode;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.userpermission.token.SecureInnerTokenHolder;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 使用内部安全令牌调用http协议的接口
 */
public final class SecuryRestconfProxy
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SecuryRestconfProxy.class);
    
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static SecuryRestconfProxy instance = new SecuryRestconfProxy();
    
    /**
     * 构造函数
     */
    private SecuryRestconfProxy()
    {
    }
    
    /**
     * 获取单例
     * @return 单例对象
     */
    public static SecuryRestconfProxy getInstance()
    {
        return instance;
    }
    
    /**
     * 带令牌的get方法
     * @param urlPath ROA的URL
     * @param rawData 包体
     * @return get后的结果
     * @throws ServiceException
     *             get时的异常
     */
    public RestfulResponse get(String urlPath, String rawData) throws ServiceException
    {
        // A null parameter map is passed on, and restInvoke skips it.
        return restInvoke(urlPath, rawData, null);
    }
    
    /**
     * 带令牌的get方法
     * @param urlPath ROA的URL
     * @param rawData 包体
     * @param param 请求参数
     * @return get后的结果
     * @throws ServiceException
     *             get时的异常
     */
    public RestfulResponse get(String urlPath, String rawData, Map<String, String> param) throws ServiceException
    {
        return restInvoke(urlPath, rawData, param);
    }
   
    /**
     * 获取内部令牌后发送get请求，非成功状态时抛出异常
     * @param urlPath ROA的URL
     * @param rawData 包体
     * @param paramMap 请求参数
     * @return get后的结果
     * @throws ServiceException 获取令牌失败或请求失败
     */
    private RestfulResponse restInvoke(String urlPath, String rawData, Map<String, String> paramMap)
            throws ServiceException
    {
        // The token is fetched again on every call and is not cached here.
        String token = SecureInnerTokenHolder.getInnerSecureToken();
        if (StringUtils.isEmpty(token))
        {
            LOGGER.error("get Token Failed!!");
            throw new ServiceException("get Token Failed!!");
        }
        
        // The headers are built first, so the parameters added below go into the same
        // RestfulParametes object.
        RestfulParametes restfulParametes = buildRestfulParametes(token);
        // A null or empty map adds nothing; otherwise each entry is copied as a request parameter.
        if (MapUtils.isNotEmpty(paramMap))
        {
            for (Map.Entry<String, String> entry : paramMap.entrySet())
            {
                restfulParametes.put(entry.getKey(), entry.getValue());
            }
        }
        // A null or empty rawData leaves the request without a body.
        if (StringUtils.isNotEmpty(rawData))
        {
            restfulParametes.setRawData(rawData);
        }
        
        RestfulResponse restfulResponse = RestfulProxy.get(urlPath, restfulParametes);
        // A null response and a non-success status throw the same exception, and the failed
        // response's content is discarded. Callers therefore cannot tell the two cases apart.
        if (null != restfulResponse && HttpCode.isSucess(restfulResponse.getStatus()))
        {
            return restfulResponse;
        }
        else
        {
            throw new ServiceException("get request Failed!!");
        }
    }
    
    /**
     * buildRestfulParametes
     * @param token to request ROA
     * @return result
     */
    private RestfulParametes buildRestfulParametes(String token)
    {
        RestfulParametes restfulParametes = new RestfulParametes();
        
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        
        restfulParametes.putHttpContextHeader("Accept", "application/json");
        // The token obtained in restInvoke is sent in this header on every request.
        restfulParametes.putHttpContextHeader("X-Auth-Token", token);
        
        return restfulParametes;
    }
}
