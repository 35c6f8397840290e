package com.huawei.netmatrix.unicbb.security.urlverify.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UrlVerifyIndexHelper {

    private UrlVerifyIndexHelper() {
    }

    private static final int URL_LENGTH_BOUND = 3;

    private static final String URL_SEPARATOR = "/";

    /**
     * Rewrites braced segments in place at every index, so later reads of indexes 1 and 2 see the
     * regex too. Returns the path from index 3 on, for example "/c/([^/]+)".
     */
    public static String replaceAndGetUrlStartFromIndex3(String[] urlIndexs) {
        StringBuilder urlBuilder = new StringBuilder();
        for (int i = 0; i < urlIndexs.length; i++) {
            // path variables such as {id} are turned into a single-segment regex, in place
            if (urlIndexs[i].startsWith("{") && urlIndexs[i].endsWith("}")) {
                urlIndexs[i] = "([^/]+)";
            }
            if (i >= URL_LENGTH_BOUND) {
                urlBuilder.append(URL_SEPARATOR);
                urlBuilder.append(urlIndexs[i]);
            }
        }
        return urlBuilder.toString();
    }

    /**
     * Keys are full-match regexes tried in the map's iteration order. If more than one matches,
     * that order decides which value is returned. An empty map is returned when none match.
     */
    static Map<String, List<String>> getMapIndex1ValueByRegex(Map<String, Map<String, List<String>>> mapUrlOfIndex1,
                                                              String urlIndex) {

        for (Map.Entry<String, Map<String, List<String>>> entry : mapUrlOfIndex1.entrySet()) {
            if (urlIndex.matches(entry.getKey())) {
                return entry.getValue();
            }
        }
        return new HashMap<String, List<String>>();
    }

    /**
     * Same rule one level down. An empty list here means nothing further is allowed.
     */
    static List<String> getMapIndex2ValueByRegex(Map<String, List<String>> mapUrlOfIndex2, String urlIndex) {

        for (Map.Entry<String, List<String>> entry : mapUrlOfIndex2.entrySet()) {
            if (urlIndex.matches(entry.getKey())) {
                return entry.getValue();
            }
        }
        return new ArrayList<String>();
    }

}
