/*
 * Builds the text of one exception: its id, then optionally its description, reason, detail and
 * advice, each written as a label from the label map, the colon symbol and a value.
 * parseServiceExcp2StringV2 formats a top-level exception, resolving texts through
 * ExceptionI18NUtil when i18n is on, and appends service name and trace id to the detail unless a
 * marker shows they are already there. addSubOPException formats one sub-exception from the raw
 * first arguments. Both read THREAD_LOCAL_4_DELIMITER, which ExceptionParseUtil fills through
 * getThreadLocal4Delimiter before calling in.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.model.ExceptionParseParam;
import com.huawei.netmatrix.unicbb.util.servicetrace.TraceIDUtil;

import java.text.MessageFormat;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exception Process Util
 */
public final class ExceptionProcessUtil {
    /**
     * Appended after each labelled field and between sub-exceptions; exposed to the package
     * through getThreadLocal4Delimiter.
     */
    private static final ThreadLocal<String> THREAD_LOCAL_4_DELIMITER = new ThreadLocal<String>();

    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionProcessUtil.class);

    /**
     * Marker texts: a detail that contains either one already carries service information, so
     * nothing more is appended.
     */
    private static final String EXCEPTION_SERVICE_ZH = "\u5f02\u5e38\u670d\u52a1\u540d\u79f0";

    private static final String EXCEPTION_SERVICE_EN = "Exception service";

    /**
     * Line separator from the system property, falling back to System.lineSeparator().
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator", System.lineSeparator());

    /**
     * Like 0, this trace id means the exception carries no usable id, so the context's trace id is
     * used instead.
     */
    private static final long INIT_ROOT_TRACE_ID = -99;

    private ExceptionProcessUtil() {
    }

    static ThreadLocal<String> getThreadLocal4Delimiter() {
        return THREAD_LOCAL_4_DELIMITER;
    }

    /**
     * add Parameter
     * @param log          log
     * @param strAra       strAra
     * @param argumentsArr argumentsArr
     * @param key          key
     */
    static void addPara(StringBuilder log, String[] strAra, Map<String, String> argumentsArr, String key) {
        // A null or empty array adds nothing; otherwise only the first element is written.
        if (strAra == null || strAra.length <= 0) {
            return;
        }
        String value = strAra[0];
        addPara(log, value, argumentsArr, key);
    }

    /**
     * add Parameter
     * @param log          log
     * @param value        value
     * @param argumentsArr argumentsArr
     * @param key          key
     */
    static void addPara(StringBuilder log, String value, Map<String, String> argumentsArr, String key) {
        // A missing value adds nothing, so absent fields leave no stray label.
        if (value == null || value.isEmpty()) {
            return;
        }
        String res = null;
        // The label is looked up by key, for example "reason"; a null map counts as no label.
        if (argumentsArr != null) {
            res = argumentsArr.get(key);
        }
        String resDefine = "{0} " + ExceptionI18NUtil.getColonSymbol() + value;
        if (res == null || res.isEmpty()) {
            log.append(resDefine);
            return;
        }
        // With label "Reason", colon ":", value "disk full" and delimiter "\n", this appends
        // "Reason:disk full\n".
        log.append(res + ExceptionI18NUtil.getColonSymbol() + value + THREAD_LOCAL_4_DELIMITER.get());
    }

    /**
     * get Parameter
     * @param arr   arr
     * @param lang  lang
     * @param key   key
     * @param isI18N isI18N
     * @return String
     */
    static String getPara(String[] arr, String lang, String key, boolean isI18N) {
        // Without i18n, the first argument is returned, or the key itself when there are none. For
        // example, an empty array with key "E100_reason" yields "E100_reason".
        String[] temp = {key};
        String[] defaultStr = arr != null && arr.length > 0 ? arr : temp;

        // With i18n, the raw array goes to getErrCodeI18NInfo, and an empty result yields "".
        String[] str = isI18N ? ExceptionI18NUtil.getErrCodeI18NInfo(arr, key, lang) : defaultStr;
        if (ArrayUtils.isEmpty(str)) {
            return "";
        }
        return str[0];
    }

    /**
     * parse ServiceException 2 String
     *
     * @param exceptionParseParam exceptionParseParam
     * @return String
     */
    static String parseServiceExcp2StringV2(ExceptionParseParam exceptionParseParam) {
        ServiceException excp = exceptionParseParam.getException();
        ExceptionArgs exceptionArgs = excp.getExceptionArgs();
        StringBuilder log = new StringBuilder("");
        String errCode = excp.getId();
        // The id is written first, so it leads the text even when there are no arguments.
        addPara(log, errCode, exceptionParseParam.getArgumentsArr(), "exceptionId");

        if (exceptionArgs == null) {
            return log.toString();
        }

        // The ServiceException entry points in ExceptionParseUtil set isLog true, so their output
        // has no description.
        if (!exceptionParseParam.isLog()) {
            // I18N keys are built from the id and a suffix; id "E100" gives "E100_desc",
            // "E100_reason", "E100_detail" and "E100_advice".
            String descStr = getPara(exceptionArgs.getDescArgs(),
                exceptionParseParam.getLang(),
                errCode + "_" + "desc",
                exceptionParseParam.isI18N());
            addPara(log, descStr, exceptionParseParam.getArgumentsArr(), "desc");
        }

        // Transparency applies only to reason and detail; description and advice always go through
        // getPara.
        String reasonStr = getExceptionStr(exceptionParseParam.isTransparent(), exceptionArgs.getReasonArgs(),
            errCode + "_" + "reason", exceptionParseParam.getLang(), exceptionParseParam.isI18N());
        addPara(log, reasonStr, exceptionParseParam.getArgumentsArr(), "reason");

        String detailStr = getExceptionStr(exceptionParseParam.isTransparent(), exceptionArgs.getDetailArgs(),
            errCode + "_" + "detail", exceptionParseParam.getLang(), exceptionParseParam.isI18N());
        if (needSvcNameAndTraceID(detailStr)) {
            // Non-Common exceptions keep 0 here, which makes getExInfo take the trace id from the
            // context.
            long traceID = 0;
            if (excp instanceof CommonServiceException) {
                traceID = ((CommonServiceException) excp).getTraceID();
            }
            // An empty detail becomes " " plus the service and trace info, and is then written
            // under the "detail" label.
            detailStr += " " + getExInfo(exceptionParseParam.getLang(), exceptionParseParam.getArgumentsArr(),
                exceptionParseParam.isI18N(), traceID);
        }

        addPara(log, detailStr, exceptionParseParam.getArgumentsArr(), "detail");

        String adviceStr = getPara(exceptionArgs.getAdviceArgs(),
            exceptionParseParam.getLang(),
            errCode + "_" + "advice",
            exceptionParseParam.isI18N());
        addPara(log, adviceStr, exceptionParseParam.getArgumentsArr(), "advice");
        return log.toString();
    }

    /**
     * When transparent and at least one argument exists, the first argument is used as is,
     * bypassing the i18n lookup and the key fallback.
     */
    private static String getExceptionStr(boolean isTransparent, String[] strArgs, String key, String lang,
        boolean isI18N) {
        if (isTransparent && strArgs != null && strArgs.length != 0) {
            return strArgs[0];
        }

        return getPara(strArgs, lang, key, isI18N);
    }

    /**
     * Empty details need the extra info; otherwise it is added only when neither marker text
     * appears.
     */
    static boolean needSvcNameAndTraceID(String detail) {
        if (StringUtils.isEmpty(detail)) {
            return true;
        }
        if (StringUtils.contains(detail, EXCEPTION_SERVICE_ZH) || StringUtils.contains(detail, EXCEPTION_SERVICE_EN)) {
            return false;
        }
        return true;
    }

    static String getExInfo(String lang, Map<String, String> argumentsArr, boolean isI18N, long traceID) {
        // Without i18n no service info is produced, so the detail only gains a trailing space.
        if (!isI18N) {
            return "";
        } else {
            // Example: traceID 0 or -99 uses TraceIDUtil's context value, while 12345 is kept as
            // is.
            long tID = (0 == traceID || INIT_ROOT_TRACE_ID == traceID) ? TraceIDUtil.getTraceIDFromContext() : traceID;
            LOGGER.warn("parseObj2String tID: {}", tID);
            String[] args = {DefaultEnvUtil.getAppName(), String.valueOf(tID)};
            String resDefine = argumentsArr.get("exinfo");
            // Single quotes are doubled so MessageFormat prints them literally rather than as
            // quoting; {0} takes the app name and {1} the trace id.
            return MessageFormat.format(resDefine.replaceAll("'", "''"), (Object[]) args);
        }
    }

    /**
     * add sub op exception
     *
     * @param log          log
     * @param subOPException  subOPException
     * @param argumentsArr argumentsArr
     * @param isLog        isLog
     */
    static void addSubOPException(StringBuilder log, SubOPException subOPException, Map<String, String> argumentsArr,
        boolean isLog) {
        if (null == subOPException) {
            return;
        }

        // The delimiter goes only between entries, never before the first one.
        if (!log.toString().isEmpty()) {
            log.append(THREAD_LOCAL_4_DELIMITER.get());
        }
        if (!StringUtils.isEmpty(subOPException.getObjName())) {
            log.append(subOPException.getObjName()).append(LINE_SEPARATOR);
        }

        StringBuilder subLog = new StringBuilder("");
        ExceptionArgs exceptionArgs = subOPException.getExceptionArgs();
        String errCode = subOPException.getId();

        addPara(subLog, errCode, argumentsArr, "subExceptionId");
        // Without arguments, only the labelled id is written.
        if (exceptionArgs == null) {
            log.append(subLog.toString());
            return;
        }

        if (!isLog) {
            String[] descArr = exceptionArgs.getDescArgs();
            addPara(subLog, descArr, argumentsArr, "subDesc");
        }

        // Sub-exception fields use the raw first argument, with no i18n lookup or transparency
        // check.
        String[] reasonArr = exceptionArgs.getReasonArgs();
        addPara(subLog, reasonArr, argumentsArr, "subReason");

        String[] detailArr = exceptionArgs.getDetailArgs();
        addPara(subLog, detailArr, argumentsArr, "subDetail");

        String[] adviceArr = exceptionArgs.getAdviceArgs();
        addPara(subLog, adviceArr, argumentsArr, "subAdvice");
        log.append(subLog.toString());
    }
}
