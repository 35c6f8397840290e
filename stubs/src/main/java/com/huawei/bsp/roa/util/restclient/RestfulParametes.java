/*
 * Stand-in for the platform's REST call parameters: query parameters, headers and the raw body.
 */
package com.huawei.bsp.roa.util.restclient;

import java.util.HashMap;
import java.util.Map;

public class RestfulParametes {
    private Map<String, String> paramMap = new HashMap<>();

    private Map<String, String> headerMap = new HashMap<>();

    private String rawData;

    public String get(String key) {
        return paramMap.get(key);
    }

    public void put(String key, String value) {
        paramMap.put(key, value);
    }

    public void putHttpContextHeader(String key, String value) {
        headerMap.put(key, value);
    }

    public String getHttpContextHeader(String key) {
        return headerMap.get(key);
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
