/*
 * Normalizes locale tags to the lower_UPPER form, e.g. "EN-us" becomes "en_US". Any case of zh_cn
 * or zh-cn maps to zh_CN, and an empty or null input falls back to en_US.
 */
package com.huawei.netmatrix.unicbb.util.language;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LanguageUtil {

    public static final Integer STRSLENGTH = 2;

    private static final Logger LOGGER = LoggerFactory.getLogger(LanguageUtil.class);

    private static final String DEFAULT_I18N_DIR = "en_US";

    private LanguageUtil() {
    }

    /**
     * 将多语言一些缩写进行转换
     *
     * @param lang
     *          国家多语言缩写
     * @return 转换后的多语言
     */
    public static String langAdapter(String lang) {
        if ("zh_cn".equalsIgnoreCase(lang) || "zh-cn".equalsIgnoreCase(lang)) {
            return "zh_CN";
        } else if (StringUtils.isEmpty(lang)) {
            LOGGER.error("lang is empty");
            return DEFAULT_I18N_DIR;
        }
        int constant = 2;
        // Hyphens become underscores so both separators split alike. Only exactly two parts are
        // reformatted; "en" or "zh_Hans_CN" come back exactly as passed in.
        String newlang = lang.replace('-', '_');
        String[] strs = newlang.split("\\_");
        if (strs.length == constant) {
            // Locale.ENGLISH keeps the case mapping independent of the default locale.
            return strs[0].toLowerCase(java.util.Locale.ENGLISH) + "_"
                + strs[1].toUpperCase(java.util.Locale.ENGLISH);
        } else {
            return lang;
        }
    }
}
