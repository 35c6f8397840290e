/*
 * Stand-in for the platform's string helpers: joins a list into one string.
 */
package com.huawei.baize.base.string;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class StringConvertUtils {
    private StringConvertUtils() {
    }

    public static String listToString(List<?> list, String separator) {
        return list == null ? null : StringUtils.join(list, separator);
    }
}
