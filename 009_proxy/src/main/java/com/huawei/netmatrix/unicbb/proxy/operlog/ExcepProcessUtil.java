/*
 * Renders a ServiceException and its sub-operation exceptions into one string of "label: value"
 * segments. parseServiceExcp2String reads the exception arguments in a fixed order: id,
 * description, reason, detail, advice. It resolves each one through getPara or getExceptionStr and
 * passes it to addPara, which looks up a localized label and appends the segment with the
 * per-thread delimiter. ExceptionProcess fills that delimiter before calling in, so it must be set
 * on the same thread first. Text lookups use the "exception" bundle through getPropValues and
 * getLocale.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;
import com.huawei.netmatrix.unicbb.util.servicetrace.TraceIDUtil;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.LocaleUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 异常通用处理类
 *
 */

public final class ExcepProcessUtil {

    /**
     * Delimiter that follows each labelled segment and separates sub-exceptions. It is per thread,
     * so concurrent calls can use different delimiters, and it is null until set on the current
     * thread.
     */
    private static final ThreadLocal<String> THREAD_LOCAL_4_DELIMITER = new ThreadLocal<>();

    private static final Logger LOGGER = LoggerFactory.getLogger(ExcepProcessUtil.class);

    /**
     * Second marker pattern, written in escaped text and checked together with RULE_EN. A match on
     * either one means the detail already names the service and TraceID.
     */
    private static final String RULE_ZH = "\\u5f02\\u5e38\\u670d\\u52a1\\u540d\\u79f0: [\\w]*, TraceID: [-\\d]*";

    /**
     * Matches text such as "Exception service: orderSvc, TraceID: 12-34". The name takes word
     * characters and the id takes digits and hyphens; either may be empty.
     */
    private static final String RULE_EN = "Exception service: [\\w]*, TraceID: [-\\d]*";

    private static final Pattern PATTERN_ZH = Pattern.compile(RULE_ZH);

    private static final Pattern PATTERN_EN = Pattern.compile(RULE_EN);

    private static final String line_Separator = System.getProperty("line.separator", "\n");

    /**
     * Trace id that getExInfo treats like 0, falling back to the id held in the trace context.
     */
    private static final long INIT_ROOT_TRACE_ID = -99L;

    private ExcepProcessUtil() {

    }

    /**
     * Package-level accessor so ExceptionProcess can copy its own delimiter into this class before
     * parsing.
     */
    static ThreadLocal<String> getThreadLocal4Delimiter() {
        return THREAD_LOCAL_4_DELIMITER;
    }

    /**
     * 相关参数输出转换，为null或空时无输出，多个值时只取第一个
     * 
     * @param log 输出的日志
     * @param strAra 参数数组
     * @param argumentsArr 日志属性项资源
     * @param key 日志属性项key
     */
    static void addPara(StringBuilder log, String[] strAra, Map<String, String> argumentsArr, String key) {
        // Only the first element is ever logged, and a null or empty array adds nothing.
        if (strAra == null || strAra.length <= 0) {
            return;
        }
        String value = strAra[0];
        addPara(log, value, argumentsArr, key);
    }

    /**
     * 拼接 key:value
     */
    static void addPara(StringBuilder log, String value, Map<String, String> argumentsArr, String key) {
        // Null or empty values add nothing, so a missing field leaves no stray label behind.
        if (value == null || "".equals(value)) {
            return;
        }
        String res = null;
        if (null != argumentsArr) {
            res = argumentsArr.get(key);
        }
        // With no label resource, this fallback keeps the literal {0} placeholder and gets no
        // trailing delimiter. With label "Reason" and value "disk full", the segment is "Reason",
        // the colon symbol, "disk full", then the delimiter.
        String resDefine = "{0} " + OperationLogI18NUtil.getColonSymbol() + value;
        if (res == null || "".equals(res))
        {
            log.append(resDefine);
        }
        else
        {
            log.append(res + OperationLogI18NUtil.getColonSymbol() + value + THREAD_LOCAL_4_DELIMITER.get());
        }
    }

    /**
     * 取指定信息，适用于描述、原因、解决方案等
     */
    static String getPara(String[] arr, String lang, String key, boolean isI18N) {
        // Without i18n, a null or empty arr falls back to the key itself, so key "E100_desc"
        // becomes the text. With i18n, the raw arr, possibly null, goes to getErrCodeI18NInfo
        // instead.
        String[] temp = {key};
        String[] defaultStr = (arr == null || arr.length <= 0) ? temp : arr;
        String[] str = isI18N ? OperationLogI18NUtil.getErrCodeI18NInfo(arr, key, lang) : defaultStr;
        return (str == null || str.length <= 0) ? "" : str[0];
    }

    /**
     * 解析异常对象
     * 
     * @param excp 异常
     * @param lang 语言
     * @param argumentsArr 日志属性项资源
     * @param isI18N 是否国际化
     * @param isLog 是否用于日志，为true时不输出描述
     * @return 解析后的字符串
     */
    static String parseServiceExcp2String(ServiceException excp, String lang, Map<String, String> argumentsArr,
        boolean isI18N, boolean isLog) {
        // Only a SubOPException can be transparent, and a null flag counts as false. Transparency
        // affects only the reason and detail, not the description or advice.
        boolean isTransparent = false;
        if ((Object) excp instanceof SubOPException) {
            isTransparent = Optional.ofNullable(((SubOPException) (Object) excp).getTransparent()).orElse(false);
        }
        ExceptionArgs exceptionArgs = excp.getExceptionArgs();
        StringBuilder log = new StringBuilder("");
        String errCode = excp.getId();
        addPara(log, errCode, argumentsArr, "exceptionId");
        // Without arguments, only the id segment is produced.
        if (exceptionArgs == null) {
            return log.toString();
        }

        // 取描述
        if (!isLog) {
            String descStr = getPara(exceptionArgs.getDescArgs(), lang, errCode + "_" + "desc", isI18N);
            addPara(log, descStr, argumentsArr, "desc");
        }

        // 取原因
        String reasonStr =
            getExceptionStr(isTransparent, exceptionArgs.getReasonArgs(), errCode + "_" + "reason", lang, isI18N);
        addPara(log, reasonStr, argumentsArr, "reason");

        // 取具体信息
        String detailStr =
            getExceptionStr(isTransparent, exceptionArgs.getDetailArgs(), errCode + "_" + "detail", lang, isI18N);

        // tID stays 0 unless the exception is a CommonServiceException, which makes getExInfo read
        // the id from context. When isI18N is false, getExInfo returns "", so the detail only
        // gains a trailing space, and an empty detail becomes " ", which is then appended.
        if (needSvcNameAndTraceID(detailStr)) {
            long tID = 0;
            if ((Object) excp instanceof CommonServiceException) {
                tID = ((CommonServiceException) (Object) excp).getTraceID();
            }
            detailStr += " " + getExInfo(lang, isI18N, tID);
        }
        addPara(log, detailStr, argumentsArr, "detail");

        // 取解决方案
        String adviceStr = getPara(exceptionArgs.getAdviceArgs(), lang, errCode + "_" + "advice", isI18N);
        addPara(log, adviceStr, argumentsArr, "advice");
        return log.toString();
    }

    /**
     * 获取异常数组中的异常信息
     */
    private static String getExceptionStr(boolean isTransparent, String[] strArgs, String key, String lang, boolean isI18N)  {
        // A transparent exception passes its first raw argument through untranslated. Otherwise,
        // or with no arguments, normal resolution applies.
        if (isTransparent && strArgs != null && strArgs.length != 0) {
            return strArgs[0];
        }
        return getPara(strArgs, lang, key, isI18N);
    }

    /**
     * 判断具体信息中是否还缺少服务名和TraceID
     */
    static boolean needSvcNameAndTraceID(String detail) {
        // An empty detail counts as lacking the service name and TraceID, so they get appended.
        if (StringUtils.isEmpty(detail)) {
            return true;
        }
        return !(PATTERN_EN.matcher(detail).find() || PATTERN_ZH.matcher(detail).find());
    }

    static String getExInfo(String lang, boolean isI18N, long traceID) {
        if (!isI18N) {
            return "";
        }
        long tID = 0;
        // For example, traceID 0 or -99 falls back to the context id, while 5021 is used as given.
        if ((0 != traceID) && (INIT_ROOT_TRACE_ID != traceID)) {
            tID = traceID;
        }
        else {
            tID = TraceIDUtil.getTraceIDFromContext();
        }
        LOGGER.warn("parseObj2String tID: {}", tID);
        // The "exinfo" template gets the application name as {0} and the trace id as {1}. A
        // missing resource yields "".
        String[] args = {DefaultEnvUtil.getAppName(), String.valueOf(tID)};
        String[] propVal = getPropValues(args, "exinfo", lang);
        return propVal.length > 0 ? propVal[0] : "";
    }

    /**
     * 获取国际化的字符串
     * 
     * @param args 变参
     * @param key i18n key
     * @param lang 语言
     * @return 国际化后的字符串，资源缺失时为空数组
     */
    static String[] getPropValues(Object[] args, String key, String lang) {
        try {
            ResourceBundle res = ResourceBundle.getBundle("exception", getLocale(lang));
            String resDefine = res.getString(key);
            String[] propValues = new String[1];
            if (args != null) {
                // Apostrophes are doubled so MessageFormat prints them literally instead of
                // opening quoted sections.
                propValues[0] = MessageFormat.format(resDefine.replaceAll("'", "''"), args);
            } else {
                propValues[0] = resDefine;
            }
            return propValues;
        } catch (MissingResourceException e) {
            LOGGER.error("Failed to get i18n resource: {}", ExceptionStackLogger.getCallStack(e));
            return new String[0];
        }
    }

    static Locale getLocale(final String lang) {
        String newLang = lang;
        if (StringUtils.isEmpty(lang)) {
            newLang = "en_US";
        }
        Locale locale;
        try {
            locale = LocaleUtils.toLocale(OperationLogI18NUtil.langAdapter(newLang));
        } catch (IllegalArgumentException e) {
            LOGGER.warn("toLocale fail", e);
            locale = new Locale(newLang);
        }
        return locale;
    }

    static void addSubOPException(StringBuilder log, SubOPException subOPException, Map<String, String> argumentsArr,
        boolean isLog) {
        if (null == subOPException) {
            return;
        }

        // The delimiter goes between sub-exceptions, never before the first one.
        if (!"".equals(log.toString())) {
            log.append(THREAD_LOCAL_4_DELIMITER.get());
        }

        // The object name heads the block on its own line, using the system line separator rather
        // than the delimiter.
        if (!StringUtils.isEmpty(subOPException.getObjName())) {
            log.append(subOPException.getObjName()).append(line_Separator);
        }

        StringBuilder subLog = new StringBuilder("");
        ExceptionArgs exceptionArgs = subOPException.getExceptionArgs();
        String errCode = subOPException.getId();
        // Sub-exception fields use the "sub"-prefixed label keys and their raw first array
        // elements, with no error-code translation.
        addPara(subLog, errCode, argumentsArr, "subExceptionId");

        if (exceptionArgs == null) {
            log.append(subLog.toString());
            return;
        }

        // 取描述
        if (!isLog) {
            String[] descArr = exceptionArgs.getDescArgs();
            addPara(subLog, descArr, argumentsArr, "subDesc");
        }

        // 取原因
        String[] reasonArr = exceptionArgs.getReasonArgs();
        addPara(subLog, reasonArr, argumentsArr, "subReason");

        // 取具体信息
        String[] detailArr = exceptionArgs.getDetailArgs();
        addPara(subLog, detailArr, argumentsArr, "subDetail");

        // 取解决方案
        String[] adviceArr = exceptionArgs.getAdviceArgs();
        addPara(subLog, adviceArr, argumentsArr, "subAdvice");

        log.append(subLog.toString());
    }
}
