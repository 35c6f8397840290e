/*
 * Static helpers that pull values out of request URLs and query parameter maps. Path values are
 * found either as the segment after a named resource or by segment index, and query maps with
 * array values are reduced to their first element. Missing values yield an empty string.
 */
package com.huawei.netmatrix.unicbb.util.rest.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public final class RestParamUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(RestParamUtil.class);

    private RestParamUtil() {

    }

    public static String getPathParam(String urlRes, String resource) {
        if (!(StringUtils.hasLength(urlRes) && StringUtils.hasLength(resource))) {
            return "";
        }
        String[] urlStrings = urlRes.split("/");
        // Stops one short of the end because the value is the following segment; for
        // "/devices/abc/ports" and resource "DEVICES" the match ignores case and returns "abc".
        for (int i = 0; i < urlStrings.length - 1; i++) {
            if (resource.equalsIgnoreCase(urlStrings[i])) {
                return urlStrings[i + 1];
            }
        }

        return "";
    }

    /**
     * 按位置获取url路径中的参数并解码
     */
    public static String getPathParam(String urlRes, int position) {
        if (!StringUtils.hasLength(urlRes)) {
            return "";
        }
        String[] urlRess = urlRes.split("/");
        // Splitting keeps a leading empty segment, so for "/a/b" position 1 is "a"; a decode error
        // is logged and falls through to "".
        if (position >= 0 && urlRess.length > position) {
            try {
                return URLDecoder.decode(urlRess[position], "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                LOGGER.error(e.getMessage());
            }
        }
        return "";
    }


    public static String getQueryParam(Map<String, String[]> paramMap, String name) {
        String[] params = paramMap.get(name);
        if (null != params && params.length > 0) {
            return params[0];
        }

        return "";
    }

    /**
     * 请求query参数转换为map
     */
    public static Map<String, String> getQueryMap(Map<String, String[]> queryMap) {
        Map<String, String> paramMap = new ConcurrentHashMap<>();
        if (MapUtils.isEmpty(queryMap)) {
            return paramMap;
        }

        for (Map.Entry<String, String[]> tempEntry : queryMap.entrySet()) {
            if (null != tempEntry.getValue() && tempEntry.getValue().length > 0) {
                paramMap.put(tempEntry.getKey(), tempEntry.getValue()[0]);
            } else {
                // Keys without values map to "" because a ConcurrentHashMap cannot hold null
                // values.
                paramMap.put(tempEntry.getKey(), "");
            }
        }
        return paramMap;
    }
}
