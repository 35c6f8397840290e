/*
 * Loads localized property files for operation log labels and error codes, caches them per
 * language, and formats error text with its arguments. Log label files are read from the
 * classpath, and error code files are read from the application's pub/i18n/<lang> directory on
 * disk. Each file is read at most once per language key and then served from a concurrent map. The
 * language comes from the environment setting captured at class load and is reduced to zh_CN or
 * en_US by langAdapter.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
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

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 国际化Util
 * 
 * */
public final class OperationLogI18NUtil
{
    private static final String FILE_PH_ZH = "/i18n/sdnobasecbb_logkey_zh.properties";
    
    private static final String FILE_PH_EN = "/i18n/sdnobasecbb_logkey_en.properties";
    
    private static final String ERRORCODE_RESOURCE_NAME = "errorcode.properties";
    
    /**
     * Read once when the class initializes, so every later language lookup here uses this single
     * value.
     */
    private static final String LANGUAGE = DefaultEnvUtil.getOssLang();
    
    private static final Logger LOGGER = LoggerFactory.getLogger(OperationLogI18NUtil.class);
    
    /**
     * Passed as isReadFromFrame: true loads a classpath resource, and false (I18N_IN_SERVICE)
     * opens a filesystem path.
     */
    private static final boolean I18N_IN_FRAME = true;
    
    private static final boolean I18N_IN_SERVICE = false;
    
    private static final String PROPERTY_KEY = "sdnobasecbb";
    
    /**
     * A resource name starting with this character is logged as the rest of the name, without any
     * lookup.
     */
    private static final String NO_I18N_STARTCHAR = "!";
    
    /**
     * 异常资源缓存
     */
    private static Map<String, Properties> errorcodeResourceCache = new ConcurrentHashMap<>();
    
    /**
     * Log label properties per language key, filled lazily by getLogKeyI18NInfoFromCache.
     */
    private static Map<String, Properties> logKeyCache = new ConcurrentHashMap<>();
    
    private OperationLogI18NUtil()
    {
        
    }
    
    /**
     * On IOException the error is logged and the partly loaded or empty Properties is returned, so
     * lookups fall back to their defaults instead of failing.
     */
    public static Properties readPropertyFile(String filePath, boolean isReadFromFrame)
    {
        Properties properties = new Properties();
        try (InputStream inputStream = isReadFromFrame ? OperationLogI18NUtil.class.getResourceAsStream(filePath)
            : Files.newInputStream(Paths.get(filePath))) {
            properties.load(inputStream);
        } catch (IOException e) {
            LOGGER.error("readPropertiesFile failed!", e);
        }
        return properties;
    }
    
    /**
     * 获取应用部署路径
     */
    public static String getAppPath()
    {
        return (DefaultEnvUtil.getAppRoot() + File.separator + "pub");
    }
    
    /**
     * 获取应用资源文件名
     * @param lang
     * @return Properties
     */
    public static Properties getAppErrCodeProperties(String lang)
    {
        // Example: for lang zh_CN the path becomes
        // <appRoot>/pub/i18n/zh_CN/<appName>_errorcode.properties.
        String filePath = new StringBuilder(getAppPath()).append(File.separator)
            .append("i18n")
            .append(File.separator)
            .append(lang)
            .append(File.separator)
            .toString();
        return readPropertyFile(new StringBuilder().append(filePath)
            .append(DefaultEnvUtil.getAppName())
            .append("_")
            .append(ERRORCODE_RESOURCE_NAME)
            .toString(),
            I18N_IN_SERVICE);
    }
    
    /**
     * 获取关键日志资源文件名
     * @param lang
     * @return Properties
     */
    public static Properties getLogKeyProperties(String lang)
    {
        // Only the exact string zh_CN selects the Chinese file; any other value, including null or
        // zh_cn, selects English.
        return readPropertyFile(
            "zh_CN".equals(lang) ? FILE_PH_ZH : FILE_PH_EN,
            I18N_IN_FRAME);
    }
    
    /**
     * 从缓存中获取国际化信息
     * 
     * @param String
     *            lang
     * @return Properties
     */
    public static Properties getErrCodeI18NInfoFromCache(String lang)
    {
        // An empty Properties from a failed read is cached as well, so that file is not read again
        // for this language.
        Properties pro = errorcodeResourceCache.get(lang);
        if (null == pro)
        {
            pro = getAppErrCodeProperties(lang);
            errorcodeResourceCache.put(lang, pro);
        }
        return pro;
    }
    
    /**
     * 从缓存中获取国际化信息
     * 
     * @param String
     *            lang
     * @return Properties
     */
    public static Properties getLogKeyI18NInfoFromCache(String lang)
    {
        Properties pro = logKeyCache.get(lang);
        if (null == pro)
        {
            pro = getLogKeyProperties(lang);
            logKeyCache.put(lang, pro);
        }
        return pro;
    }
    
    public static String i18NLogKey(String logKey, String lang)
    {
        Properties properties = getLogKeyI18NInfoFromCache(lang);
        // An undefined key is returned unchanged, so missing translations show the raw key.
        return properties.getProperty(logKey, logKey);
    }
    
    /**
     * 根据格式化符从资源文件中正则替换
     * 
     * @return String
     */
    public static String getErrCodeResDefineInfo(String[] args, String messageKey, String lang)
    {
        String resDefine = "";
        Properties prop = getErrCodeI18NInfoFromCache(lang);
        // Fallback when the key is undefined: the first argument if any, else the key itself.
        String defaultStr = (args != null && args.length > 0) ? args[0] : messageKey;
        resDefine = prop.getProperty(messageKey, defaultStr);
        return resDefine;
    }
    
    public static String[] getErrCodeI18NInfo(String[] args, String messageKey, String lang)
    {
        // Keys containing the module prefix are handed to CommonExceptionHandler, and none of the
        // logic below runs for them.
        if (messageKey.contains(PROPERTY_KEY))
        {
            return CommonExceptionHandler.getPropValues(args, messageKey, lang);
        }
        String resDefine = getErrCodeResDefineInfo(args, messageKey, lang);
        String[] propArgs = {""};
        
        String i18nStr = (args != null && args.length != 0) ? args[0] : "";
        // 若定义的国际化信息与参数中的值不一样，说明有定义代码，输出信息即定义信息，只有参数时为参数信息
        if (resDefine.equals(i18nStr) || resDefine.equals(messageKey))
        {
            propArgs[0] = resDefine;
        }
        else
        {
            // 有参数传入信息则填充参数
            if (args != null && args.length > 0)
            {
                // 1.处理单引号，如果配置文件中不用双引号来包住字符串则会出现单引号丢失问题
                // 2.处理内容中有多个参数占位符的情况
                propArgs[0] = MessageFormat.format(resDefine.replaceAll("'", "''"), (Object[])args);
            }
            else
            {
                // 没有其他参数需要填充
                propArgs[0] = resDefine;
            }
        }
        // On this path the result is a one-element array holding the final text.
        return propArgs;
    }
    
    /**
     * 获取语言
     * 
     * @return String
     */
    public static String getLang(HttpContext httpContext)
    {
        // The httpContext argument is not read; the result depends only on LANGUAGE.
        return langAdapter(LANGUAGE);
    }

	/**
     * 
     * 根据获取到值，转换成国际化需要的格式
     * 
     * @param lang
     * @return string
     * */
    public static String langAdapter(String lang)
    {
        // Case-insensitive, so "ZH-CN" and "zh_cn" both give zh_CN; null or anything else gives
        // en_US.
        if ("zh_cn".equalsIgnoreCase(lang) || "zh-cn".equalsIgnoreCase(lang))
        {
            return "zh_CN";
        }
        else
        {
            return "en_US";
        }
    }
    
    static boolean isI18n(ServiceException excption)
    {
        // Returns true when the exception text should be left untranslated, and callers negate it.
        // CommonServiceException is tested first, so its transparent flag decides for any
        // exception that is both types. Any other exception type gives false.
        if (excption instanceof CommonServiceException)
        {
            LOGGER.info("excption instanceof CommonServiceException");
            CommonServiceException ce = (CommonServiceException)excption;
            return ce.getTransparent();
        }
        else if (excption instanceof AbstractBaseException)
        {
            LOGGER.info("excption instanceof AbstractBaseException");
            AbstractBaseException ae = (AbstractBaseException)excption;
            return !ae.isNeedI18N();
        }
        return I18N_IN_SERVICE;
    }
    
    /**
     * 获取异常日志各字段的国际化信息
     * @return Map<String, String>
     */
    static Map<String, String> getI18NResources(String lang)
    {
        // Eleven fixed field names are mapped to their translated labels, each falling back to the
        // field name when undefined.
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
        return i18NArr;
    }
    
    public static String getColonSymbol()
    {
        // Looks up the colon in the configured language, so Chinese and English output can use
        // different colon characters.
        return i18NLogKey("symbol.colon", langAdapter(LANGUAGE));
    }
    
    /**
     * 日志资源文件中定义了资源名，需要进行转换，统一放在这里
     * @return String
     */
    public static String convertResNameToLog(String resname)
    {
        if (StringUtils.isEmpty(resname))
        {
            return "";
        }
        //泛化符串（NFKC）又称为泛化组合（NFKC），将等价兼容字符串转为合成字符
        String str = Normalizer.normalize(resname, Normalizer.Form.NFKC);
        // NFKC first folds compatible forms, so a full-width "！abc" also becomes "!abc" here and
        // is returned as "abc"; other names go through ResourceUtil.getMessage.
        if (str.startsWith(NO_I18N_STARTCHAR))
        {
            return str.substring(1);
        }
        return ResourceUtil.getMessage(str);
    }
}
