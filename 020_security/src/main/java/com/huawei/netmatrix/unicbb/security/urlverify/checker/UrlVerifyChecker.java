/*
 * Static matchers that test URL segments against rule containers whose list entries or map keys
 * are Java regular expressions. Each public method first tries an exact lookup. Only when that
 * fails does it scan linearly with String.matches, which must match the whole segment. Index 1 is
 * the first segment after the leading slash, and index 2 is the second.
 */
package com.huawei.netmatrix.unicbb.security.urlverify.checker;

import java.util.List;
import java.util.Map;

/**
 * url校验的工具类。
 */
public final class UrlVerifyChecker {
    /**
     * url第三段。
     */
    private static final int URL_ARRAY_INDEX_3 = 2;

    private UrlVerifyChecker()
    {
    }

    /**
     * 判断list是否存在。
     * @param listUrlFromIndex3 list格式的黑白名单
     * @param strUrlFromIndex3 和黑白名单对比的数据
     * @return boolean
     */
    public static boolean isListUrlFromIndex3Contains(List<String> listUrlFromIndex3, String strUrlFromIndex3) {
        // A null list never matches. Example: the entry "v[0-9]+" matches "v12" but not "v12x".
        return listUrlFromIndex3 != null
                && (listUrlFromIndex3.contains(strUrlFromIndex3) || isListContains(listUrlFromIndex3, strUrlFromIndex3));
    }

    /**
     * 判断map的第二个参数的Key是否存在。
     * @param urlIndexs url分割后的数组
     * @param mapUrlOfIndex2 带黑白名单的map
     * @return boolean
     */
    public static boolean isMapUrlOfIndex2Contains(String[] urlIndexs,
        Map<String, List<String>> mapUrlOfIndex2) {
        // urlIndexs needs at least three elements or indexing throws
        // ArrayIndexOutOfBoundsException; the map must not be null.
        return mapUrlOfIndex2.containsKey(urlIndexs[URL_ARRAY_INDEX_3])
                || isMapOfIndex2Contains(mapUrlOfIndex2, urlIndexs[URL_ARRAY_INDEX_3]);
    }

    /**
     * 判断map的第一个参数的Key是否存在。
     * @param urlIndexs url分割后的数组
     * @param mapUrlOfIndex1 带黑白名单的map
     * @return boolean
     */
    public static boolean isMapUrlOfIndex1Contains(String[] urlIndexs,
        Map<String, Map<String, List<String>>> mapUrlOfIndex1) {
        // urlIndexs needs at least two elements; the map must not be null.
        return mapUrlOfIndex1.containsKey(urlIndexs[1])
                || isMapOfIndex1Contains(mapUrlOfIndex1, urlIndexs[1]);
    }

    /**
     * An entry that is not valid regex syntax makes matches throw PatternSyntaxException.
     */
    private static boolean isListContains(List<String> urlList, String urlStr) {
        for (String s : urlList) {
            if (urlStr.matches(s)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMapOfIndex1Contains(Map<String, Map<String, List<String>>> mapUrlOfIndex1,
        String urlKey) {
        for (Map.Entry<String, Map<String, List<String>>> entry : mapUrlOfIndex1.entrySet()) {
            if (urlKey.matches(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMapOfIndex2Contains(Map<String, List<String>> mapUrlOfIndex2, String urlKey) {
        for (Map.Entry<String, List<String>> entry : mapUrlOfIndex2.entrySet()) {
            if (urlKey.matches(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

}
