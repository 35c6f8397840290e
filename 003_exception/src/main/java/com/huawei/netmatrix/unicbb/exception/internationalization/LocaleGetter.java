package com.huawei.netmatrix.unicbb.exception.internationalization;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Resolves the caller's language from an HTTP request. getLangStr gives the raw string, and
 * getLang gives the Locale built from it.
 */
public interface LocaleGetter {

    /**
     * 获取语言环境
     *
     * @param request Servlet请求
     * @return 本地化信息
     */
    Locale getLang(HttpServletRequest request);

    /**
     * 获取语言环境。是否支持多语言
     *
     * @param request Servlet请求
     * @param supportI18n 是否国际化
     * @return 本地化信息
     */
    Locale getLang(HttpServletRequest request, boolean supportI18n);

    /**
     * 获取语言环境
     *
     * @param request Servlet请求
     * @return 本地化字符串
     */
    String getLangStr(HttpServletRequest request);
}
