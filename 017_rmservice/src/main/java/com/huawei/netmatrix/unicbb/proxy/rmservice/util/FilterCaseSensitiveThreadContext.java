/*
 * Keeps a per-thread map from filter names to case-sensitivity flags. A caller sets it with
 * setFilterCaseSensitiveMap, and isFilterCaseSentive reads it on the same thread.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public final class FilterCaseSensitiveThreadContext {

    private final static ThreadLocal<Map<String, Boolean>> FILTER_CASE_SENSITIVE_MAP = new ThreadLocal<>();

    private FilterCaseSensitiveThreadContext() {
    }

    /**
     * "resId" is always case sensitive. Any other name uses its entry in this thread's map, and is
     * false when the map is unset or empty or lacks the name.
     */
    public static boolean isFilterCaseSentive(String filterName) {
        if ("resId".equals(filterName)) {
            return true;
        }
        if (MapUtils.isNotEmpty(FILTER_CASE_SENSITIVE_MAP.get())) {
            Map<String, Boolean> sentiveMap = FILTER_CASE_SENSITIVE_MAP.get();
            if (sentiveMap.containsKey(filterName)) {
                return sentiveMap.get(filterName);
            }
        }
        return false;
    }

    public static void setFilterCaseSensitiveMap(Map<String, Boolean> map) {
        FILTER_CASE_SENSITIVE_MAP.set(map);
    }
}
