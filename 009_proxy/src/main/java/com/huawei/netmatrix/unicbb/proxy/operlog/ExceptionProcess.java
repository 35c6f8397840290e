/*
 * Public entry points that turn a ServiceException, or a response body describing one, into
 * localized text for operation logs or messages. Each entry point stores a delimiter in its
 * thread-local and resolves the language and label map through OperationLogI18NUtil. It then calls
 * parseCommonInfo2String, which copies the delimiter into ExcepProcessUtil's thread-local, formats
 * the main exception there and appends a sub-exception block. A CommonServiceException contributes
 * its SubOPException list and an AbstractBaseException its sub-exceptions; both appear as "
 * label:{...}" after the main text.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.exception.customexception.AbstractBaseException;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.model.CommonExceptionData;
import com.huawei.netmatrix.unicbb.restclient.resthelper.response.ResponseUtils;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 解析异常信息
 */
public final class ExceptionProcess {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionProcess.class);

    private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    /**
     * Per-thread delimiter for the current call. It is copied to ExcepProcessUtil before parsing
     * and used here between sub-exceptions.
     */
    private static final ThreadLocal<String> THREAD_LOCAL_4_DELIMITER = new ThreadLocal<>();

    private ExceptionProcess() {

    }

    /**
     * 解析异常 客户端调用该接口
     * 
     * @param context httpContext
     * @param exception 异常类
     * @param isI18N 是否国际化
     * @param delimiter, 缺省时默认认为换行符
     * @return 解析后的字符串
     */
    public static String parseException2String(HttpContext context, ServiceException exception, boolean isI18N, String delimiter) {
        String lang = OperationLogI18NUtil.getLang(context);
        return parseException2String(lang, exception, isI18N, delimiter);

    }

    public static String parseException2String(String lang, ServiceException exception, boolean isI18N, String delimiter) {
        if (exception == null) {
            LOGGER.error("exception is null");
            return "";
        }

        // Other ServiceException types are still formatted and only cause a warning.
        if (!((Object) exception instanceof CommonServiceException)) {
            LOGGER.warn("Frame Do Not Handle ServiceException Correct");
        }

        // A null delimiter means the system line separator.
        if (delimiter == null) {
            THREAD_LOCAL_4_DELIMITER.set(LINE_SEPARATOR);
        } else {
            THREAD_LOCAL_4_DELIMITER.set(delimiter);
        }

        //异常翻译必须有语言参数    
        String langAdapter = lang;
        // An empty language falls back to the OSS default. Every language then goes through
        // langAdapter, so label lookup and translation use the same form.
        if (StringUtils.isEmpty(lang)) {
            LOGGER.error("lang is null,use default lang");
            langAdapter = DefaultEnvUtil.getOssLang();
        }
        langAdapter = OperationLogI18NUtil.langAdapter(langAdapter);

        Map<String, String> argumentsArr = OperationLogI18NUtil.getI18NResources(langAdapter);
        // isLog is true here, so the description segment is omitted.
        return parseCommonInfo2String(exception, langAdapter,argumentsArr, isI18N, true);
    }

    /**
     * 解析对象 包括String，Excp Type 的入参
     *
     * @param context httpContext
     * @param obj 类型包括：String，ServiceException
     * @param isI18N 是否国际化，true: 国际化, false: 不使用国际化
     * @return 解析后的字符串
     */
    public static String parseObj2String(HttpContext context, Object obj, boolean isI18N) {
        if (null == obj) {
            LOGGER.error("Obj is null");
            return "";
        }

        // This entry always uses line separators and, unlike parseException2String, does not adapt
        // the language it reads from the context.
        THREAD_LOCAL_4_DELIMITER.set(LINE_SEPARATOR);
        String lang = OperationLogI18NUtil.getLang(context);

        Map<String, String> argumentsArr = OperationLogI18NUtil.getI18NResources(lang);
        if (obj instanceof String) {
            CommonExceptionData commonExceptionData;
            try {
                // String input is parsed as a response body into CommonExceptionData. On a parse
                // failure the raw text is logged and "" is returned.
                commonExceptionData =
                    ResponseUtils.transferResponse((String) obj, CommonExceptionData.class);
            } catch (ServiceException e) {
                LOGGER.error("HTML CODE：{}", obj);
                return "";
            }

            if (Objects.isNull(commonExceptionData)) {
                LOGGER.error("commonExceptionData is null");
                return "";
            }
            // A missing SERVICE_EXCEPTION marker only causes a warning, and parsing continues.
            if (!((String) obj).contains("SERVICE_EXCEPTION")) {
                LOGGER.warn("Frame Do Not Handle ServiceException String Correct");
            }

            // isLog is false for string input, so the description is included, while the
            // ServiceException branch below omits it.
            return parseCommonInfo2String(commonExceptionData.transferCommonExcpData2CommonExcpService(), lang,
                argumentsArr, isI18N, false);

        } else if (obj instanceof ServiceException) {
            if (!(obj instanceof CommonServiceException)) {
                LOGGER.warn("Frame Do Not Handle ServiceException Correct");
            }
            return parseCommonInfo2String(obj, lang, argumentsArr, isI18N, true);

        } else {
            // Any other type yields "", logging its message if it is an Exception, otherwise its
            // class name.
            LOGGER.error("Other Excp, Do Not Handle >> {} ",
                obj instanceof Exception ? ((Exception) obj).getMessage() : obj.getClass().getName());
            return "";
        }
    }

    private static String parseCommonInfo2String(Object obj, String lang, Map<String, String> argumentsArr,
        boolean isI18N, boolean isLog) {
        // This must run before parseServiceExcp2String, which reads the delimiter from
        // ExcepProcessUtil's thread-local. The cast requires obj to be a ServiceException.
        ExcepProcessUtil.getThreadLocal4Delimiter().set(THREAD_LOCAL_4_DELIMITER.get());
        String commonStr =
            ExcepProcessUtil.parseServiceExcp2String((ServiceException)obj, lang, argumentsArr, isI18N, isLog);

        // CommonServiceException is tested first, so a type that is also an AbstractBaseException
        // is rendered through its SubOPException list.
        if (obj instanceof CommonServiceException) {
            commonStr += parseSubExcpList2String((CommonServiceException)obj, lang, argumentsArr, isLog);
        } else if (obj instanceof AbstractBaseException) {
            commonStr += parseSubExcpList2String20((AbstractBaseException)obj, lang, argumentsArr, isLog);
        }
        return commonStr;
    }

    /**
     * 遍历子操作异常
     */
    private static String parseSubExcpList2String20(AbstractBaseException excp, String lang, Map<String, String> argumentsArr,
        boolean isLog) {

        List<? extends AbstractBaseException> subOPExceptionList = excp.getSubExceptions();
        // A null or empty list means nothing is appended after the main text.
        if (CollectionUtils.isEmpty(subOPExceptionList)) {
            return "";
        }

        StringBuilder log = new StringBuilder();
        for (AbstractBaseException subOPException : subOPExceptionList) {
            // Null entries are skipped by addSubOPException20.
            addSubOPException20(log, subOPException, argumentsArr, isLog);
        }

        // The result is empty when every entry was null or produced no segments, and nothing is
        // appended then.
        if ("".equals(log.toString())) {
            LOGGER.error("subExcpInfo is Empty");
            return "";
        }
        // For two entries A and B, the result is a space, the localized subOpExcp label, the colon
        // symbol, then {A, delimiter, B}.
        String subOpExcp =
            MessageFormat.format(" {0}" + OperationLogI18NUtil.getColonSymbol(), OperationLogI18NUtil.i18NLogKey("subOpExcp", lang));

        return subOpExcp + "{" + log + "}";
    }

    private static void addSubOPException20(StringBuilder log,
        AbstractBaseException subOPException, Map<String, String> argumentsArr, boolean isLog) {
        if (null == subOPException) {
            return;
        }

        // The delimiter goes between sub-exceptions, not before the first one.
        if (!"".equals(log.toString())) {
            log.append(THREAD_LOCAL_4_DELIMITER.get());
        }

        // This reads getOperObj, where ExcepProcessUtil.addSubOPException reads getObjName;
        // otherwise both build the same segments.
        if (!StringUtils.isEmpty(subOPException.getOperObj())) {
            log.append(subOPException.getOperObj()).append(LINE_SEPARATOR);
        }

        StringBuilder subLog = new StringBuilder("");
        ExceptionArgs exceptionArgs = subOPException.getExceptionArgs();
        String errCode = subOPException.getId();
        // Each field logs the raw first array element under a "sub"-prefixed label, with no
        // error-code translation.
        ExcepProcessUtil.addPara(subLog, errCode, argumentsArr, "subExceptionId");

        if (exceptionArgs == null) {
            log.append(subLog.toString());
            return;
        }

        // 取描述
        if (!isLog) {
            String[] descArr = exceptionArgs.getDescArgs();
            ExcepProcessUtil.addPara(subLog, descArr, argumentsArr, "subDesc");
        }

        // 取原因
        String[] reasonArr = exceptionArgs.getReasonArgs();
        ExcepProcessUtil.addPara(subLog, reasonArr, argumentsArr, "subReason");

        // 取具体信息
        String[] detailArr = exceptionArgs.getDetailArgs();
        ExcepProcessUtil.addPara(subLog, detailArr, argumentsArr, "subDetail");

        // 取解决方案
        String[] adviceArr = exceptionArgs.getAdviceArgs();
        ExcepProcessUtil.addPara(subLog, adviceArr, argumentsArr, "subAdvice");

        log.append(subLog.toString());
    }

    /**
     * 遍历子操作异常
     *
     * @param excp 异常
     * @return 子操作异常信息
     */
    private static String parseSubExcpList2String(CommonServiceException excp, String lang, Map<String, String> argumentsArr,
        boolean isLog) {
        // Works like parseSubExcpList2String20 for the SubOPException list, delegating each entry
        // to ExcepProcessUtil.addSubOPException.
        List<SubOPException> subOPExceptionList = excp.getSubopExceptionList();
        if (subOPExceptionList == null || subOPExceptionList.isEmpty()) {
            return "";
        }

        int size = subOPExceptionList.size();

        StringBuilder log = new StringBuilder("");
        for (int i = 0; i < size; i++) {
            SubOPException subOPException = subOPExceptionList.get(i);
            ExcepProcessUtil.addSubOPException(log, subOPException, argumentsArr, isLog);
        }

        // The list was not empty, so an empty result means no entry produced any text.
        if ("".equals(log.toString())) {
            LOGGER.error("subExcpInfo is Empty");
            return "";
        }
        String subOpExcp = MessageFormat.format(" {0}" + OperationLogI18NUtil.getColonSymbol(),
                OperationLogI18NUtil.i18NLogKey("subOpExcp", lang));

        StringBuilder result = new StringBuilder();
        result.append(subOpExcp).append('{').append(log).append('}');
        return result.toString();
    }
}
