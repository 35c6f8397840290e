/*
 * Stand-in for the platform's i18n resource reader: the text of a key from the project's
 * classpath files i18n/<locale>/*.properties, handed on to MessageUtil.
 */
package com.huawei.cloudsop.sys.util.i18n;

import java.util.Locale;

public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static String getMessage(String key) {
        return MessageUtil.getMessage(key);
    }

    public static String getMessage(String key, Locale locale) {
        return MessageUtil.getMessage(key, locale);
    }
}
