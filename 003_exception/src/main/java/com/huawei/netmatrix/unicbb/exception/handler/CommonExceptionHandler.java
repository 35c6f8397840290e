/*
 * Turns exceptions raised by REST services into response bodies through the framework hooks
 * needFormat, getHttpCode and formatException. A CommonServiceException becomes a
 * CommonExceptionData in several steps: its trace ID is resolved and logged, URL-like detail
 * arguments are swapped for function names, and then the desc, reason, advice and detail text is
 * either copied as given (transparent mode) or rendered through i18n properties. Rendering first
 * tries the service's own resources with ResourceHelper.getPropArgs and falls back to the
 * framework bundle with getPropValues when the description key comes back unresolved.
 * Sub-operation exceptions attached to the main one are translated afterwards, and any other
 * Throwable is handed to BaseExceptionAdapter.
 */
package com.huawei.netmatrix.unicbb.exception.handler;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.exceptionFrame.ExServiceExceptionHandler;
import com.huawei.netmatrix.unicbb.exception.InterfaceFuncNameParser;
import com.huawei.netmatrix.unicbb.exception.customexception.AbstractBaseException;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.internationalization.LocaleGetter;
import com.huawei.netmatrix.unicbb.exception.model.CommonExceptionData;
import com.huawei.netmatrix.unicbb.exception.model.ErrorPara;
import com.huawei.netmatrix.unicbb.exception.model.SubOPExceptionData;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionUtil;
import com.huawei.netmatrix.unicbb.exception.util.JsonExceptionUtil;
import com.huawei.netmatrix.unicbb.util.servicetrace.TraceIDUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonExceptionHandler implements ExServiceExceptionHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonExceptionHandler.class);

    /**
     * Template key for the composed detail line, filled with the rendered detail text, the sourced
     * service name and the trace ID.
     */
    private static final String DISPLAY_DETAIL = "sdnobasecbb.display.detail";

    /**
     * Template key that wraps the exception's sub-error info; only the service-resource path
     * appends it after the detail line.
     */
    private static final String DETAIL_ERROR = "sdnobasecbb.detail.info";

    /**
     * Used in place of DISPLAY_DETAIL whenever the exception names a DB instance.
     */
    private static final String DB_ERROR = "sdnobasecbb.dberror.detail";

    /**
     * Suffixes appended to an exception ID to form its property keys; for example, ID E1 gives
     * E1_desc, E1_reason, E1_advice and E1_detail.
     */
    private static final String DESC = "_desc";

    private static final String REASON = "_reason";

    private static final String ADVICE = "_advice";

    private static final String DETAIL = "_detail";

    /**
     * Injected by bean name; formatException uses it only for throwables that are not
     * CommonServiceException.
     */
    @Resource(name = "localeGetter")
    private LocaleGetter localeGetter;

    /**
     * get application path
     */
    public static String getAppPath() {
        return ResourceHelper.getAppPath();
    }

    /**
     * @param fileName properties file
     * @return Properties
     */
    public static Properties readPropertiesFile(String fileName) {
        return ResourceHelper.readPropertiesFile(fileName);
    }

    /**
     * @param args    arg0,arg1
     * @param key     one propertie key,value like mains.err.summary or ims.err.summary
     * @param lang    language like en_US
     * @return String[] Blank array or <var>args</var><code>[i].label</code>s  rendered in lang Locale, if any.
     */
    public static String[] getPropValues(String[] args, String key, String lang) {
        // Framework-bundle lookup used throughout this class; callers below read element 0 of its
        // result, so they depend on it returning a non-empty array for the keys they pass.
        return ResourceHelper.getPropValues(args, key, lang);
    }

    @Override
    public Object formatException(HttpServletRequest request, Throwable ex) {
        // CommonServiceException is rendered here with a language string taken from the request,
        // while every other throwable gets a Locale from localeGetter and goes through the
        // adapter.
        if (ex instanceof CommonServiceException) {
            return formatMessage(request, (CommonServiceException) ex, JsonExceptionUtil.getLang(request));
        } else {
            Locale locale = localeGetter.getLang(request, true);
            return new BaseExceptionAdapter(ex, locale).doAdapter();
        }
    }

    /**
     * get exception data without context.
     * @param ex ex
     * @return CommonExceptionData
     */
    public CommonExceptionData formatExceptionWithoutContext(CommonServiceException ex) {
        // Request-free variant: it takes the language from the OSS default locale and passes trace
        // ID 0, so the rendered detail drops the trace suffix. It sets no errorParas, skips
        // transparent mode, URL replacement and sub-operations, and logs nothing.
        CommonExceptionData exceptionData = new CommonExceptionData();
        String id = ex.getId();
        exceptionData.setExceptionId(id);
        Locale locale = DefaultEnvUtil.getOssLocale();
        String lang = locale.getLanguage();
        exceptionData.setExceptionType(ex.getExceptionType("SERVICE_EXCEPTION"));

        ExceptionArgs exceptionArgs = ex.getExceptionArgs();
        // A missing ExceptionArgs becomes an empty one so that the getters called later have an
        // object to work on.
        if (Objects.isNull(exceptionArgs)) {
            exceptionArgs = new ExceptionArgs();
        }
        this.buildExepDataByI18n(ex, lang, exceptionData, 0L, exceptionArgs);
        return exceptionData;
    }

    /**
     * Gets application internationalization properties.
     *
     * @return Properties self i18n properties
     */
    public Properties getAppI18nProperties(String dirName) {
        return ResourceHelper.getAppI18nProperties(dirName);
    }

    /**
     * Order matters here: the trace ID is resolved before logging and rendering, URL replacement
     * must rewrite the detail args before they are rendered, and sub-operations are handled only
     * after the main fields are filled.
     */
    public Object formatMessage(HttpServletRequest request, CommonServiceException ex, String lang) {

        LOGGER.info("=======Ready for I18N=======");
        CommonExceptionData exceptionData = new CommonExceptionData();
        String id = ex.getId();
        exceptionData.setExceptionId(id);
        exceptionData.setExceptionType(ex.getExceptionType("SERVICE_EXCEPTION"));
        List<ErrorPara> errorParas = ex.getErrorParas();
        exceptionData.setErrorParas(errorParas);

        long traceID = TraceIDUtil.getTraceID(request, ex.getTraceID());
        printLog(ex, traceID);

        ExceptionArgs exceptionArgs = ex.getExceptionArgs();
        if (Objects.isNull(exceptionArgs)) {
            exceptionArgs = new ExceptionArgs();
        }
        // URLs are replaced only for translated output with detail args present; in transparent
        // mode the caller's text is kept exactly as given.
        boolean isTrans = ex.getTransparent();
        if (BooleanUtils.isFalse(isTrans) && Objects.nonNull(exceptionArgs.getDetailArgs())) {
            replaceUrl2FuncName(exceptionArgs, request.getMethod());
        }
        if (BooleanUtils.isTrue(isTrans)) {
            setExcepDataInTransMode(ex, exceptionData, exceptionArgs);
        } else {
            this.buildExepDataByI18n(ex, lang, exceptionData, traceID, exceptionArgs);
        }

        subExcpInfoHandle(request, ex, exceptionData, lang);

        return exceptionData;
    }

    /**
     * Service resources win; the framework bundle is consulted only when the service cannot
     * resolve the description key.
     */
    private void buildExepDataByI18n(CommonServiceException ex, String lang, CommonExceptionData exceptionData,
                                     long traceID, ExceptionArgs exceptionArgs) {
        boolean isTranInSvc = buildExepDataByServiceI18n(ex, lang, exceptionData, traceID, exceptionArgs);
        if (!isTranInSvc) {
            buildExepDataByCbbI18n(ex, lang, exceptionData, traceID, exceptionArgs);
        }
    }

    /**
     * Returns false before writing anything to exceptionData, so the framework fallback fills
     * every field from scratch. Returns true once desc, detail, reason, advice and optional data
     * come from service resources.
     */
    private boolean buildExepDataByServiceI18n(CommonServiceException ex, String lang,
                                               CommonExceptionData exceptionData, long traceID,
                                               ExceptionArgs exceptionArgs) {
        LOGGER.info("=====Translate in Micro-Service=====");
        String[] descArgs = exceptionArgs.getDescArgs();

        String[] desc = ResourceHelper.getPropArgs(descArgs, ex.getId() + CommonExceptionHandler.DESC, lang);
        // A lookup that echoes its own key (case-insensitive) is treated as unresolved; for ID E1,
        // a result of ["E1_desc"] sends rendering to the framework bundle.
        if (desc.length > 0 && desc[0].equalsIgnoreCase(ex.getId() + CommonExceptionHandler.DESC)) {
            return false;
        }
        exceptionData.setDescArgs(desc);

        StringBuilder stringBuilder;
        // The DB error template takes four args: detail, DB name, service name and trace ID.
        if (ex.getDbInstance() != null) {
            String dbName = DBNameParser.getInstance().getDbName(ex.getDbInstance());
            String[] dbnameArg = {dbName};
            String[] detailArgs = exceptionArgs.getDetailArgs();
            // The detail is rendered from service resources, then embedded into the framework's DB
            // template together with the DB display name, service name and trace ID.
            String curdetail = ResourceHelper.getPropArgs(detailArgs, ex.getId() + CommonExceptionHandler.DETAIL,
                    lang)[0];
            String[] args = {curdetail, dbnameArg[0], ExceptionUtil.getSourcedServiceName(ex), Long.toString(traceID)};
            stringBuilder = new StringBuilder(getPropValues(args, DB_ERROR, lang)[0]);
        } else {
            String[] detailArgs = exceptionArgs.getDetailArgs();
            // Same as the DB case but with the three-argument DISPLAY_DETAIL template.
            String curDetail = ResourceHelper.getPropArgs(detailArgs, ex.getId() + CommonExceptionHandler.DETAIL,
                    lang)[0];
            String[] args = {curDetail, ExceptionUtil.getSourcedServiceName(ex), Long.toString(traceID)};
            stringBuilder = new StringBuilder(getPropValues(args, DISPLAY_DETAIL, lang)[0]);
        }

        // Sub-error info is appended after a single space, wrapped in the DETAIL_ERROR template.
        if (!StringUtils.isEmpty(ex.getSubErrInfo())) {
            stringBuilder.append(" ");
            String[] subErrInfoArg = {ex.getSubErrInfo()};
            stringBuilder.append(getPropValues(subErrInfoArg, DETAIL_ERROR, lang)[0]);
        }
        // Removing the literal ", TraceID: 0" hides a zero trace ID when the template renders it
        // that way; Long.toString produces a leading 0 only for zero, so nonzero IDs are left
        // alone.
        String[] details = {stringBuilder.toString().replace(", TraceID: 0", "")};
        exceptionData.setDetailArgs(details);

        exceptionData.setReasonArgs(ResourceHelper.getPropArgs(exceptionArgs.getReasonArgs(),
                ex.getId() + CommonExceptionHandler.REASON, lang));
        exceptionData.setAdviceArgs(ResourceHelper.getPropArgs(exceptionArgs.getAdviceArgs(),
                ex.getId() + CommonExceptionHandler.ADVICE, lang));

        String data = ex.getData();

        // Data is copied only when non-empty, so the response field stays unset otherwise.
        if (StringUtils.isNotEmpty(data)) {
            exceptionData.setData(data);
        }
        return true;
    }

    /**
     * Fallback path: every text comes from the framework bundle through getPropValues, with the
     * same DB and non-DB detail templates as the service path but without sub-error info or data.
     */
    private void buildExepDataByCbbI18n(CommonServiceException ex, String lang, CommonExceptionData exceptionData,
                                        long traceID, ExceptionArgs exceptionArgs) {
        LOGGER.info("======Translate in Frame=======");
        exceptionData.setDescArgs(getPropValues(exceptionArgs.getDescArgs(),
                ex.getId() + CommonExceptionHandler.DESC, lang));

        exceptionData.setReasonArgs(getPropValues(exceptionArgs.getReasonArgs(),
                ex.getId() + CommonExceptionHandler.REASON, lang));
        exceptionData.setAdviceArgs(getPropValues(exceptionArgs.getAdviceArgs(),
                ex.getId() + CommonExceptionHandler.ADVICE, lang));

        String[] details;
        if (ex.getDbInstance() != null) {
            String dbName = DBNameParser.getInstance().getDbName(ex.getDbInstance());
            String[] dbnameArg = {dbName};
            String[] detailArgs = exceptionArgs.getDetailArgs();
            String curdetail = getPropValues(detailArgs, ex.getId() + CommonExceptionHandler.DETAIL, lang)[0];
            String[] args = {curdetail, dbnameArg[0], ExceptionUtil.getSourcedServiceName(ex), Long.toString(traceID)};
            details = getPropValues(args, DB_ERROR, lang);
        } else {
            String[] detailArgs = exceptionArgs.getDetailArgs();
            String curDetail = getPropValues(detailArgs, ex.getId() + CommonExceptionHandler.DETAIL, lang)[0];
            String[] args = {curDetail, ExceptionUtil.getSourcedServiceName(ex), Long.toString(traceID)};
            details = getPropValues(args, DISPLAY_DETAIL, lang);
        }

        // Here the zero-trace suffix is stripped only when the trace ID really is 0.
        if (0 == traceID) {
            details[0] = details[0].replace(", TraceID: 0", "");
        }
        exceptionData.setDetailArgs(details);
    }

    /**
     * Transparent mode copies the four argument arrays unchanged: no lookup, no detail template
     * and no trace ID are applied.
     */
    private void setExcepDataInTransMode(CommonServiceException ex, CommonExceptionData exceptionData,
                                         ExceptionArgs exceptionArgs) {
        exceptionData.setDescArgs(exceptionArgs.getDescArgs());
        exceptionData.setDetailArgs(exceptionArgs.getDetailArgs());
        exceptionData.setReasonArgs(exceptionArgs.getReasonArgs());
        exceptionData.setAdviceArgs(exceptionArgs.getAdviceArgs());

        String data = ex.getData();
        if (StringUtils.isNotEmpty(data)) {
            exceptionData.setData(data);
        }
    }

    /**
     * An exception carrying its own log text is logged at error level together with the trace ID;
     * otherwise only the trace ID is logged at warn level.
     */
    private void printLog(CommonServiceException ex, long traceID) {
        if (StringUtils.isNotEmpty(ex.getPrintLog())) {
            LOGGER.error("{},traceID: {}", ex.getPrintLog(), traceID);
        } else {
            LOGGER.warn("Trace ID: {}", traceID);
        }
    }

    /**
     * Each detail argument that ExceptionUtil.isLegalURL accepts is replaced by the function name
     * InterfaceFuncNameParser maps for that URL and HTTP method; other entries are kept, and the
     * array is written back to exceptionArgs.
     */
    private void replaceUrl2FuncName(ExceptionArgs exceptionArgs, String method) {
        String[] detailArgs = exceptionArgs.getDetailArgs();
        for (int i = 0; i < detailArgs.length; i++) {
            if (ExceptionUtil.isLegalURL(detailArgs[i])) {
                detailArgs[i] = InterfaceFuncNameParser.getInstance().getFuncNameFromURL(detailArgs[i], method);
            }
        }
        exceptionArgs.setDetailArgs(detailArgs);
    }

    @Override
    public boolean needFormat(HttpServletRequest request, Throwable ex) {
        // Both exception families are claimed here, but formatException gives its own rendering
        // only to CommonServiceException; everything else goes through BaseExceptionAdapter.
        return (ex instanceof CommonServiceException) || (ex instanceof AbstractBaseException);
    }

    @Override
    public int getHttpCode(Throwable ex) {
        // AbstractBaseException is checked before ServiceException, so a throwable matching both
        // reports the former's code; any other throwable maps to 500.
        if (ex instanceof AbstractBaseException) {
            return ((AbstractBaseException) ex).getHttpCode();
        } else if (ex instanceof ServiceException) {
            return ((ServiceException) ex).getHttpCode();
        }
        return 500;
    }

    /**
     * Processing Exception Information
     *
     * @param request       http
     * @param ex            ex
     * @param exceptionData exceptionData
     * @param lang          lang
     */
    private void subExcpInfoHandle(HttpServletRequest request, CommonServiceException ex,
                                   CommonExceptionData exceptionData, String lang) {
        // A null list leaves the response's sub-operation list unset, while an empty list produces
        // an empty one.
        if (null == ex.getSubopExceptionList()) {
            return;
        }
        List<SubOPException> excpList = ex.getSubopExceptionList();
        List<SubOPExceptionData> dataList = new ArrayList<>(excpList.size());
        for (SubOPException subexcp : excpList) {
            SubOPExceptionData subOPExceptionData = new SubOPExceptionData(subexcp);
            // Transparent sub-exceptions keep whatever the SubOPExceptionData constructor took
            // from them, without translation.
            if (!subexcp.getTransparent()) {
                // The trace ID is recomputed for each sub-exception from the same request and
                // parent exception, and the parent's language and exception travel along in
                // ExtraData.
                long traceID = TraceIDUtil.getTraceID(request, ex.getTraceID());
                // Processing Detailed Exceptions
                ExtraData extraData = new ExtraData(lang, traceID, ex);
                translateSubExcpInfo(subOPExceptionData, subexcp, extraData);
            }
            dataList.add(subOPExceptionData);
        }
        exceptionData.setSubopExceptionList(dataList);
    }

    /**
     * Processing Detailed Error Codes
     *
     * @param subOPExceptionData i18n object
     * @param subexcp            source object
     * @param extraData          context info
     */
    private void translateSubExcpInfo(SubOPExceptionData subOPExceptionData, SubOPException subexcp,
                                      ExtraData extraData) {
        String lang = extraData.getLang();
        long traceID = extraData.getTraceID();
        CommonServiceException ex = extraData.getE();
        // With no ExceptionArgs, all four argument arrays are passed to the lookups as null.
        String[] descArgs = null;
        String[] detailArgs = null;
        String[] reasonArgs = null;
        String[] adviceArgs = null;
        if (subexcp.getExceptionArgs() != null) {
            descArgs = subexcp.getExceptionArgs().getDescArgs();
            detailArgs = subexcp.getExceptionArgs().getDetailArgs();
            reasonArgs = subexcp.getExceptionArgs().getReasonArgs();
            adviceArgs = subexcp.getExceptionArgs().getAdviceArgs();
        }
        String tempExcptId = subexcp.getId();
        String[] descInSvc = ResourceHelper.getPropArgs(descArgs, tempExcptId + CommonExceptionHandler.DESC, lang);
        // Same unresolved-key test as the main exception. Unlike the main path, sub-operations
        // never use the DB template, never append sub-error info and never strip a zero trace ID.
        if (descInSvc.length > 0 && descInSvc[0].equalsIgnoreCase(tempExcptId + CommonExceptionHandler.DESC)) {
            String[] desc = getPropValues(descArgs, tempExcptId + CommonExceptionHandler.DESC, lang);
            String[] reason = getPropValues(reasonArgs, tempExcptId + CommonExceptionHandler.REASON, lang);
            String[] advice = getPropValues(adviceArgs, tempExcptId + CommonExceptionHandler.ADVICE, lang);
            String curDetail = getPropValues(detailArgs, tempExcptId + CommonExceptionHandler.DETAIL, lang)[0];
            String[] argsForDetails = {curDetail, ExceptionUtil.getSourcedServiceName(ex), Long.toString(traceID)};
            String[] details = getPropValues(argsForDetails, DISPLAY_DETAIL, lang);
            subOPExceptionData.setDesc(desc);
            subOPExceptionData.setReason(reason);
            subOPExceptionData.setDetail(details);
            subOPExceptionData.setAdvice(advice);
        } else {
            // The service-resource branch still wraps the detail in the framework's DISPLAY_DETAIL
            // template.
            subOPExceptionData.setDesc(descInSvc);
            String curdetailInSvc = ResourceHelper.getPropArgs(detailArgs, tempExcptId + CommonExceptionHandler.DETAIL,
                    lang)[0];
            String[] argsForDetails = {curdetailInSvc, ExceptionUtil.getSourcedServiceName(ex),
                    Long.toString(traceID)};
            String[] details = getPropValues(argsForDetails, DISPLAY_DETAIL, lang);
            subOPExceptionData.setDetail(details);
            subOPExceptionData.setReason(ResourceHelper.getPropArgs(reasonArgs,
                    tempExcptId + CommonExceptionHandler.REASON, lang));
            subOPExceptionData.setAdvice(ResourceHelper.getPropArgs(adviceArgs,
                    tempExcptId + CommonExceptionHandler.ADVICE, lang));
        }
    }

    /**
     * Carries the language, trace ID and parent exception into translateSubExcpInfo, so the
     * parent's service name can be used for each sub-exception's detail line.
     */
    private static class ExtraData {
        private final String lang;
        private final long traceID;
        private final CommonServiceException commonEx;

        ExtraData(String lang, long traceID, CommonServiceException ex) {
            this.lang = lang;
            this.traceID = traceID;
            this.commonEx = ex;
        }

        public String getLang() {
            return lang;
        }

        public long getTraceID() {
            return traceID;
        }

        public CommonServiceException getE() {
            return commonEx;
        }
    }
}
