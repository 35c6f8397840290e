/*
 * Holds a per-thread map of HTTP headers, including the user-id entry, and copies it onto outgoing
 * REST parameters so that calls run under that user. Each thread sees only what was set on it.
 * setHeader or setUserId must therefore run on the same thread before updateRestParamForUser.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * RSS权限管理
 */
public final class RssUserRightManager {

    /**
     * ThreadLocal keeps the headers of concurrent requests apart. A value stays on its thread
     * until it is replaced.
     */
    private static final ThreadLocal<Map<String, String>> HTTP_HEADER = new ThreadLocal<>();

    private RssUserRightManager() {
    }

    /**
     * 获取httpheader
     *
     * @return map
     */
    public static Map<String, String> getHeader() {
        return HTTP_HEADER.get();
    }

    /**
     * 设置httpHeader
     *
     * @param httpContext httpHeader
     */
    public static void setHeader(Map<String, String> httpContext) {
        HTTP_HEADER.set(httpContext);

    }

    /**
     * 获取userId
     *
     * @return userid
     */
    public static String getUserId() {
        final Map<String, String> headerMap = getHeader();
        // Gives null when no header map is set or when the map is empty.
        if (MapUtils.isNotEmpty(headerMap)) {
            return headerMap.get("user-id");
        }
        return null;
    }

    /**
     * 设置userId
     *
     * @param userId userId
     */
    public static void setUserId(String userId) {
        Map<String, String> headerMap = getHeader();
        // A missing map is created. An existing map is changed in place, so a map the caller
        // passed to setHeader gains the entry as well.
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put("user-id", userId);
        setHeader(headerMap);
    }

    /**
     * 更新Restpara为指定用户权限执行
     *
     * @param restfulParametes restfulParametes
     */
    public static void updateRestParamForUser(RestfulParametes restfulParametes) {
        Map<String, String> httpHeaders = getHeader();
        if (MapUtils.isNotEmpty(httpHeaders)) {
            for (Map.Entry<String, String> entry : httpHeaders.entrySet()) {
                restfulParametes.putHttpContextHeader(entry.getKey(), entry.getValue());
            }
        }
        // The user-id query parameter is added only when a user id is known and the request does
        // not already carry one, so an explicit value is never overwritten.
        if (isNeedAddUserParam(restfulParametes)) {
            restfulParametes.getParamMap().put("user-id", getUserId());
        }
    }

    private static boolean isNeedAddUserParam(RestfulParametes restfulParametes) {
        String userId = getUserId();
        return StringUtils.isNotEmpty(userId) &&
                StringUtils.isEmpty((CharSequence) restfulParametes.getParamMap().get("user-id"));
    }
}
