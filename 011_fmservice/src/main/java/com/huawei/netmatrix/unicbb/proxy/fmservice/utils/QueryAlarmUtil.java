/*
 * Builds a GET URL that repeats csns=<value> once per CSN: for prefix /a and [1, 2] it writes
 * /a?csns=1&csns=2& and then drops the final '&'.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.utils;

import java.util.List;

/**
 * 查询告警工具类.
 *
 */
public final class QueryAlarmUtil {

    private QueryAlarmUtil() {
    }

    /**
     * 构建查询告警url.
     *
     * @param url    前缀
     * @param csns   csns列表
     * @return 查询告警url
     */
    public static String buildQueryAlarmUrl(String url, List<Integer> csns) {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append('?');
        for (Integer csn : csns) {
            sb.append("csns=").append(csn).append('&');
        }
        // At least one CSN is required: with none, lastIndexOf returns -1 and deleteCharAt throws.
        int index = sb.lastIndexOf("&");
        sb.deleteCharAt(index);
        return sb.toString();
    }
}
