/*
 * Helpers for request filter strings: one parses a JSON filter into a map, the other escapes
 * characters in a string with backslashes.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.clientsdk.JsonUtil;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public final class FilterUtil {
    private final static Logger LOGGER = LoggerFactory.getLogger(FilterUtil.class);

    private FilterUtil() {
    }

    /**
     * JSON that cannot be parsed is logged and rethrown as a ServiceException that carries the
     * cause.
     */
    public static Map<?, ?> parserFilter(String filter) throws ServiceException {
        try {
            return JsonUtil.unMarshal(filter, Map.class);
        } catch (IOException e) {
            LOGGER.error("Input filter is invalid: {}", filter);
            throw new ServiceException("Input filter is invalid", e);
        }
    }

    /**
     * Null or empty input is returned unchanged.
     */
    public static String dealSpecialCharacters(String ori) {
        if (StringUtils.isEmpty(ori)) {
            return ori;
        }
        final String bckSlash = "\\\\";
        final String esbckSlash = "\\\\\\\\";
        // Backslashes are doubled first, because running this step after the other two would
        // double the backslashes they insert. Example: a_b%c\d becomes a\_b\%c\\d.
        String ret1 = ori.replaceAll(bckSlash, esbckSlash);
        final String percent = "%";
        final String esPercent = "\\\\%";
        // % and _ are the wildcards of SQL LIKE patterns, and the regex replacement strings put a
        // single literal backslash before each one.
        String ret2 = ret1.replaceAll(percent, esPercent);
        final String undscore = "_";
        final String esUndscore = "\\\\_";
        return ret2.replaceAll(undscore, esUndscore);
    }
}
