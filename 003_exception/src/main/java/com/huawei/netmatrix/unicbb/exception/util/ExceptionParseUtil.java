/*
 * Turns a ServiceException, or a JSON response body holding one, into readable and optionally
 * localized message text. Each public entry point stores a delimiter in a per-thread slot,
 * resolves the language, loads the label map from ExceptionI18NUtil and builds an
 * ExceptionParseParam. parseCommonInfo2String then copies the delimiter into
 * ExceptionProcessUtil's own thread-local, formats the top-level exception there and appends any
 * sub-exceptions inside braces. The delimiter must be set on the current thread before
 * parseCommonInfo2String runs, and every entry point does this before it builds the parameters.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.exception.customexception.AbstractBaseException;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.internationalization.impl.LocaleGetterImpl;
import com.huawei.netmatrix.unicbb.exception.model.CommonExceptionData;
import com.huawei.netmatrix.unicbb.exception.model.ExceptionParseParam;
import com.huawei.netmatrix.unicbb.util.rest.util.RestTransferUtil;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Exception Parse Util
 */
public final class ExceptionParseUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionParseUtil.class);

    /**
     * Platform line separator, or "\n" when the property is missing; it is the default delimiter
     * and always follows a sub-exception's object name.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    /**
     * Delimiter between formatted parts, kept per thread so callers on different threads can pass
     * different delimiters; written by each entry point and read by parseCommonInfo2String and
     * addSubOPException20.
     */
    private static final ThreadLocal<String> THREAD_LOCAL_4_DELIMITER = new ThreadLocal<String>();

    private ExceptionParseUtil() {
    }

    /**
     * Takes the transparency flag from the exception itself, so it is true only for a
     * SubOPException whose transparent flag is true.
     */
    public static String parseException2String(String lang, ServiceException exception, boolean isI18N,
        String delimiter) {
        return parseException2String(lang, exception, isI18N, delimiter, isTransparent(exception));
    }

    /**
     * parse a ServiceException into a readable string
     *
     * @param lang          language
     * @param exception     ServiceException
     * @param isI18N        whether to obtain the multi-language mapping file
     * @param delimiter     delimit ServiceException parse info ,default is the line separator
     * @param isTransparent whether reason and detail arguments are used as they are
     * @return parsed string
     */
    public static String parseException2String(String lang, ServiceException exception, boolean isI18N,
        String delimiter, boolean isTransparent) {
        // A null exception gives an empty string and leaves the thread-local delimiter as it was.
        if (exception == null) {
            LOGGER.error("exception is null");
            return "";
        }

        // Other ServiceException types are still formatted, but sub-exception lists are added only
        // for CommonServiceException or AbstractBaseException.
        if (!(exception instanceof CommonServiceException)) {
            LOGGER.warn("Frame Do Not Handle ServiceException Correct");
        }

        // Only null falls back to the line separator; an empty delimiter is kept as given.
        if (delimiter == null) {
            THREAD_LOCAL_4_DELIMITER.set(LINE_SEPARATOR);
        } else {
            THREAD_LOCAL_4_DELIMITER.set(delimiter);
        }

        String langAdapter = lang;
        // A null or empty language uses the deployment default, and ExceptionUtil.langAdapter
        // normalizes it; the normalized value picks the label map.
        if (StringUtils.isEmpty(lang)) {
            LOGGER.error("lang is null,use default lang");
            langAdapter = DefaultEnvUtil.getOssLang();
        }
        langAdapter = ExceptionUtil.langAdapter(langAdapter);
        Map<String, String> argumentsArr = ExceptionI18NUtil.getI18NResources(langAdapter);
        // isLog true means description fields are left out of both the top-level and the
        // sub-exception text.
        ExceptionParseParam exceptionParseParam = ExceptionParseParam.builder()
            .exception(exception)
            .lang(lang)
            .argumentsArr(argumentsArr)
            .isI18N(isI18N)
            .isLog(true)
            .isTransparent(isTransparent)
            .build();
        return parseCommonInfo2String(exceptionParseParam);
    }

    private static boolean isTransparent(ServiceException excp) {
        boolean isTransparent = false;
        // A null transparent flag counts as false.
        if (excp instanceof SubOPException) {
            isTransparent = Optional.ofNullable(((SubOPException) excp).getTransparent()).orElse(false);
        }
        return isTransparent;
    }

    /**
     * parse Obj 2 String
     *
     * @param httpContext    httpContext
     * @param obj            obj
     * @param clientNeedI18N clientNeedI18N
     * @return String
     */
    public static String parseObj2String(HttpContext httpContext, Object obj, boolean clientNeedI18N) {
        if (null == obj) {
            LOGGER.error("Obj is null");
            return "";
        }
        // Objects always use the line separator as delimiter, because there is no delimiter
        // parameter.
        THREAD_LOCAL_4_DELIMITER.set(LINE_SEPARATOR);
        // The request context is stored on the thread before the language is read from
        // LocaleGetterImpl. That language string then selects the label map.
        ThreadContext.setHttpContext(httpContext);
        String lang = LocaleGetterImpl.getLang().toString();
        Map<String, String> argumentsArr = ExceptionI18NUtil.getI18NResources(lang);
        // A String is read as a response body and mapped to CommonExceptionData. If mapping fails,
        // for example on an HTML error page, the body is logged and "" is returned.
        if (obj instanceof String) {
            CommonExceptionData commonExceptionData;
            try {
                commonExceptionData = RestTransferUtil.transferResponse((String) obj,
                    CommonExceptionData.class);
            } catch (ServiceException e) {
                LOGGER.error("HTML CODE：{}", obj);
                return "";
            }
            if (Objects.isNull(commonExceptionData)) {
                LOGGER.error("commonExceptionData is null");
                return "";
            }
            // A body without the SERVICE_EXCEPTION marker is still parsed; the check only adds a
            // warning.
            if (!((String) obj).contains("SERVICE_EXCEPTION")) {
                LOGGER.warn("Frame Do Not Handle ServiceException String Correct");
            }
            // Unlike the other paths, isLog is not set here and transparency is fixed to false.
            ExceptionParseParam exceptionParseParam = ExceptionParseParam.builder()
                .exception(commonExceptionData.transferCommonExcpData2CommonExcpService())
                .lang(lang)
                .argumentsArr(argumentsArr)
                .isI18N(clientNeedI18N)
                .isTransparent(false)
                .build();
            return parseCommonInfo2String(exceptionParseParam);
        } else if (obj instanceof ServiceException) {
            if (!(obj instanceof CommonServiceException)) {
                LOGGER.warn("Frame Do Not Handle ServiceException Correct");
            }
            ExceptionParseParam exceptionParseParam = ExceptionParseParam.builder()
                .exception((ServiceException) obj)
                .lang(lang)
                .argumentsArr(argumentsArr)
                .isI18N(clientNeedI18N)
                .isLog(true)
                .isTransparent(isTransparent((ServiceException) obj))
                .build();
            return parseCommonInfo2String(exceptionParseParam);
        } else {
            LOGGER.error("Other Excp, Do Not Handle >> {} ",
                obj instanceof Exception ? ((Exception) obj).getMessage() : obj.getClass().getName());
            return "";
        }
    }

    private static String parseCommonInfo2String(ExceptionParseParam param) {
        // Hands this thread's delimiter to ExceptionProcessUtil, whose addPara and
        // addSubOPException read only their own thread-local. Without this they would append
        // whatever was last stored there on this thread, or the text "null".
        ExceptionProcessUtil.getThreadLocal4Delimiter().set(THREAD_LOCAL_4_DELIMITER.get());
        // The top-level text comes first and sub-exception text is appended after it;
        // CommonServiceException is checked before AbstractBaseException.
        String commonStr = ExceptionProcessUtil.parseServiceExcp2StringV2(param);
        if (param.getException() instanceof CommonServiceException) {
            commonStr += parseSubExcpList2String((CommonServiceException) param.getException(),
                param.getLang(),
                param.getArgumentsArr(),
                param.isLog());
        } else if (param.getException() instanceof AbstractBaseException) {
            commonStr += parseSubExcpList2String20((AbstractBaseException) param.getException(), param.getLang(),
                param.getArgumentsArr(), param.isLog());
        }
        return commonStr;
    }

    /**
     * Formats the getSubExceptions list of an AbstractBaseException the same way
     * parseSubExcpList2String formats SubOPException lists.
     */
    private static String parseSubExcpList2String20(AbstractBaseException excp, String lang,
        Map<String, String> argumentsArr, boolean isLog) {
        List<? extends AbstractBaseException> subOPExceptionList = excp.getSubExceptions();
        // A null or empty list adds nothing.
        if (CollectionUtils.isEmpty(subOPExceptionList)) {
            return "";
        }
        StringBuilder log = new StringBuilder();
        for (AbstractBaseException subOPException : subOPExceptionList) {
            addSubOPException20(log, subOPException, argumentsArr, isLog);
        }
        // If every entry is null, the result is "" rather than an empty brace pair.
        if (log.toString().isEmpty()) {
            LOGGER.error("subExcpInfo is Empty");
            return "";
        }
        // Produces " <subOpExcp label><colon>{entries}". With label "Sub" and colon ":", two
        // entries A and B give " Sub:{A<delimiter>B}".
        return MessageFormat.format(" {0}" + ExceptionI18NUtil.getColonSymbol(),
            ExceptionI18NUtil.i18NLogKey("subOpExcp",
                lang)) + "{" + log + "}";
    }

    /**
     * Mirrors ExceptionProcessUtil.addSubOPException, but takes the object name from getOperObj
     * and reads this class's delimiter.
     */
    private static void addSubOPException20(StringBuilder log, AbstractBaseException subOPException,
        Map<String, String> argumentsArr, boolean isLog) {
        if (null == subOPException) {
            return;
        }

        // The delimiter goes only between entries, never before the first one.
        if (!log.toString().isEmpty()) {
            log.append(THREAD_LOCAL_4_DELIMITER.get());
        }
        // The object name sits on its own line, separated by the line separator whatever delimiter
        // was chosen.
        if (!StringUtils.isEmpty(subOPException.getOperObj())) {
            log.append(subOPException.getOperObj()).append(LINE_SEPARATOR);
        }
        StringBuilder subLog = new StringBuilder("");
        ExceptionArgs exceptionArgs = subOPException.getExceptionArgs();
        String errCode = subOPException.getId();

        ExceptionProcessUtil.addPara(subLog, errCode, argumentsArr, "subExceptionId");
        // Without arguments, only the labelled id is written.
        if (exceptionArgs == null) {
            log.append(subLog.toString());
            return;
        }

        // Descriptions appear only when isLog is false.
        if (!isLog) {
            String[] descArr = exceptionArgs.getDescArgs();
            ExceptionProcessUtil.addPara(subLog, descArr, argumentsArr, "subDesc");
        }

        // Only the first element of each argument array is used, untranslated; addPara skips null
        // or empty arrays.
        String[] reasonArr = exceptionArgs.getReasonArgs();
        ExceptionProcessUtil.addPara(subLog, reasonArr, argumentsArr, "subReason");

        String[] detailArr = exceptionArgs.getDetailArgs();
        ExceptionProcessUtil.addPara(subLog, detailArr, argumentsArr, "subDetail");

        String[] adviceArr = exceptionArgs.getAdviceArgs();
        ExceptionProcessUtil.addPara(subLog, adviceArr, argumentsArr, "subAdvice");
        log.append(subLog.toString());
    }

    /**
     * Formats the SubOPException list of a CommonServiceException, each entry through
     * ExceptionProcessUtil.addSubOPException, then wraps the entries in braces after a localized
     * label.
     */
    private static String parseSubExcpList2String(CommonServiceException excp, String lang,
        Map<String, String> argumentsArr, boolean isLog) {
        List<SubOPException> subOPExceptionList = excp.getSubopExceptionList();
        // A null or empty list adds nothing.
        if (subOPExceptionList == null || subOPExceptionList.isEmpty()) {
            return "";
        }
        int size = subOPExceptionList.size();
        StringBuilder log = new StringBuilder("");
        for (int i = 0; i < size; i++) {
            SubOPException subOPException = subOPExceptionList.get(i);
            ExceptionProcessUtil.addSubOPException(log, subOPException, argumentsArr, isLog);
        }
        // If every entry is null, the result is "" rather than "{}".
        if (log.toString().isEmpty()) {
            LOGGER.error("subExcpInfo is Empty");
            return "";
        }
        String subOpExcp = MessageFormat.format(" {0}" + ExceptionI18NUtil.getColonSymbol(),
            ExceptionI18NUtil.i18NLogKey("subOpExcp",
                lang));
        // Yields, for example, " Sub:{entry1<delimiter>entry2}" when the label is "Sub" and the
        // colon symbol is ":".
        return subOpExcp + '{' + log + '}';
    }

}
