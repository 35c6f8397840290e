/*
 * Looks up error-code message text for a language from two sources and formats it with message
 * arguments. The application's own errorcode file is read from the file system under the app
 * root's pub/i18n/<dir> folder and cached in ERRORCODE_RESOURCE. The sdnobasecbb_errorcode file is
 * read from the classpath under /i18n/<dir>/ and cached in SDNOBASECBB_ERRORCODE_RESOURCE. Both
 * lookups try the cache and then the file for the name returned by ExceptionUtil.langAdapter, then
 * the raw language, then en_US, and finally return an empty Properties so that a missing key
 * resolves to the key itself. getPropArgs and getArgsI18n read the app file; getPropValues reads
 * the classpath file.
 */
package com.huawei.netmatrix.unicbb.exception.handler;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionUtil;
import com.huawei.netmatrix.unicbb.util.config.PropertiesReader;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resource工具类
 *
 */
public final class ResourceHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceHelper.class);

    private static final String ERRORCODE_RESOURCE_NAME = "errorcode.properties";

    private static final String DEFAULT_I18N_DIR = "en_US";

    /**
     * Cache of app errorcode files, shared by all callers. Each entry is keyed by whichever name
     * found the file: the adapted directory name or the raw language.
     */
    private static final Map<String, Properties> ERRORCODE_RESOURCE = new ConcurrentHashMap<>();

    /**
     * Cache of the classpath sdnobasecbb_errorcode files, keyed the same way as
     * ERRORCODE_RESOURCE.
     */
    private static final Map<String, Properties> SDNOBASECBB_ERRORCODE_RESOURCE = new ConcurrentHashMap<>();

    private ResourceHelper() {
    }

    static String getAppPath() {
        return DefaultEnvUtil.getAppRoot() + File.separator + "pub";
    }

    private static String getAppI18nFile(String dirName) {
        // For dirName zh_CN this gives <appRoot>/pub/i18n/zh_CN/<appName>_errorcode.properties.
        return getAppPath() + File.separator + "i18n" + File.separator + dirName + File.separator
                + DefaultEnvUtil.getAppName() + "_" + ERRORCODE_RESOURCE_NAME;
    }

    static Properties readPropertiesFile(String fileName) {
        // Callers treat a null result as meaning there is no file for that directory, and move on
        // to the next candidate.
        return PropertiesReader.readPropertiesFile(fileName, null);
    }

    /**
     * Returns a one-element array holding the resolved text, using the key itself as the pattern
     * when the key is absent. Apostrophes are doubled before MessageFormat so that they print
     * literally instead of opening a quoted section. With text "{0} isn't set" and args ["port"],
     * the result is "port isn't set".
     */
    static String[] getPropValues(String[] args, String key, String local) {
        Properties prop = getSdnBaseCbbI18nProperties(local);
        String resDefine = prop.getProperty(key, key);
        String[] propValues = {""};
        if (args != null) {
            propValues[0] = MessageFormat.format(resDefine.replaceAll("'", "''"), (Object[]) args);
        } else {
            propValues[0] = resDefine;
        }
        return propValues;
    }

    /**
     * 获取I18n对应的Properties对象。I18n在应用的pub/i18n/目录下
     *
     * @param dirName 目录名称
     * @return Properties
     */
    static Properties getAppI18nProperties(String dirName) {
        // 获取应用资源文件路径
        String file = ResourceHelper.getAppI18nFile(dirName);

        return ResourceHelper.readPropertiesFile(file);
    }

    /**
     * 获取sdnobasecbb_errorcode.properties文件中的内容，在(/i18n/目录下)
     *
     * @param local 国际化
     * @return Properties
     */
    private static Properties getSdnBaseCbbI18nProperties(String local) {
        // 原语言适配转换
        String adapterDirName = ExceptionUtil.langAdapter(local);

        // The adapted name is checked first and the raw language second, because the raw-language
        // fallback below stores its result under the raw key.
        Properties properties = SDNOBASECBB_ERRORCODE_RESOURCE.get(adapterDirName);
        if (properties != null) {
            return properties;
        }

        properties = SDNOBASECBB_ERRORCODE_RESOURCE.get(local);
        if (properties != null) {
            return properties;
        }

        // 适配后的语言
        properties = doGetSdnBaseCbbI18nProperties(adapterDirName);
        if (properties != null) {
            SDNOBASECBB_ERRORCODE_RESOURCE.put(adapterDirName, properties);
            return properties;
        }

        // 尝试用原始语言去找文件
        if (!adapterDirName.equals(local)) {
            properties = doGetSdnBaseCbbI18nProperties(local);
            if (properties != null) {
                SDNOBASECBB_ERRORCODE_RESOURCE.put(local, properties);
                return properties;
            }
        }

        // Neither name had a file, so the lookup falls back to en_US or to an empty set.
        return getDefaultSdnbaseCbbI18nProperties(local, adapterDirName);
    }

    /**
     * 获取I18n对应的Properties对象
     *
     * @param language 语言
     * @return Properties对象
     */
    private static Properties getProperties(String language) {
        // 原语言适配转换
        String adapterDirName = ExceptionUtil.langAdapter(language);

        Properties pro = ERRORCODE_RESOURCE.get(adapterDirName);
        if (pro != null) {
            return pro;
        }

        // A hit under the raw language means an earlier call found only the unadapted directory.
        pro = ERRORCODE_RESOURCE.get(language);
        if (pro != null) {
            return pro;
        }

        // 去找支持转换的语言的文件
        pro = ResourceHelper.getAppI18nProperties(adapterDirName);
        if (pro != null) {
            ERRORCODE_RESOURCE.put(adapterDirName, pro);
            return pro;
        }

        // 尝试用原始语言去找文件
        if (!adapterDirName.equals(language)) {
            pro = ResourceHelper.getAppI18nProperties(language);
            if (pro != null) {
                ERRORCODE_RESOURCE.put(language, pro);
                return pro;
            }
        }

        return getDefaultProperties(language, adapterDirName);
    }

    private static Properties getDefaultProperties(String language, String adapterDirName) {
        // This step is skipped when en_US was already one of the names tried, and the empty
        // Properties is returned at once. The en_US file read here is returned but not put into
        // the cache, so it is read again on the next call that reaches this point.
        if (!DEFAULT_I18N_DIR.equals(language) && !DEFAULT_I18N_DIR.equals(adapterDirName)) {
            Properties pro = ERRORCODE_RESOURCE.get(DEFAULT_I18N_DIR);
            if (pro != null) {
                return pro;
            }

            pro = ResourceHelper.getAppI18nProperties(DEFAULT_I18N_DIR);
            if (pro != null) {
                LOGGER.info("get dir:{} success", DEFAULT_I18N_DIR);
                return pro;
            }
        }

        // With an empty set, every getProperty(key, key) lookup yields the key itself.
        return new Properties();
    }

    private static String getProperty(String key, String lang) {
        // A missing key returns the key string, so callers always get non-null text.
        return getProperties(lang).getProperty(key, key);
    }

    private static String getProperty(String key, String defaultValue, String language) {
        Properties pro = getProperties(language);
        return Objects.nonNull(pro) ? pro.getProperty(key, defaultValue) : defaultValue;
    }

    /**
     * 获取I18n对应的对应的value对象
     *
     * @param args 入参数组
     * @param key key
     * @param lang 语言
     * @return value
     */
    public static String[] getPropArgs(String[] args, String key, String lang) {
        String resDefine = getProperty(key, lang);
        String[] propArgs = {""};
        if (args != null) {
            propArgs[0] = MessageFormat.format(resDefine.replaceAll("'", "''"), (Object[]) args);
        } else {
            propArgs[0] = resDefine;
        }
        return propArgs;
    }

    /**
     * get Language from ThreadLocal
     *
     * @param args 国际化消息参数
     * @param key i18n的key
     */
    public static String getArgsI18n(String[] args, String key) {
        // The language comes from the thread context, or from DefaultEnvUtil.getOssLang() when the
        // thread value is blank.
        String lang = ThreadContext.getLangThreadLocal();
        lang = StringUtils.isBlank(lang) ? DefaultEnvUtil.getOssLang() : lang;
        return getArgsI18n(args, key, lang);
    }

    /**
     * get Language direct
     *
     * @param args 国际化消息参数
     * @param key key
     * @param lang 语言
     */
    public static String getArgsI18n(Object[] args, String key, String lang) {
        // Unlike getPropArgs, this does not double apostrophes. MessageFormat therefore reads a
        // single quote in the resource text as the start of a quoted section.
        String property = getProperty(key, key, lang);
        return Objects.nonNull(args) ? MessageFormat.format(property, args) : property;
    }

    private static Properties getDefaultSdnbaseCbbI18nProperties(String local, String adapterDirName) {
        // Same rule as getDefaultProperties, applied to the classpath files: en_US is tried only
        // if it was not already one of the names looked up.
        if (!DEFAULT_I18N_DIR.equals(local) && !DEFAULT_I18N_DIR.equals(adapterDirName)) {
            Properties properties = SDNOBASECBB_ERRORCODE_RESOURCE.get(DEFAULT_I18N_DIR);
            if (properties != null) {
                return properties;
            }

            properties = doGetSdnBaseCbbI18nProperties(DEFAULT_I18N_DIR);
            if (properties != null) {
                LOGGER.info("get dir:{} success", DEFAULT_I18N_DIR);
                return properties;
            }
        }

        return new Properties();
    }

    private static Properties doGetSdnBaseCbbI18nProperties(String dirName) {
        // An absolute classpath path such as /i18n/en_US/sdnobasecbb_errorcode.properties,
        // resolved from the classpath root rather than from this class's package.
        String filePath = "/" + "i18n" + "/" + dirName + "/"
                + "sdnobasecbb_errorcode.properties";
        try (InputStream in = ResourceHelper.class.getResourceAsStream(filePath)) {
            if (Objects.nonNull(in)) {
                Properties prop = new Properties();
                prop.load(in);
                return prop;
            }
        } catch (IOException e) {
            LOGGER.error("Get properties file failed IOException:{}, dir:{} ", ExceptionStackLogger.getCallStack(e),
                    dirName);
        }
        // Null means either there is no such resource or the read failed; callers move on to the
        // next candidate.
        return null;
    }

}
