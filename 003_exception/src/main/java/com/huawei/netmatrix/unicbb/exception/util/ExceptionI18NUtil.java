/*
 * Loads and caches the property files that localize exception texts. The application's own
 * error-code files come from disk and the framework's log-key files from the classpath, and each
 * is cached per language in a concurrent map on first use. getErrCodeI18NInfo turns an error key
 * plus arguments into a one-element array of formatted text; keys containing sdnobasecbb go to
 * CommonExceptionHandler instead. i18NLogKey, getI18NResources and getColonSymbol supply localized
 * labels, and isI18n derives a flag from the exception type.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.AbstractBaseException;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.handler.CommonExceptionHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 资源文件加载类 <br>
 */
public final class ExceptionI18NUtil {

    private static final String FILE_PH_ZH = "/i18n/zh_CN/sdnobasecbb_logkey_zh.properties";

    private static final String FILE_PH_EN = "/i18n/en_US/sdnobasecbb_logkey_en.properties";

    private static final String ERRORCODE_RESOURCE_NAME = "errorcode.properties";

    /**
     * Read once when the class loads; only getColonSymbol uses it, and the other lookups take the
     * language as a parameter.
     */
    private static final String LANGUAGE = DefaultEnvUtil.getOssLang();

    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionI18NUtil.class);

    /**
     * These two flags name the second argument of readPropertyFile: true reads from the classpath,
     * false reads from the file system.
     */
    private static final boolean I18N_IN_FRAME = true;

    private static final boolean I18N_IN_SERVICE = false;

    private static final String PROPERTY_KEY = "sdnobasecbb";

    /**
     * Entries are never evicted, so a file is read at most once per language unless two first
     * calls overlap.
     */
    private static Map<String, Properties> errorcodeResourceCache = new ConcurrentHashMap<String, Properties>();

    private static Map<String, Properties> logKeyCache = new ConcurrentHashMap<String, Properties>();

    private ExceptionI18NUtil() {

    }

    /**
     * 此方法为读取出property。
     *
     * @param filePath         文件地址
     * @param isReadFromFrame  是否需要读取框架内的资源文件
     * @return properties对象
     */
    public static Properties readPropertyFile(String filePath,
                                        boolean isReadFromFrame) {

        Properties properties = new Properties();
        InputStream inputStream;
        try {
            if (isReadFromFrame) {
                // The path is resolved against the classpath; a leading slash makes it start at
                // the classpath root.
                inputStream = ExceptionI18NUtil.class.getResourceAsStream(filePath);
            } else {
                // File-system paths are NFKC-normalized before the file is opened.
                inputStream = Files
                    .newInputStream(Paths.get(Normalizer.normalize(filePath, Normalizer.Form.NFKC)));
            }
            // The try-with-resources closes the stream even if loading fails. An IOException is
            // logged, and the empty or partly filled Properties is returned.
            try (InputStream ins = inputStream) {
                properties.load(ins);
            }
        } catch (IOException e) {
            LOGGER.error("readPropertiesFile failed!", e);
        }
        return properties;
    }

    /**
     * 此方法为获取app路径
     * @return app路径
     */
    public static String getAppPath() {
        return DefaultEnvUtil.getAppRoot() + File.separator + "pub" ;
    }

    /**
     * 获取应用工程的层级errorcode资源文件
     *
     * @param language
     *            语言
     * @return Properties properties
     */
    public static Properties getAppErrCodeProperties(String language) {

        String filePath = new StringBuilder(getAppPath())
            .append(File.separator).append("i18n")
            .append(File.separator).append(language)
            .append(File.separator).toString();
        // For app name demo and language en_US, this reads the app root's
        // pub/i18n/en_US/demo_errorcode.properties.
        return readPropertyFile(new StringBuilder().append(filePath).append(DefaultEnvUtil.getAppName()).append("_")
            .append(ERRORCODE_RESOURCE_NAME).toString(), I18N_IN_SERVICE);
    }

    /**
     * 获取公共抛异常的资源文件
     *
     * @param language
     *            语言
     * @return Properties properties
     */
    public static Properties getLogKeyProperties(String language) {
        // Only the exact string zh_CN selects the Chinese file; any other value, null included,
        // gives the English one.
        return readPropertyFile(
            "zh_CN".equals(language) ? FILE_PH_ZH : FILE_PH_EN,
            I18N_IN_FRAME);
    }

    public static Properties getErrCodeI18NInfoFromCache(String language) {

        // Loaded lazily per language. A file that failed to load is cached as its empty result, so
        // it is not read again.
        Properties pro = errorcodeResourceCache.get(language);
        if (null == pro) {
            pro = getAppErrCodeProperties(language);
            errorcodeResourceCache.put(language, pro);
        }
        return pro;
    }

    public static Properties getLogKeyI18NInfoFromCache(String language) {

        Properties pro = logKeyCache.get(language);
        if (null == pro) {
            pro = getLogKeyProperties(language);
            logKeyCache.put(language, pro);
        }
        return pro;
    }

    /**
     * 国际化获取资源文件配置信息，只获取第一个key对应的值
     *
     * @param key  资源文件key
     * @param lang 语言
     * @return key对应的国际化信息
     */

    public static String i18NLogKey(String key, String lang) {
        Properties properties = getLogKeyI18NInfoFromCache(lang);
        // An unknown key comes back unchanged, so exinfo stays exinfo when the file lacks it.
        return properties.getProperty(key, key);
    }

    /**
     * 根据错误码获取对应text。
     * @param args 异常参数
     * @param key key
     * @param lang 语言
     * @return texts
     */
    public static String getErrCodeResDefineInfo(String[] args, String key, String lang) {

        String resDefine = "";

        Properties prop = getErrCodeI18NInfoFromCache(lang);

        // When arguments exist, the first argument rather than the key is the fallback for a
        // missing key.
        String defaultStr = args != null && args.length > 0 ? args[0] : key;
        resDefine = prop.getProperty(key, defaultStr);
        return resDefine;

    }

    /**
     * 此方法为根据资源文件的key返回提示
     * @param args 组装参数
     * @param key key
     * @param lang 语言
     * @return texts
     */
    @SuppressWarnings({"squid:S1301", "findbugs:SF_SWITCH_NO_DEFAULT"})
    public static String[] getErrCodeI18NInfo(String[] args, String key, String lang) {

        // 根据key获取属性文件内容
        if (key.contains(PROPERTY_KEY)) {
            // Framework keys containing sdnobasecbb are resolved by CommonExceptionHandler, not
            // from the application file.
            return CommonExceptionHandler.getPropValues(args, key, lang);
        }

        String resDefine = getErrCodeResDefineInfo(args, key, lang);
        String[] propArgs = {""};
        // 国际化信息和默认信息相同或者没有配置国际化信息，则直接赋值
        String i18nStr = args != null && args.length != 0 ? args[0] : "";
        // A result equal to the first argument or the key means the lookup fell back, or the
        // configured text equals it, so it is returned unformatted. For a missing key E1 with args
        // {x}, resDefine is x and the method returns {x}.
        if (resDefine.equals(i18nStr) || resDefine.equals(key)) {
            propArgs[0] = resDefine;
            return propArgs;
        }

        // 有国际化信息，进行解析
        if (args != null && args.length > 0) {
            // Single quotes are doubled so MessageFormat keeps them as apostrophes instead of
            // opening quoted sections. The pattern Can't reach {0} with args {host1} gives Can't
            // reach host1.
            propArgs[0] = MessageFormat.format(
                resDefine.replaceAll("'", "''"), (Object[]) args);
        } else {
            // With no arguments, the configured text is returned as written, placeholders
            // included.
            propArgs[0] = resDefine;
        }
        return propArgs;
    }

    /**
     * 根据入参判断是否需要带国际化
     * @param excption 自定义异常
     * @return true需要国际化
     */
    static boolean isI18n(ServiceException excption) {
        // A transparent CommonServiceException gives true, and an AbstractBaseException gives the
        // opposite of isNeedI18N. Any other ServiceException gives false. CommonServiceException
        // is tested first, so that branch wins for a type that is both.
        if (excption instanceof CommonServiceException) {
            LOGGER.info("excption instanceof CommonServiceException");
            CommonServiceException ce = (CommonServiceException) excption;
            return ce.getTransparent();
        } else if (excption instanceof AbstractBaseException) {
            LOGGER.info("excption instanceof AbstractBaseException");
            AbstractBaseException ae = (AbstractBaseException) excption;
            return !ae.isNeedI18N();
        } else {
            return false;
        }
    }

    /**
     * 获取i18n的标准异常文本
     * @param lang 语言
     * @return i18NArr
     */
    static Map<String, String> getI18NResources(String lang) {
        // Each of the twelve label keys maps to its text from the log-key file for lang, or to the
        // key itself when the entry is missing.
        Map<String, String> i18NArr = new HashMap<String, String>();
        i18NArr.put("exceptionId", i18NLogKey("exceptionId", lang));
        i18NArr.put("desc", i18NLogKey("desc", lang));
        i18NArr.put("subOpExcp", i18NLogKey("subOpExcp", lang));
        i18NArr.put("subExceptionId", i18NLogKey("subExceptionId", lang));
        i18NArr.put("subDesc", i18NLogKey("subDesc", lang));
        i18NArr.put("reason", i18NLogKey("reason", lang));
        i18NArr.put("detail", i18NLogKey("detail", lang));
        i18NArr.put("advice", i18NLogKey("advice", lang));
        i18NArr.put("subReason", i18NLogKey("subReason", lang));
        i18NArr.put("subDetail", i18NLogKey("subDetail", lang));
        i18NArr.put("subAdvice", i18NLogKey("subAdvice", lang));
        i18NArr.put("exinfo", i18NLogKey("exinfo", lang));
        return i18NArr;
    }

    /**
     * 公共抛异常根据标准模式组装text，冒号需要全局，避免不一致 <br>
     * 中文输出到中文日志，英文输出到英文日志
     * @return 冒号
     */
    public static String getColonSymbol() {
        // This uses the language read at class load: zh_CN gets the Chinese file's entry and any
        // other language the English one. If the entry is missing, symbol.colon itself is
        // returned.
        return i18NLogKey("symbol.colon", LANGUAGE);
    }
}
