package com.huawei.netmatrix.unicbb.exception.internationalization;

import java.util.Locale;

/**
 * Looks up the text for an error code and fills in its placeholders. The overload without a locale
 * uses the current request's language.
 */
public interface MessageGetter {

    /**
     * 获取国际化异常信息
     *
     * @param code 错误码
     * @param locale 语种
     * @param args 参数
     * @return 国际化异常信息
     */
    String getMessage(String code, Locale locale, String... args);

    /**
     * 获取国际化异常信息
     *
     * @param code 错误码
     * @param args 参数
     * @return 国际化异常信息
     */
    String getMessage(String code, String... args);
}
