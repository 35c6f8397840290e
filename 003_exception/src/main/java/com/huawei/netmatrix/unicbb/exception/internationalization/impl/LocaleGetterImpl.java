/*
 * Works out the request language from a cookie named locale, falling back to the server language
 * from DefaultEnvUtil.getOssLang(), and turns that string into a Locale. The static getLang reads
 * the request from ThreadContext's HTTP context and returns en_US when there is none. Through
 * getLang(request) the result is zh_CN or en_US; other locales are built only when supportI18n is
 * true.
 */
package com.huawei.netmatrix.unicbb.exception.internationalization.impl;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.netmatrix.unicbb.exception.internationalization.LocaleGetter;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

/**
 * 获取语言
 *
 */
@Component("localeGetter")
public class LocaleGetterImpl implements LocaleGetter {
    /**
     * Read once, when the class is loaded.
     */
    private static final String DEFAULT_SERVER_LANGUAGE = DefaultEnvUtil.getOssLang();

    private static final int EXPECT_SIZE = 2;

    // 首先获取线程全局变量，如果未初始化直接返回默认语言
    public static Locale getLang() {
        // The default used when the thread has no HTTP context.
        Locale lang = new Locale("en", "US");
        if (ThreadContext.getHttpContext() != null) {
            lang = new LocaleGetterImpl().getLang(ThreadContext.getHttpContext().getHttpServletRequest());
        }
        return lang;
    }

    @Override
    public Locale getLang(HttpServletRequest request) {
        return getLang(request, false);
    }

    @Override
    public Locale getLang(HttpServletRequest request, boolean supportI18n) {
        String lang = getLangStr(request);
        return langAdapter(lang, supportI18n);
    }

    @Override
    public String getLangStr(HttpServletRequest request) {
        if (request.getCookies() != null) {
            for (int i = 0, length = request.getCookies().length; i < length; i++) {
                // The cookie name is matched ignoring case, and the first match wins.
                if ("locale".equalsIgnoreCase(request.getCookies()[i].getName())) {
                    return request.getCookies()[i].getValue();
                }
            }
        }
        return DEFAULT_SERVER_LANGUAGE;
    }

    /**
     * 用来兼容不同风格的中英说法
     *
     * @param lang 语言字符串
     * @param supportI18n 是否支持多语言
     * @return 最终地区对象
     */
    private Locale langAdapter(String lang, boolean supportI18n) {
        if ("zh_cn".equalsIgnoreCase(lang) || "zh-cn".equalsIgnoreCase(lang)) {
            return new Locale("zh", "CN");
        } else if (!supportI18n) {
            return new Locale("en", "US");
        }
        // For example, "fr-fr" becomes "fr_fr", splits into two parts and yields Locale fr_FR,
        // while "de" splits into one part and yields Locale de. Strings with three parts, such as
        // "en_US_POSIX", are passed whole to new Locale(lang).
        String newlang = lang.replace('-', '_');
        String[] strs = newlang.split("\\_");
        if (strs.length == EXPECT_SIZE) {
            return new Locale(strs[0].toLowerCase(Locale.ENGLISH), strs[1].toUpperCase(Locale.ENGLISH));
        } else {
            return new Locale(lang);
        }
    }
}
