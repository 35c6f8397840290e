/*
 * Builds RestfulParametes objects for outgoing REST calls: each adds a JSON Content-Type header
 * and, depending on the overload, a JSON or raw body, URL parameters, extra headers and caller
 * details. Bodies given as strings pass through the size check in getRestfulParametes(String),
 * which gzips anything over the limit. Bodies given as objects to buildRestfulParametes or
 * constructRestParameters are serialized with no size check. Caller details come either from the
 * x-user-name header, decoded through HttpContextUtil.getUserName, or from
 * RequestUtils.addLocalRestParameters applied to the servlet request. The request comes from an
 * explicit HttpContext or from the one stored in ThreadContext for the current thread.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.request;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.util.gzip.GzipUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.rest.util.RequestUtils;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * rest请求构造辅助类
 */
public final class RestfulParametesBuilder {

    private static final Logger LOGGER = LoggerFactory.getLogger(RestfulParametesBuilder.class);

    private static final String X_USER_NAME = "x-user-name";

    /**
     * Limit in characters of String.length(), not bytes: 2 * 1024 * 1024 = 2,097,152.
     */
    private static final int MAX_DATA_SIZE = 2 * 1024 * 1024;

    private static final String CONTENT_TYPE_NAME = "Content-Type";

    private static final String CONTENT_TYPE_VALUE = "application/json;charset=UTF-8";

    private static final String CONTENT_TYPE_GZIP = "gzip";

    private RestfulParametesBuilder() {
    }

    /**
     * 构建RestfulParametes
     * 
     * @param bodyParam
     *            主体参数
     * @return RestfulParametes对象
     */
    public static RestfulParametes buildRestfulParametes(Object bodyParam) {
        // Null query and header maps mean only the default JSON Content-Type header is set before
        // the body is added.
        return buildRestfulParametes(bodyParam, null, null);
    }

    /**
     * 获取RestfulParametes对象
     * 
     * @return RestfulParametes对象
     */
    public static RestfulParametes buildRestfulParametes() {
        return buildRestfulParametes(null);
    }

    /**
     * 构建RestfulParametes
     * 
     * @param bodyParam
     *            主体参数
     * @param queryParamMap
     *            拼接到url的参数
     * @param httpHeaders
     *            http的头部信息
     * @return RestfulParametes 构造到的对象
     */
    public static RestfulParametes buildRestfulParametes(Object bodyParam, Map<String, String> queryParamMap,
            Map<String, String> httpHeaders) {
        // Starts from the map-based builder, so query parameters and headers are already in place
        // before the body and request-derived parameters are added.
        RestfulParametes restfulParametes = getRestfulParametes(queryParamMap, httpHeaders);
        if (bodyParam != null) {
            // The object is serialized to JSON and stored as-is; this path does not go through the
            // gzip size check.
            restfulParametes.setRawData(JsonUtil.toJson(bodyParam));
        }
        // Request-derived parameters are only added when the current thread has an HttpContext
        // stored in ThreadContext; otherwise the result holds just the caller's inputs.
        if (ThreadContext.getHttpContext() != null) {
            addLocalRestParameters(restfulParametes, ThreadContext.getHttpContext());
        }
        return restfulParametes;
    }

    /**
     * 获取一个空的restfulparameters对象
     * 
     * @return RestfulParametes 空的restfulParameters对象
     */
    public static RestfulParametes getRestfulParametes() {
        // An empty string takes the blank branch, giving parameters with only the JSON
        // Content-Type header and no body.
        return getRestfulParametes("");
    }

    /**
     * 根据body参数获取restful对象
     * 
     * @param bodyParam
     *            rest的body信息
     * @return RestfulParametes restful对象
     */
    public static RestfulParametes getRestfulParametes(Object bodyParam) {
        return getRestfulParametes(JsonUtil.toJson(bodyParam));
    }

    /**
     * 根据参数生成restful对象
     * 
     * @param rawData
     *            rest参数
     * @return RestfulParameters restful对象
     */
    public static RestfulParametes getRestfulParametes(String rawData) {
        RestfulParametes restfulParametes = new RestfulParametes();
        // A blank body (null, empty or whitespace) sets no raw data, but still gets the JSON
        // Content-Type header.
        if (StringUtils.isNotBlank(rawData)) {
            // Example: a 3,000,000-char string exceeds 2,097,152 and is compressed, while a
            // 1,000-char string is stored unchanged.
            if (rawData.length() > MAX_DATA_SIZE) {
                try {
                    LOGGER.warn("the size of data is over the limit. the size is : {}", rawData.length());
                    // The oversized branch puts Content-Encoding gzip and never sets the JSON
                    // Content-Type header. The encoding header is added before compressing, so if
                    // compress throws, the header stays while no raw data is set.
                    restfulParametes.putHttpContextHeader("Content-Encoding", CONTENT_TYPE_GZIP);
                    restfulParametes.setRawData(GzipUtil.compress(rawData));
                } catch (IOException e) {
                    LOGGER.error("compress raw data error. {}", ExceptionUtils.getStackTrace(e));
                }
            } else {
                restfulParametes.setRawData(rawData);
                restfulParametes.putHttpContextHeader(CONTENT_TYPE_NAME, CONTENT_TYPE_VALUE);
            }
        } else {
            restfulParametes.putHttpContextHeader(CONTENT_TYPE_NAME, CONTENT_TYPE_VALUE);
        }
        return restfulParametes;
    }

    /**
     * 获取rest参数对象
     * 
     * @param httpContext
     *            上下文
     * @return RestfulParametes 接口请求参数对象
     */
    public static RestfulParametes getRestfulParametes(HttpContext httpContext) {
        // The null is typed as String by overload resolution, so this gives a blank body with a
        // JSON Content-Type plus the user name from the context.
        return getRestfulParametes(null, httpContext);
    }

    /**
     * 获取请求参数
     * 
     * @param rawData
     *            接口参数
     * @param httpContext
     *            上下文
     * @return RestfulParametes 请求参数对象
     */
    public static RestfulParametes getRestfulParametes(String rawData, HttpContext httpContext) {
        RestfulParametes restfulParametes = getRestfulParametes(rawData);
        String userName = null;
        // A null context or null request leaves userName null, which the blank check below treats
        // as no user.
        if (httpContext != null && httpContext.getHttpServletRequest() != null) {
            userName = HttpContextUtil.getUserName(httpContext.getHttpServletRequest());
        }
        if (StringUtils.isNotBlank(userName)) {
            // The header value is the UTF-8 re-decoded name; blank names are left out entirely
            // rather than sent empty.
            restfulParametes.putHttpContextHeader(X_USER_NAME, userName);
        } else {
            LOGGER.info("User is not exist");
        }
        return restfulParametes;
    }

    /**
     * 获取rest请求参数返回对象
     * 
     * @param rawData
     *            rest请求参数
     * @param xUserName
     *            用户名
     * @return RestfulParametes 类型转换后的对象
     */
    public static RestfulParametes getRestfulParametes(String rawData, String xUserName) {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader(CONTENT_TYPE_NAME, CONTENT_TYPE_VALUE);
        // The user name header is put even when xUserName is null or blank, unlike the HttpContext
        // overload. The raw data also skips the size and gzip handling.
        restfulParametes.putHttpContextHeader(X_USER_NAME, xUserName);
        if (StringUtils.isNotBlank(rawData)) {
            restfulParametes.setRawData(rawData);
        }
        return restfulParametes;
    }

    /**
     * 获取rest请求参数根据指定的参数
     * 
     * @param paramMap
     *            参数集
     * @param httpHeaders
     *            http请求的头部信息
     * @return RestfulParametes 支持rest的请求参数
     */
    public static RestfulParametes getRestfulParametes(Map<String, String> paramMap, Map<String, String> httpHeaders) {
        RestfulParametes restfulParametes = new RestfulParametes();
        // The default Content-Type is put before the caller's headers are copied, so a
        // Content-Type entry in httpHeaders is put after it.
        restfulParametes.putHttpContextHeader(CONTENT_TYPE_NAME, CONTENT_TYPE_VALUE);
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                // Entries in paramMap go in as request parameters via put, not as headers; null
                // maps are skipped.
                restfulParametes.put(entry.getKey(), entry.getValue());
            }
        }
        if (httpHeaders != null) {
            for (Map.Entry<String, String> entry : httpHeaders.entrySet()) {
                restfulParametes.putHttpContextHeader(entry.getKey(), entry.getValue());
            }
        }
        return restfulParametes;
    }

    /**
     * 获取请求参数restfulParametes
     * 
     * @param paramMap
     *            参数集
     * @return RestfulParametes restfulParametes
     */
    public static RestfulParametes getRestfulParametes(Map<String, String> paramMap) {
        return getRestfulParametes(paramMap, null);
    }

    /**
     * 构建RestfulParametes
     * 
     * @param bodyObj
     *            主体参数
     * @param httpContext
     *            请求的上下文
     * @return RestfulParametes 构造完成的restParametes
     */
    public static RestfulParametes constructRestParameters(Object bodyObj, HttpContext httpContext) {
        RestfulParametes restParametes = new RestfulParametes();
        // Request-derived parameters are added first, then Content-Type and Accept are put after
        // them. The body object is serialized to JSON with no size check.
        addLocalRestParameters(restParametes, httpContext);
        restParametes.putHttpContextHeader(CONTENT_TYPE_NAME, CONTENT_TYPE_VALUE);
        restParametes.putHttpContextHeader("Accept", "application/json");
        if (bodyObj != null) {
            String strJsonReq = JsonUtil.toJson(bodyObj);
            restParametes.setRawData(strJsonReq);
        }
        return restParametes;
    }

    /**
     * 构造本地Resteful参数
     * 
     * @param restParametes
     *            原构造
     * @param httpContext
     *            请求上下文
     */
    public static void addLocalRestParameters(RestfulParametes restParametes, HttpContext httpContext) {
        // Quietly does nothing when there is no context or no servlet request, so callers can pass
        // a possibly-null context.
        if (httpContext == null || httpContext.getHttpServletRequest() == null) {
            return;
        }
        RequestUtils.addLocalRestParameters(restParametes, httpContext.getHttpServletRequest());

    }
}
