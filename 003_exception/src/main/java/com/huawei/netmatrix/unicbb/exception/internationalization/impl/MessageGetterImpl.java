/*
 * Resolves an error code to message text in two stages and formats it with the arguments. The
 * first stage reads an application properties file from the file system: by default
 * <appRoot>/pub/i18n/<lang>/<appName>_errorcode.properties, or the customized directory and file
 * name given to the constructor. The second stage runs when the first has no entry and reads
 * /i18n/<lang>/sdnobasecbb_errorcode.properties from the classpath. Loaded files are kept in
 * static maps shared by all instances, and every Chinese locale is normalized to zh_CN.
 */
package com.huawei.netmatrix.unicbb.exception.internationalization.impl;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.netmatrix.unicbb.exception.internationalization.MessageGetter;
import com.huawei.netmatrix.unicbb.util.config.PropertiesReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageGetterImpl implements MessageGetter {
    private static final Logger LOGGER = LoggerFactory.getLogger(MessageGetterImpl.class);

    private static final String ERRORCODE_RESOURCE_NAME = "errorcode.properties";

    private static final String DEFAULT_LANG_DIR = "en_US";

    /**
     * Placeholder used in the customized cache key in place of an empty directory or file name.
     */
    private static final String DEFAULT = "DEFAULT";

    private static final Map<String, Properties> ERRORCODE_RESOURCE = new ConcurrentHashMap<>();

    /**
     * Classpath sdnobasecbb_errorcode files, keyed by language. When the resource is missing an
     * empty Properties is stored, so the resource is not looked up again.
     */
    private static final Map<String, Properties> ERRORCODE_RESOURCE_EXCEPTION = new ConcurrentHashMap<>();

    /**
     * The outer key is the customized directory and file name pair and the inner key is the
     * language, so instances with different custom files never share entries.
     */
    private static final Map<String, Map<String, Properties>> CUSTOMIZED_ERRORCODE_RESOURCE = new ConcurrentHashMap<>();

    // 用户自定义国际化文件目录
    private String customizedI18nFileDir;

    // 用户自定义国际化文件名
    private String customizedI18nFileName;

    // 是否启用用户自定义国际化
    private boolean isCustomizedI18n;

    public MessageGetterImpl() {
    }

    public MessageGetterImpl(String customizedI18nFileDir, String customizedI18nFileName) {
        this.customizedI18nFileDir = customizedI18nFileDir;
        this.customizedI18nFileName = customizedI18nFileName;
        // Customized mode is on when either part is given; the missing part then falls back to its
        // default in getRootDir or getFileName.
        this.isCustomizedI18n = StringUtils.isNotEmpty(customizedI18nFileDir)
                || StringUtils.isNotEmpty(customizedI18nFileName);
    }

    @Override
    public String getMessage(String code, Locale locale, String... args) {
        String lang = getLang(locale);
        Properties prop = getProperties(lang);
        if (Objects.isNull(prop)) {
            // Retries with en_US. This matters for customized mode, whose loader has no fallback
            // of its own.
            prop = getProperties(DEFAULT_LANG_DIR);
        }
        if (Objects.isNull(prop)) {
            // 找不到国际化资源时直接返回错误码
            return code;
        }
        // A missing code and a value equal to the code look the same here, and both send the
        // lookup to the second stage.
        String resDefine = prop.getProperty(code, code);
        // 应用国际化文件中没有该错误码时，从sdnobasecbb_errorcode.properties中查找
        if (resDefine.equals(code)) {
            Properties ppties = ERRORCODE_RESOURCE_EXCEPTION.get(lang);
            // 载入sdnobasecbb_errorcode.properties文件一次，然后缓存起来
            String proptiesFilePath = "";
            // The classpath file is read only on a cache miss. If the read fails, nothing is
            // cached and the file is tried again next time.
            if (ppties == null) {
                proptiesFilePath = "/i18n/" + lang + "/"
                        + "sdnobasecbb_errorcode.properties";
                try (InputStream inputStream = MessageGetterImpl.class.getResourceAsStream(proptiesFilePath)) {
                    ppties = new Properties();
                    if (inputStream != null) {
                        ppties.load(inputStream);
                    }
                    ERRORCODE_RESOURCE_EXCEPTION.put(lang, ppties);
                } catch (IOException e) {
                    LOGGER.warn("Get i18n file failed. {}", e.getMessage());
                }
            }
            // For example, code E100 absent from the app file but mapped to "Disk {0} full" in the
            // classpath file gives "Disk {0} full", which becomes "Disk sda full" for args
            // ["sda"].
            resDefine = ppties.getProperty(code, code);
        }
        if (args != null) {
            // Apostrophes are doubled so MessageFormat prints them literally instead of treating
            // them as quoting.
            resDefine = MessageFormat.format(resDefine.replaceAll("'", "''"), (Object[]) args);
        }
        return resDefine;
    }

    @Override
    public String getMessage(String code, String... args) {
        return getMessage(code, LocaleGetterImpl.getLang(), args);
    }

    private String getLang(Locale locale) {
        // 中文统一使用zh_CN
        String lang = locale.toString();
        if (locale.getLanguage().equals(new Locale("zh").getLanguage())) {
            lang = "zh_CN";
        }
        return lang;
    }

    private Properties getProperties(String language) {
        if (this.isCustomizedI18n) {
            return getPropertiesFromCustomized(language);
        }
        return getPropertiesFromDefault(language);
    }

    private Properties getPropertiesFromCustomized(String language) {
        // For example, directory /opt/i18n with no file name gives the key /opt/i18n-DEFAULT.
        String key = buildKey(this.customizedI18nFileDir) + "-" + buildKey(this.customizedI18nFileName);
        Map<String, Properties> resourceMap = CUSTOMIZED_ERRORCODE_RESOURCE.get(key);
        if (Objects.nonNull(resourceMap) && Objects.nonNull(resourceMap.get(language))) {
            return resourceMap.get(language);
        }

        // A missing file is not cached, so it is read again on each call for that language.
        Properties pro = readPropertiesFile(getFilePath(language));
        if (Objects.nonNull(pro)) {
            CUSTOMIZED_ERRORCODE_RESOURCE.computeIfAbsent(key, k -> new ConcurrentHashMap<>()).put(language, pro);
        }
        return pro;
    }

    private String buildKey(String str) {
        if (StringUtils.isEmpty(str)) {
            return DEFAULT;
        }
        return str;
    }

    private Properties getPropertiesFromDefault(String language) {
        Properties pro = ERRORCODE_RESOURCE.get(language);
        if (pro != null) {
            return pro;
        }

        pro = readPropertiesFile(getFilePath(language));
        if (pro != null) {
            ERRORCODE_RESOURCE.put(language, pro);
            return pro;
        }

        // 尝试英文
        if (!DEFAULT_LANG_DIR.equals(language)) {
            // The en_US result is stored under en_US, not under the requested language. A later
            // call for that language therefore tries its own file again and then reads en_US from
            // disk again.
            pro = readPropertiesFile(getFilePath(DEFAULT_LANG_DIR));
            if (pro != null) {
                ERRORCODE_RESOURCE.put(DEFAULT_LANG_DIR, pro);
                return pro;
            }
        }
        LOGGER.error("get resource fail!language: {}", language);
        // Null makes getMessage retry with en_US and, if that also fails, return the code.
        return null;
    }

    private String getRootDir() {
        if (StringUtils.isNotEmpty(this.customizedI18nFileDir)) {
            return this.customizedI18nFileDir;
        }
        return DefaultEnvUtil.getAppRoot() + File.separator + "pub" + File.separator + "i18n";
    }

    private String getFileName() {
        if (StringUtils.isNotEmpty(this.customizedI18nFileName)) {
            return this.customizedI18nFileName;
        }
        return DefaultEnvUtil.getAppName() + "_" + ERRORCODE_RESOURCE_NAME;
    }

    private String getFilePath(String language) {
        // For zh_CN in default mode this gives
        // <appRoot>/pub/i18n/zh_CN/<appName>_errorcode.properties.
        return getRootDir() + File.separator + language + File.separator + getFileName();
    }

    private Properties readPropertiesFile(String filePath) {
        // Callers treat a null result as meaning the file was not found.
        return PropertiesReader.readPropertiesFile(filePath, null);
    }
}
