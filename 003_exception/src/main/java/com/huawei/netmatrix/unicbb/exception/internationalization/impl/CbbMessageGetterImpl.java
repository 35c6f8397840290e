/*
 * Resolves a code to message text from the classpath resource bundle
 * i18n/<lang>/sdnobasecbb_errorcode, falling back to en_US, and formats it with the arguments. The
 * caller supplies the locale, or in the two-argument form it comes from
 * LocaleGetterImpl.getLang().
 */
package com.huawei.netmatrix.unicbb.exception.internationalization.impl;

import com.huawei.netmatrix.unicbb.exception.internationalization.MessageGetter;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CbbMessageGetterImpl implements MessageGetter {
    private static final Logger LOGGER = LoggerFactory.getLogger(CbbMessageGetterImpl.class);

    private static final String DEFAULT_I18N = "en_US";

    @Override
    public String getMessage(String key, Locale locale, String... args) {
        String lang = toLang(locale);
        ResourceBundle res = getResource(lang);
        // When there is no bundle for either the language or en_US, the result is empty text
        // rather than the key.
        if (res == null) {
            return "";
        }

        // ResourceBundle.getString throws MissingResourceException for an unknown key. It is logged
        // and the key itself is returned.
        String resDefine;
        try {
            resDefine = res.getString(key);
        } catch (MissingResourceException e) {
            LOGGER.error("Failed to get i18n message, key:{}, lang:{}", key, lang);
            return key;
        }
        if (args != null) {
            // Apostrophes are doubled so they print literally: "{0} can't start" with ["job"]
            // gives "job can't start".
            return MessageFormat.format(resDefine.replaceAll("'", "''"), (Object[]) args);
        }
        return resDefine;
    }

    @Override
    public String getMessage(String code, String... args) {
        return getMessage(code, LocaleGetterImpl.getLang(), args);
    }

    /**
     * 获取语言对应的资源包，找不到时使用默认语言的资源包
     * 
     * @return 资源包
     */
    private ResourceBundle getResource(String lang) {
        ResourceBundle resource = getResourceByLang(lang);
        // en_US has nothing further to fall back to, so its result is returned as is, whether null
        // or not.
        if (DEFAULT_I18N.equals(lang)) {
            return resource;
        }
        if (resource != null) {
            return resource;
        }

        // 转换后的语言找不到资源文件，尝试用默认语言资源文件
        return getResourceByLang(DEFAULT_I18N);
    }

    private ResourceBundle getResourceByLang(String lang) {
        // A base name such as i18n/zh_CN/sdnobasecbb_errorcode, which getBundle looks up on the
        // classpath.
        String tempFilePath = "i18n/" + lang + "/sdnobasecbb_errorcode";
        try {
            return ResourceBundle.getBundle(tempFilePath);
        } catch (IllegalArgumentException | MissingResourceException e) {
            LOGGER.error("Failed to get i18n resource {}, lang:{}", tempFilePath, lang);
        }
        return null;
    }

    private String toLang(Locale locale) {
        // Every Chinese locale, including zh, zh_TW and zh_CN, maps to the zh_CN directory. Other
        // locales use Locale.toString, for example en_US.
        if (locale.getLanguage().equals(new Locale("zh").getLanguage())) {
            return "zh_CN";
        }
        return locale.toString();
    }
}
