/*
 * Turns structured error parameters into a logged and thrown CommonServiceException, with one
 * static entry point per error category such as bad request, runtime, sub-service, batch,
 * third-party, other-service, controller and database failures. Each entry point first rejects a
 * null parameter by logging a fixed message and throwing a bare exception. Otherwise it fetches
 * one trace ID and reuses it in every log line and on the thrown exception, so the entries for one
 * failure can be matched. It logs a category summary and may add detail drawn from a sub-response,
 * sub-exception or parameter list. It then builds the exception, copies the HTTP code, database
 * instance and trace ID onto it, passes it to printTalc and throws it; no public method returns
 * normally, and the class keeps no mutable state.
 */
package com.huawei.netmatrix.unicbb.exception;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.BadReqExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.BaseExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.BatchOpExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.CallServiceExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.ControllerExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.DBExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.ParamData;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.RunTimeExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.The3rdExceptionParam;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionMgrUtil;
import com.huawei.netmatrix.unicbb.util.rest.Response;

import java.text.MessageFormat;
import java.util.Objects;

import org.slf4j.Logger;
import org.springframework.util.StringUtils;

public final class ExceptionMgr {
    /**
     * 异常信息格式化
     */
    private static final String MSG_FORMAT = "{0}, {1}, traceID: {2,number,#}";

    /**
     * traceID
     */
    private static final String TRACE_ID_TOKENS = ", traceID: ";

    /**
     * param invalid string
     */
    private static final String PARAM_INVALID_LOG = "input exception param is null.";

    /**
     * Private constructor keeps this holder of static methods from being instantiated.
     */
    private ExceptionMgr() {
    }

    /**
     * 抛出客户端参数错误异常
     *
     * @param logger        logger对象
     * @param exceptionParam 异常输入参数
     * @throws CommonServiceException CommonServiceException 自定义异常
     */
    public static void throwBadRequestException(Logger logger, BadReqExceptionParam exceptionParam)
            throws CommonServiceException {
        // A null parameter cannot supply error info, so the method logs the fixed message and
        // throws an exception built with no arguments; this shortcut sets no trace ID, HTTP code
        // or database instance here and skips printTalc.
        if (null == exceptionParam) {
            logger.error(PARAM_INVALID_LOG);
            throw new CommonServiceException();
        }

        // Fetched once before any logging so the summary line, each per-parameter line and the
        // thrown exception all carry the same value.
        long traceID = ExceptionMgrUtil.getTraceIDFromContext();

        String msg = MessageFormat.format(MSG_FORMAT, "Parameter Check Error",
                exceptionParam.getErrInfo(), traceID);
        logger.error(msg);
        // 参数校验错误提示
        if (exceptionParam.getParams() != null) {
            // A null list skips per-parameter logging; otherwise each entry gives one line, e.g.
            // name 'port' with printing on and value 80 logs 'Parameter Check Error, paramName:
            // port, paramValue: 80, traceID: 1234567'.
            for (ParamData paramData : exceptionParam.getParams()) {
                StringBuilder logMsg = new StringBuilder("Parameter Check Error");
                logMsg.append(", paramName: ").append(paramData.getParamName());
                // The value is logged only when the entry allows printing, so entries flagged
                // otherwise appear by name only.
                if (paramData.isPrint()) {
                    logMsg.append(", paramValue: ").append(paramData.getParamValue());
                }
                logMsg.append(TRACE_ID_TOKENS).append(traceID);
                msg = logMsg.toString();
                logger.error(msg);
            }
        }
        // Built from the parameter itself; the HTTP code, database instance and trace ID are set
        // afterwards, and printTalc only sees the exception once all three are in place.
        CommonServiceException excp = new CommonServiceException(exceptionParam);
        excp.setHttpCode(exceptionParam.getHttpCode());
        setDbInstance(exceptionParam, excp);
        excp.setTraceID(traceID);
        ExceptionMgrUtil.printTalc(logger, excp);
        throw excp;
    }

    /**
     * 抛出一般异常
     *
     * @param logger            logger对象
     * @param runTimeExceptionParam 异常输入参数
     * @throws CommonServiceException CommonServiceException 自定义异常
     */
    public static void throwRunTimeException(Logger logger, RunTimeExceptionParam runTimeExceptionParam)
            throws CommonServiceException {
        if (null == runTimeExceptionParam) {
            logger.error(PARAM_INVALID_LOG);
            throw new CommonServiceException();
        }

        long traceID = ExceptionMgrUtil.getTraceIDFromContext();

        String msg = MessageFormat.format(MSG_FORMAT, "Internal Service Error",
                runTimeExceptionParam.getErrInfo(), traceID);
        logger.error(msg);
        // Unlike the overload that takes a sub-response, the exception is built from the parameter
        // alone, with no detail data or sub-error text.
        CommonServiceException excp = new CommonServiceException(runTimeExceptionParam);
        excp.setHttpCode(runTimeExceptionParam.getHttpCode());
        setDbInstance(runTimeExceptionParam, excp);
        excp.setTraceID(traceID);
        ExceptionMgrUtil.printTalc(logger, excp);
        throw excp;

    }

    /**
     * 抛出一般异常
     *
     * @param logger            logger对象
     * @param runTimeExceptionParam 异常输入参数
     * @param subRsp            REST response对象
     * @throws CommonServiceException CommonServiceException 自定义异常
     */
    public static void throwRunTimeException(Logger logger, RunTimeExceptionParam runTimeExceptionParam, Response subRsp)
            throws CommonServiceException {
        // Both the parameter and the sub-response are required because both feed the exception;
        // either being null takes the bare-exception path.
        if (null == runTimeExceptionParam || null == subRsp) {
            logger.error(PARAM_INVALID_LOG);
            throw new CommonServiceException();
        }

        long traceID = ExceptionMgrUtil.getTraceIDFromContext();

        String msg = MessageFormat.format(MSG_FORMAT, "Internal Service Error",
                runTimeExceptionParam.getErrInfo(), traceID);
        logger.error(msg);
        // The sub-response is read three ways: toExcpInfoString becomes the sub-error info,
        // getDetail the detail data, and toString the body of the second log line.
        String subErrInfo = subRsp.toExcpInfoString();
        String data = subRsp.getDetail();
        String msgDetail = new StringBuilder("Internal Service Error").append(subRsp.toString())
                .append(", subErrDetail: ").append(data)
                .append(TRACE_ID_TOKENS).append(traceID).toString();
        logger.error(msgDetail);
        // Detail data and sub-error info go to the exception as the second and third constructor
        // arguments, in that order.
        CommonServiceException excp = new CommonServiceException(runTimeExceptionParam, data, subErrInfo);
        excp.setHttpCode(runTimeExceptionParam.getHttpCode());
        setDbInstance(runTimeExceptionParam, excp);
        excp.setTraceID(traceID);
        ExceptionMgrUtil.printTalc(logger, excp);
        throw excp;

    }

    /**
     * 抛出子服务异常
     *
     * @param logger            logger对象
     * @param runTimeExceptionParam 异常输入参数
     * @param subExcp           子服务异常对象
     * @throws CommonServiceException CommonServiceException 自定义异常
     */
    public static void throwSubServiceException(Logger logger, RunTimeExceptionParam runTimeExceptionParam,
                                                ServiceException subExcp) throws CommonServiceException {
        // The sub-exception is required as well, because its ID and message make up the sub-error
        // info.
        if (null == runTimeExceptionParam || null == subExcp) {
            logger.error(PARAM_INVALID_LOG);
            throw new CommonServiceException();
        }

        long traceID = ExceptionMgrUtil.getTraceIDFromContext();

        String msg = MessageFormat.format(MSG_FORMAT, "Internal Service Error",
                runTimeExceptionParam.getErrInfo(), traceID);
        logger.error(msg);
        String subID = subExcp.getId();
        String subMsg = subExcp.getMessage();
        // printSubMsg builds one string from the sub-exception's ID and message; that string is
        // both logged as subErrDetail and handed to the exception.
        String subErrInfo = ExceptionMgrUtil.printSubMsg(subID, subMsg);

        // The detail line repeats the raw ID and message next to the built string, all ending with
        // the shared trace ID.
        String msgDetail = new StringBuilder("Internal Service Error").append(", subErrCode: ")
                .append(subID).append(", subErrMsg: ").append(subMsg).append(", subErrDetail: ").append(subErrInfo)
                .append(TRACE_ID_TOKENS).append(traceID).toString();
        logger.error(msgDetail);
        CommonServiceException excp = new CommonServiceException(runTimeExceptionParam, subErrInfo);
        excp.setHttpCode(runTimeExceptionParam.getHttpCode());
        setDbInstance(runTimeExceptionParam, excp);
        excp.setTraceID(traceID);
        ExceptionMgrUtil.printTalc(logger, excp);
        throw excp;

    }

    /**
     * 抛出批操作异常
     *
     * @param logger                 logger对象
     * @param exceptionParam 异常输入参数
     * @throws CommonServiceException CommonServiceException 自定义异常
     */
    public static void throwBatchOpServiceException(Logger logger, BatchOpExceptionParam exceptionParam)
            throws CommonServiceException {
        if (null == exceptionParam) {
            logger.error(PARAM_INVALID_LOG);
            throw new CommonServiceException();
        }

        long traceID = ExceptionMgrUtil.getTraceIDFromContext();

        String msg = MessageFormat.format(MSG_FORMAT, "Internal Service Error",
                exceptionParam.getErrInfo(), traceID);
        logger.error(msg);
        // Each non-null sub-operation exception in the list gets its own log line with its ID and
        // message, and null entries are skipped. The exception below is built from the batch
        // parameter alone, so this per-item detail reaches only the log.
        for (SubOPException subExcp : exceptionParam.getSubopExceptionList()) {
            if (null == subExcp) {
                continue;
            }

            msg = new StringBuilder("Internal Service Error").append("subErrorCode: ")
                    .append(subExcp.getId()).append(", subErrorMsg: ").append(subExcp.getMessage())
                    .append(TRACE_ID_TOKENS).append(traceID).toString();
            logger.error(msg);
        }

        CommonServiceException excp = new CommonServiceException(exceptionParam);
        excp.setHttpCode(exceptionParam.getHttpCode());
        setDbInstance(exceptionParam, excp);
        excp.setTraceID(traceID);
        ExceptionMgrUtil.printTalc(logger, excp);
        throw excp;

    }

    /**
     * 抛出3rd异常
     *
     * @param logger                 logger对象
     * @param exceptionParam 异常输入参数
     * @throws CommonServiceException CommonServiceException 自定义异常
     */
    public static void throw3rdException(Logger logger, The3rdExceptionParam exceptionParam)
            throws CommonServiceException {
        if (null == exceptionParam) {
            logger.error(PARAM_INVALID_LOG);
            throw new CommonServiceException();
        }

        long traceID = ExceptionMgrUtil.getTraceIDFromContext();

        String msg = MessageFormat.format(MSG_FORMAT, "3rd Software Handle Error",
                exceptionParam.getErrInfo(), traceID);
        logger.error(msg);
        // The wrapped throwable is logged with its stack trace only when the parameter asks for
        // printing; the summary line above is logged either way.
        if (exceptionParam.isPrint()) {
            msg = new StringBuilder("3rd Software Handle Error").append(TRACE_ID_TOKENS).append(traceID)
                    .append(", excpInfo: ").toString();

            logger.error(msg, exceptionParam.getE());
        }

        // The third-party throwable itself is not handed to the exception; only an empty string is
        // passed beside the parameter.
        CommonServiceException excp = new CommonServiceException(exceptionParam, "");
        excp.setHttpCode(exceptionParam.getHttpCode());
        setDbInstance(exceptionParam, excp);
        excp.setTraceID(traceID);
        ExceptionMgrUtil.printTalc(logger, excp);
        throw excp;

    }

    /**
     * 抛出其他服务异常
     *
     * @param logger                        logger对象
     * @param callServiceExceptionParam 异常输入参数
     * @throws CommonServiceException CommonServiceException 自定义异常
     */
    public static void throwServiceException(Logger logger, CallServiceExceptionParam callServiceExceptionParam)
            throws CommonServiceException {
        if (null == callServiceExceptionParam) {
            logger.error(PARAM_INVALID_LOG);
            throw new CommonServiceException();
        }

        long traceID = ExceptionMgrUtil.getTraceIDFromContext();

        String msg = MessageFormat.format(MSG_FORMAT, "Other Service Handle Error",
                callServiceExceptionParam.getErrInfo(), traceID);
        logger.error(msg);
        Response subRsp = callServiceExceptionParam.getSubRsp();
        // A missing sub-response is tolerated here: type and message fall back to empty strings so
        // the log line and both branches below still work.
        String subType = null == subRsp ? "" : subRsp.getType();
        String subMsg = null == subRsp ? "" : subRsp.getMessage();

        msg = new StringBuilder("Other Service Handle Error").append(", retErrCode:").append(subType)
                .append(", retErrMsg: ").append(subMsg).append(TRACE_ID_TOKENS).append(traceID).toString();
        logger.error(msg);

        // Spring's isEmpty is true for null or an empty string. With no error code of its own, the
        // exception takes the sub-response type as its ID and the caller's placeholder args, is
        // marked transparent, and is thrown without trace ID, database instance or printTalc; a
        // present code takes the full path below.
        if (StringUtils.isEmpty(callServiceExceptionParam.getErrCode())) {
            CommonServiceException commonServiceException = new CommonServiceException();
            commonServiceException.setExceptionArgs(callServiceExceptionParam.getPlaceholderArgs());
            commonServiceException.setId(subType);
            commonServiceException.setHttpCode(callServiceExceptionParam.getHttpCode());
            commonServiceException.setTransparent(true);
            throw commonServiceException;
        } else {
            // In the coded branch the sub-response detail becomes the data, and printSubMsg builds
            // the sub-error info from the same type and message that were just logged.
            String data = null == subRsp ? "" : subRsp.getDetail();
            String subErrInfo = ExceptionMgrUtil.printSubMsg(subType, subMsg);
            CommonServiceException excp = new CommonServiceException(callServiceExceptionParam, data, subErrInfo);
            excp.setHttpCode(callServiceExceptionParam.getHttpCode());
            setDbInstance(callServiceExceptionParam, excp);
            excp.setTraceID(traceID);
            ExceptionMgrUtil.printTalc(logger, excp);
            throw excp;
        }

    }

    /**
     * 抛出服务不可用异常
     *
     * @param logger                        logger对象
     * @param callServiceExceptionParam 异常输入参数
     * @throws CommonServiceException CommonServiceException 自定义异常
     */
    public static void throwServiceUnavailableException(Logger logger, CallServiceExceptionParam callServiceExceptionParam)
            throws CommonServiceException {
        if (null == callServiceExceptionParam) {
            logger.error(PARAM_INVALID_LOG);
            throw new CommonServiceException();
        }

        long traceID = ExceptionMgrUtil.getTraceIDFromContext();

        String msg = MessageFormat.format(MSG_FORMAT, "Service Unavailable Error",
                callServiceExceptionParam.getErrInfo(), traceID);
        logger.error(msg);
        // A fresh ExceptionArgs is filled in both branches, so the exception receives this object
        // rather than the caller's placeholder object.
        ExceptionArgs newargs = new ExceptionArgs();
        if(null == callServiceExceptionParam.getPlaceholderArgs()){
            /**
             * 未传入异常参数时，所有args均设置为服务名称
             */
            newargs.setDescArgs(new String[] {callServiceExceptionParam.getSvcName()});
            // With service name 'alarm', each of the four argument arrays becomes the one-element
            // array {'alarm'}.
            newargs.setDetailArgs(new String[] {callServiceExceptionParam.getSvcName()});
            newargs.setReasonArgs(new String[] {callServiceExceptionParam.getSvcName()});
            newargs.setAdviceArgs(new String[] {callServiceExceptionParam.getSvcName()});
        }else {
            // Each of the four arrays is taken over from the caller's placeholder args as returned
            // by their getters.
            newargs.setDescArgs(callServiceExceptionParam.getPlaceholderArgs().getDescArgs());
            newargs.setDetailArgs(callServiceExceptionParam.getPlaceholderArgs().getDetailArgs());
            newargs.setReasonArgs(callServiceExceptionParam.getPlaceholderArgs().getReasonArgs());
            newargs.setAdviceArgs(callServiceExceptionParam.getPlaceholderArgs().getAdviceArgs());
        }
        // The error code is fixed to SERVICE.CONNECT.ERROR; the parameter's own error code plays
        // no part on this path.
        CommonServiceException excp = new CommonServiceException(
                "SERVICE.CONNECT.ERROR", "Service Unavailable Error",
                newargs);
        excp.setHttpCode(callServiceExceptionParam.getHttpCode());
        setDbInstance(callServiceExceptionParam, excp);
        excp.setTraceID(traceID);
        ExceptionMgrUtil.printTalc(logger, excp);
        throw excp;
    }

    /**
     * 抛出Controller异常
     *
     * @param logger                logger对象
     * @param controllerExceptionParam 异常输入参数
     * @throws CommonServiceException CommonServiceException 自定义异常
     */
    public static void throwControllerException(Logger logger, ControllerExceptionParam controllerExceptionParam)
            throws CommonServiceException {
        if (null == controllerExceptionParam) {
            logger.error(PARAM_INVALID_LOG);
            throw new CommonServiceException();
        }

        long traceID = ExceptionMgrUtil.getTraceIDFromContext();

        String msg = MessageFormat.format(MSG_FORMAT, "Controller Handle Error",
                controllerExceptionParam.getErrInfo(), traceID);
        logger.error(msg);
        // Uses the caller's error code and passes the whole parameter to the constructor; the
        // error paras are copied across separately right after.
        CommonServiceException excp = new CommonServiceException(
                controllerExceptionParam.getErrCode(), "Controller Handle Error",
                controllerExceptionParam);
        excp.setErrorParas(controllerExceptionParam.getErrorParas());
        excp.setHttpCode(controllerExceptionParam.getHttpCode());
        setDbInstance(controllerExceptionParam, excp);
        excp.setTraceID(traceID);
        ExceptionMgrUtil.printTalc(logger, excp);
        throw excp;
    }

    /**
     * 抛出Controller连接异常
     *
     * @param logger                logger对象
     * @param controllerExceptionParam 异常输入参数
     * @throws CommonServiceException CommonServiceException 自定义异常
     */
    public static void throwControllerConnectException(Logger logger, ControllerExceptionParam controllerExceptionParam)
            throws CommonServiceException {
        if (null == controllerExceptionParam) {
            logger.error(PARAM_INVALID_LOG);
            throw new CommonServiceException();
        }

        long traceID = ExceptionMgrUtil.getTraceIDFromContext();

        String msg = MessageFormat.format(MSG_FORMAT, "Controller Connect Error",
                controllerExceptionParam.getErrInfo(), traceID);
        logger.error(msg);
        // Unlike the plain controller path, only the placeholder args reach the constructor and no
        // error paras are copied.
        CommonServiceException excp = new CommonServiceException(
                controllerExceptionParam.getErrCode(), "Controller Connect Error",
                controllerExceptionParam.getPlaceholderArgs());
        excp.setHttpCode(controllerExceptionParam.getHttpCode());
        setDbInstance(controllerExceptionParam, excp);
        excp.setTraceID(traceID);
        ExceptionMgrUtil.printTalc(logger, excp);
        throw excp;
    }

    /**
     * 抛出DB异常
     *
     * @param logger             logger对象
     * @param dbExceptionParam 异常输入参数
     * @throws CommonServiceException CommonServiceException 自定义异常
     */
    public static void throwDBException(Logger logger, DBExceptionParam dbExceptionParam)
            throws CommonServiceException {
        if (null == dbExceptionParam) {
            logger.error(PARAM_INVALID_LOG);
            throw new CommonServiceException();
        }

        long traceID = ExceptionMgrUtil.getTraceIDFromContext();

        String msg = MessageFormat.format(MSG_FORMAT, "DB Handle Error",
                dbExceptionParam.getErrInfo(), traceID);
        logger.error(msg);
        // Fixed code DB.HANDLE.ERROR; the parameter's own error code is not used here.
        CommonServiceException excp = new CommonServiceException(
                "DB.HANDLE.ERROR", "DB Handle Error",
                dbExceptionParam);
        excp.setHttpCode(dbExceptionParam.getHttpCode());
        setDbInstance(dbExceptionParam, excp);
        excp.setTraceID(traceID);
        ExceptionMgrUtil.printTalc(logger, excp);
        throw excp;
    }

    /**
     * 抛出DB连接异常
     *
     * @param logger             logger对象
     * @param dbExceptionParam 异常输入参数
     * @throws CommonServiceException CommonServiceException 自定义异常
     */
    public static void throwDBConnectException(Logger logger, DBExceptionParam dbExceptionParam)
            throws CommonServiceException {
        if (null == dbExceptionParam) {
            logger.error(PARAM_INVALID_LOG);
            throw new CommonServiceException();
        }

        long traceID = ExceptionMgrUtil.getTraceIDFromContext();

        // Logs through SLF4J placeholders instead of MSG_FORMAT and shows the database instance
        // name in place of error info; the Object array fills the three braces in order.
        logger.error("{}, dbName: {}, traceID: {}",
                new Object[] {"DB Connect Error", dbExceptionParam.getDbInstanceName(),
                        traceID});
        // Fixed code DB.CONNECT.ERROR, built from the placeholder args only.
        CommonServiceException excp = new CommonServiceException(
                "DB.CONNECT.ERROR", "DB Connect Error",
                dbExceptionParam.getPlaceholderArgs());
        excp.setHttpCode(dbExceptionParam.getHttpCode());
        setDbInstance(dbExceptionParam, excp);
        excp.setTraceID(traceID);
        ExceptionMgrUtil.printTalc(logger, excp);
        throw excp;
    }

    /**
     * set DbInstance
     * @param baseExceptionParam base param
     * @param excp  business Exception
     */
    private static void setDbInstance(BaseExceptionParam baseExceptionParam, CommonServiceException excp) {
        // Called on every path that reaches printTalc; a null database instance skips the setter
        // entirely, so nothing is written to the exception in that case.
        if (Objects.nonNull(baseExceptionParam.getDbInstance())) {
            excp.setDbInstance(baseExceptionParam.getDbInstance());
        }
    }
}
