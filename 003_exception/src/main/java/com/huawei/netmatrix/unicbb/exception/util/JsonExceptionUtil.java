/*
 * Writes JSON error bodies to servlet responses. writeServiceException resolves the description,
 * reason, advice and detail texts of an error code from commoncbb_errorcode.properties in the
 * request's language, wraps the detail with the service name in a display template, serialises it
 * with JsonUtil and sends it through writeResponse; writeFrameworkException sends only id and
 * type. Loaded property files live in a static map keyed by language tag and shared by all
 * requests.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.exception.customexception.JsonException;
import com.huawei.netmatrix.unicbb.exception.internationalization.impl.LocaleGetterImpl;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * json util.
 *
 */
public final class JsonExceptionUtil {

    private static final String FILE_NAME = "commoncbb_errorcode.properties";

    /**
     * Key of the display template whose arguments are the resolved detail text and the service
     * name.
     */
    private static final String DETAIL = "sdnobasecbb.display.detail";

    private static final String DEFAULT_I18N_DIR = "en_US";

    private static final Logger LOGGER = LoggerFactory.getLogger(JsonExceptionUtil.class);

    private static final int EXPECTED_SIZE = 2;

    /**
     * Keyed by both adapted and raw tags; two first requests for a language may each load the
     * file, and the later put replaces the earlier.
     */
    private static final Map<String, Properties> ERROE_CODE_RESOURCE = new ConcurrentHashMap<String, Properties>();

    private JsonExceptionUtil() {
    }

    /**
     * 响应发送JSON错误消息.
     *
     * @param httpRequest http请求参数
     * @param httpResponse http响应参数
     * @param httpCode http结果码
     * @param errorCode 错误码
     * @param exceptionArgs 异常参数
     */
    public static void writeServiceException(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
                                             int httpCode, String errorCode, ExceptionArgs exceptionArgs) {
        // A null ExceptionArgs makes every argument array null, so the looked-up templates are
        // used unformatted.
        String[] descArgs = exceptionArgs == null ? null : exceptionArgs.getDescArgs();
        String[] detailArgs = exceptionArgs == null ? null : exceptionArgs.getDetailArgs();
        String[] reasonArgs = exceptionArgs == null ? null : exceptionArgs.getReasonArgs();
        String[] adviceArgs = exceptionArgs == null ? null : exceptionArgs.getAdviceArgs();
        String newLang = getLang(httpRequest);

        JsonException exception = new JsonException();
        exception.setExceptionId(errorCode);
        exception.setExceptionType("SERVICE_EXCEPTION");
        exception.setDescArgs(getPropValue(descArgs, errorCode + "_desc", newLang));
        exception.setReasonArgs(getPropValue(reasonArgs, errorCode + "_reason", newLang));
        exception.setAdviceArgs(getPropValue(adviceArgs, errorCode + "_advice", newLang));
        // The resolved detail becomes argument 0 of the DETAIL template and the service name
        // argument 1, so the JSON holds one composed detail string.
        String[] argsForDetails = new String[2];
        argsForDetails[0] = getPropValue(detailArgs, errorCode + "_detail", newLang);
        argsForDetails[1] = getSourcedServiceNameStr();
        exception.setDetailArgs(new String[]{getPropValue(argsForDetails, DETAIL, newLang)});
        String json = JsonUtil.toJson(exception);
        writeResponse(httpResponse, httpCode, json);
    }

    /**
     * 响应发送JSON错误消息.
     *
     * @param httpResponse http响应参数
     * @param httpCode http结果码
     * @param errorCode 错误码
     */
    public static void writeFrameworkException(HttpServletResponse httpResponse, int httpCode, String errorCode) {
        JsonException exception = new JsonException();
        exception.setExceptionId(errorCode);
        // No message lookup happens for framework errors.
        exception.setExceptionType("ROA_EXFRAME_EXCEPTION");
        String json = JsonUtil.toJson(exception);
        writeResponse(httpResponse, httpCode, json);
    }

    /**
     * 判断多语言的方法.
     *
     * @param httpRequest http请求参数
     * @return 语言字符串
     */
    public static String getLang(HttpServletRequest httpRequest) {
        return new LocaleGetterImpl().getLangStr(httpRequest);
    }

    /**
     * Same mapping as ExceptionUtil.langAdapter without logging: "zh-cn" gives "zh_CN", "EN-us"
     * gives "en_US", empty gives "en_US", and tags that do not split into two parts come back
     * unchanged.
     */
    private static String langAdapter(String lang) {
        if ("zh_cn".equalsIgnoreCase(lang) || "zh-cn".equalsIgnoreCase(lang)) {
            return "zh_CN";
        }
        if (StringUtils.isEmpty(lang)) {
            return "en_US";
        }
        String newlang = lang.replace('-', '_');
        String[] strs = newlang.split("\\_");
        if (strs.length == EXPECTED_SIZE) {
            return strs[0].toLowerCase(Locale.ENGLISH) + "_" + strs[1].toUpperCase(Locale.ENGLISH);
        }
        return lang;
    }

    /**
     * 获取组件名.
     *
     */
    private static String getSourcedServiceNameStr() {
        String svcName = DefaultEnvUtil.getAppName();
        if (!StringUtils.isEmpty(svcName)) {
            return svcName;
        } else {
            LOGGER.warn("get service name failed.");
            return "";
        }
    }

    private static Properties getI18nProperties(String local) {
        // Lookup order: cache by adapted tag, cache by raw tag, file for the adapted tag, file for
        // the raw tag when it differs, then the en_US default; each file found is cached under the
        // tag that loaded it.
        String adapterLang = langAdapter(local);
        Properties properties = ERROE_CODE_RESOURCE.get(adapterLang);
        if (properties != null) {
            return properties;
        }

        properties = ERROE_CODE_RESOURCE.get(local);
        if (properties != null) {
            return properties;
        }

        properties = getProperties(adapterLang);
        if (properties != null) {
            ERROE_CODE_RESOURCE.put(adapterLang, properties);
            return properties;
        }

        if (!adapterLang.equals(local)) {
            properties = getProperties(local);
            if (properties != null) {
                ERROE_CODE_RESOURCE.put(local, properties);
                return properties;
            }
        }
        return getDefaultI18nProperties(local, adapterLang);

    }

    private static Properties getDefaultI18nProperties(String local, String adapterLang) {
        Properties properties;
        // When neither tag is en_US, the default is tried from the cache, then from the classpath;
        // otherwise, or when nothing loads, an uncached empty Properties is returned and every key
        // resolves to itself.
        if (!adapterLang.equals(DEFAULT_I18N_DIR) && !DEFAULT_I18N_DIR.equals(local)) {
            properties = ERROE_CODE_RESOURCE.get(DEFAULT_I18N_DIR);
            if (properties != null) {
                return properties;
            }

            properties = getProperties(DEFAULT_I18N_DIR);
            if (properties != null) {
                LOGGER.info("get dir:{} success", DEFAULT_I18N_DIR);
                return properties;
            }
        }
        return new Properties();
    }

    private static String getPropValue(String[] args, String key, String local) {
        Properties prop = getI18nProperties(local);
        // A missing key resolves to the key text itself, e.g. "E100_desc".
        String resDefine = prop.getProperty(key, key);
        String propValue;
        if (args != null) {
            // Quotes are doubled because MessageFormat treats a single quote as the start of
            // literal text: "Port {0} isn't up" with args ["80"] gives "Port 80 isn't up", whereas
            // an undoubled quote would be dropped and any placeholder after it left as text.
            propValue = MessageFormat.format(resDefine.replaceAll("'", "''"), (Object[])args);
        } else {
            propValue = resDefine;
        }
        return propValue;
    }

    /**
     * "en_US" gives "/i18n/en_US/commoncbb_errorcode.properties" on every platform. The leading
     * "/" makes getResourceAsStream resolve from the classpath root.
     */
    private static String getFilePath(String dirName) {
        StringBuilder stringBuilder = new StringBuilder("/");
        return stringBuilder.append("i18n")
                .append("/")
                .append(dirName)
                .append("/")
                .append(FILE_NAME)
                .toString();
    }

    private static Properties getProperties(String lang) {
        String filePath = getFilePath(lang);
        // getResourceAsStream returns null for a missing file, which gives a null result so
        // getI18nProperties tries the next candidate.
        try (InputStream in = JsonExceptionUtil.class.getResourceAsStream(filePath)) {
            if (Objects.nonNull(in)) {
                Properties prop = new Properties();
                prop.load(in);
                return prop;
            }
        } catch (IOException e) {
            LOGGER.error("Get properties file failed, callStack: {}, dirName:{},", getCallStack(e), lang);
        }
        return null;
    }

    private static void writeResponse(HttpServletResponse httpResponse, int httpCode, String outputData) {
        // Status, content type and encoding are set before getWriter, since the servlet API
        // ignores an encoding set after the writer is obtained.
        httpResponse.setStatus(httpCode);
        httpResponse.setContentType("application/json");
        httpResponse.setCharacterEncoding("UTF-8");
        // Closing the writer flushes the body; a write failure is only logged and the caller sees
        // no error.
        try (PrintWriter pw = httpResponse.getWriter()) {
            pw.append(outputData);
        } catch (IOException e) {
            LOGGER.warn("write Response error.");
        }
    }

    private static String getCallStack(Exception exception) {
        // Renders only this exception's own frames, one per line after a header; causes are not
        // included, and null gives "".
        if (null == exception) {
            return "";
        }
        StackTraceElement[] stackTraces = exception.getStackTrace();
        final StringBuilder callstack = new StringBuilder("call stack: \n");
        for (StackTraceElement stackTrace : stackTraces) {
            callstack.append(stackTrace).append('\n');
        }
        return callstack.toString();
    }
}
