/*
 * Small helpers for REST URLs and parameter maps. One reads a value from a possibly-null map. The
 * other fills brace-delimited placeholders in a URL template from a map whose keys include the
 * braces.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.request;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Url 相关工具函数
 */
public final class UrlUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(UrlUtil.class);

    private UrlUtil() {
    }

    /**
     * 获取Header参数
     * 
     * @param params
     *            参数
     * @param name
     *            名称
     * @return String 请求头部参数
     */
    public static String getHeadParam(Map<String, String> params, String name) {
        if (params != null) {
            // Returns null both when the map is null and when the name is absent.
            return params.get(name);
        }
        return null;
    }

    /**
     * 构造Url
     * 
     * @param sendUrl
     *            请求连接
     * @param param
     *            请求参数
     * @return 生成的接口连接
     */
    public static String convertMsgUrl(String sendUrl, Map<String, String> param) {
        String result = sendUrl;

        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                // Keys must include the opening brace and are matched literally. For example,
                // "/devices/{id}" with {"{id}" -> "42"} gives "/devices/42". String.replace
                // substitutes every occurrence, so a placeholder used twice is filled twice.
                if (entry.getValue() != null && entry.getKey().startsWith("{")) {
                    result = result.replace(entry.getKey(), entry.getValue());
                } else {
                    // Entries with a null value or a key not starting with "{" are logged and
                    // skipped, leaving that part of the URL unchanged.
                    LOGGER.error("convertMsgUrl param error, because entry.value is null, sendUrl:{},entry.ky:{}",
                            sendUrl, entry.getKey());
                }
            }
        }
        return result;
    }

}
