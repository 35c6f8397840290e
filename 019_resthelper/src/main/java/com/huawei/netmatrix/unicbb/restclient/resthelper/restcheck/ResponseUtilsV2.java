/*
 * Turns failed REST responses into thrown service exceptions. The transferResponse methods return
 * the body, raw or deserialized, on a success status and otherwise pass the response to
 * checkResonseAndThrowException. That check runs a pre-check and then parses the body into
 * CommonExceptionData. A body it cannot parse, or one without an exception id, is turned straight
 * into a thrown exception. Parsed bodies are sorted into passthrough, internationalized,
 * parameter-verify or generic handling. The caller's CallServiceExceptionParam is the shared
 * state: the helpers read its error code, type and URL, and write the sub-response and HTTP code
 * into it.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.restcheck;

import static com.huawei.netmatrix.unicbb.restclient.resthelper.restcheck.constant.ExceptionLogPrifix.SERVICE_HANDLE_ERROR;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.ExceptionMgr;
import com.huawei.netmatrix.unicbb.exception.InterfaceFuncNameParser;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.CallServiceExceptionParam;
import com.huawei.netmatrix.unicbb.exception.model.CommonExceptionData;
import com.huawei.netmatrix.unicbb.exception.util.ComonServiceExceptionUtil;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionMgrUtil;
import com.huawei.netmatrix.unicbb.restclient.resthelper.restcheck.constant.ExceptionType;
import com.huawei.netmatrix.unicbb.util.rest.Response;
import com.huawei.netmatrix.unicbb.util.rest.util.RestTransferUtil;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResponseUtilsV2 {
    private static final Logger LOGGER = LoggerFactory.getLogger(ResponseUtilsV2.class);

    /**
     * Only bodies that contain this marker reach the platform, parameter-verify and generic
     * branches below.
     */
    private static final String PLAT_EXCEPTION = "ROA_EXFRAME_EXCEPTION";

    private static final String SDNBASE_PARA = "invalid_parameter";

    private static final String PROPERTY_KEY = "sdnobasecbb";

    /**
     * throwBusExcp replaces this code with SDNBASE_PARA when it builds the exception id.
     */
    private static final String SDNBASE_PARA_CHECK_FAIL = "1032004";

    private ResponseUtilsV2() {
    }

    /**
     * 校验响应，判断响应是否有异常，并抛出异常
     *
     * @param response {@link RestfulResponse} 响应对象
     * @throws ServiceException 服务异常
     */
    public static void checkResonseAndThrowException(RestfulResponse response, String url, String method)
        throws ServiceException {
        CallServiceExceptionParam param = new CallServiceExceptionParam();
        // The service name is resolved from the URL and method pair, so two methods on one URL can
        // map to different names.
        param.setSvcName(InterfaceFuncNameParser.getInstance().getServiceNameFromURL(url, method));
        param.setUrl(url);
        checkResonseAndThrowException(response, param);
    }

    /**
     * 校验响应，判断响应是否有异常，并抛出异常
     *
     * @param response {@link RestfulResponse} 响应对象
     * @throws ServiceException 服务异常
     */
    public static void checkResonseAndThrowException(RestfulResponse response, CallServiceExceptionParam param)
        throws ServiceException {
        // 前置校验，校验通过，直接返回
        if (ResponseTypeChecker.preCheckResponse(response, param)) {
            // A true pre-check means nothing is thrown and the caller continues.
            return;
        }
        // 获取响应数据
        String responseContent = response.getResponseContent();
        // 解析公共异常
        CommonExceptionData exceptionData = deserializeException(param, response.getStatus(), responseContent);
        // 校验是否是公有异常类型
        if (ResponseTypeChecker.isCommonServiceExceptionType(responseContent)) {
            // The body was parsed above before any branch, so reaching here means exceptionData is
            // non-null and has a non-empty exception id.
            LOGGER.error("http status is:{}", response.getStatus());
            // 没有带错误码的直接进行透传处理，带错误码的进行国际化处理
            if (StringUtils.isEmpty(param.getErrCode())) {
                // With no error code on param, the downstream exception is passed through as-is,
                // and the body's exception id is used as the error code.
                throwTransExcp(exceptionData, param.toSubExcpString(), response.getStatus(), param);
                return;
            }
            // 国际化异常处理
            throwI18nExcp(exceptionData, param, true);
            // Each return after a throw helper is reached only if that helper returns without
            // throwing.
            return;
        }
        // 平台错误
        // 校验异常信息是否包含 ROA_EXFRAME_EXCEPTION
        if (responseContent.contains(PLAT_EXCEPTION)) {
            // 校验是否是平台异常
            if (ResponseTypeChecker.isPlatformError(response, responseContent)) {
                LOGGER.error("httpStatus:{}", response.getStatus());
                // Passing false makes throwI18nExcp take the service-unavailable framework call.
                throwI18nExcp(exceptionData, param, false);
                return;
            }

            if (ResponseTypeChecker.isParaVerifyError(response, exceptionData)) {
                LOGGER.error("frame paramVerify failed, httpStatus:{}", response.getStatus());
                // The service name comes from the body's first description argument, not from
                // param. The URL is null, so the log shows "URL:null". The id becomes
                // sdnobasecbb.invalid_parameter.error.
                throwBusExcp(getSvcName(exceptionData), null, SDNBASE_PARA_CHECK_FAIL, response.getStatus());
                return;
            }

            // param中没有异常码时，交由通用响应校验处理
            if (StringUtils.isEmpty(param.getErrCode())) {
                LOGGER.error("Service {} is not maintainability, status:{}", param.getSvcName(), response.getStatus());
                // This is fully qualified because the simple name ResponseUtils in this package
                // means the class used in deserializeException.
                com.huawei.netmatrix.unicbb.util.rest.util.ResponseUtils.checkResonseAndThrowException(response);
                return;
            }
            // If the body is neither a common service exception nor contains the marker, the
            // method returns normally without throwing.
            LOGGER.error("http status: {}", response.getStatus());
            // 国际化异常处理
            throwI18nExcp(exceptionData, param, true);
        }
    }

    /**
     * A null or empty array yields an empty name.
     */
    private static String getSvcName(CommonExceptionData exceptionData) {
        String[] descArgs = exceptionData.getDescArgs();
        return (descArgs != null && descArgs.length > 0) ? descArgs[0] : "";
    }

    /**
     * 业务异常，并打印error 日志
     */
    private static void throwBusExcp(String svcName, String url, String errCode, int httpStatus)
        throws ServiceException {
        // The HTTP status stands in for a missing code. With errCode null and status 500, propTmp
        // is "500" and the id is sdnobasecbb.500.error.
        String propTmp =
            StringUtils.isEmpty(errCode) ? String.valueOf(httpStatus) : errCode;
        String errorCode = String.join(".", PROPERTY_KEY,
            SDNBASE_PARA_CHECK_FAIL.equals(propTmp) ? SDNBASE_PARA : propTmp, "error");
        CommonServiceException serviceException = new CommonServiceException();
        serviceException.setId(errorCode);
        serviceException.setHttpCode(httpStatus);
        // 设置参数
        String[] descArgs = {svcName};
        String[] reasonArgs = {svcName};
        String[] detailArgs = {svcName};
        String[] adviceArgs = {svcName};
        // All four argument arrays hold only the service name.
        ExceptionArgs exceptionArgs = new ExceptionArgs(descArgs, reasonArgs, detailArgs, adviceArgs);
        serviceException.setExceptionArgs(exceptionArgs);
        serviceException.setTraceID(ExceptionMgrUtil.getTraceIDFromContext());
        String exceptionType = ExceptionType.INTERNAL_EXCEPTION;
        serviceException.setExceptionType(exceptionType);
        // The log string ends at "error message:" with no message appended.
        String logStr =
            SERVICE_HANDLE_ERROR + ',' + "error type:" + exceptionType + ",service name:" + svcName + ","
                + "URL:"
                + url + ",error code:" + errorCode + ",error message:";

        serviceException.setPrintLog(logStr);
        // This always throws, so callers never get a normal return from this method.
        throw serviceException;
    }

    /**
     * 透传异常到前端进行返回
     */
    private static void throwTransExcp(CommonExceptionData commonExceptionData, String subErrInfo, int httpCode,
                                       CallServiceExceptionParam param) throws CommonServiceException {
        // Null data is only logged, and the caller continues as though nothing was thrown.
        if (null == commonExceptionData) {
            LOGGER.error("throwTransExcp: commonExceptionData is null.");
            return;
        }
        String transErrCode = commonExceptionData.getExceptionId();
        // 下级设备异常码
        String data = commonExceptionData.getData();
        LOGGER.error("throwTransExcp:transparentTransmission:true, transErrCode: {}", transErrCode);
        // The downstream data becomes the code, and subErrInfo carries param.toSubExcpString()
        // from the caller.
        CommonServiceException exception = new CommonServiceException(data, subErrInfo, transErrCode, httpCode);
        // 参数
        List<SubOPException> subOPExceptions = transferSubData2SubExcp(commonExceptionData);
        // 设置参数
        String[] descArgs = commonExceptionData.getDescArgs();
        String[] reasonArgs = commonExceptionData.getReasonArgs();
        String[] detailArgs = commonExceptionData.getDetailArgs();
        String[] adviceArgs = commonExceptionData.getAdviceArgs();
        ExceptionArgs exceptionArgs = new ExceptionArgs(descArgs, reasonArgs, detailArgs, adviceArgs);
        exception.setTranPara(exceptionArgs, subOPExceptions);
        exception.setTraceID(ExceptionMgrUtil.getTraceIDFromContext());

        // The exception type on param takes precedence, and the body's type is used only when
        // param's type is empty.
        String exceptionType = param.getExceptionType();
        if (StringUtils.isEmpty(exceptionType)) {
            exceptionType = commonExceptionData.getExceptionType();
        }
        exception.setExceptionType(exceptionType);
        String logStr =
            SERVICE_HANDLE_ERROR + ',' + "error type:" + exceptionType + ",service name:" + param.getSvcName() + ","
                + "URL:"
                + param.getUrl() + ",error code:" + transErrCode + ",error message:" + param.getErrMsg();

        exception.setPrintLog(logStr);
        throw exception;
    }

    private static List<SubOPException> transferSubData2SubExcp(CommonExceptionData commonExceptionData) {
        return ComonServiceExceptionUtil.transferSubData2SubExcp(commonExceptionData);
    }

    /**
     * 国际化异常抛出
     */
    private static void throwI18nExcp(
        CommonExceptionData commonExceptionData, CallServiceExceptionParam param, boolean isThrowServiceException)
        throws CommonServiceException {
        // 入参不能为空
        if (null == commonExceptionData) {
            // It returns without throwing, so the caller's following return is reached.
            LOGGER.error("throwI18nExcp: please insure your input param is not null.");
            return;
        }
        // 下级设备返回异常详细信息 详细内容
        Response subRsp = new Response();
        // The first description argument serves as both message and detail; if it is absent, both
        // stay unset.
        String[] subMsgArray = commonExceptionData.getDescArgs();
        if (subMsgArray != null && subMsgArray.length > 0) {
            subRsp.setMessage(subMsgArray[0]);
            subRsp.setDetail(subMsgArray[0]);
        }
        // 下级设备返回异常详细信息 错误码
        subRsp.setType(commonExceptionData.getExceptionId());
        // The sub-response is stored on the caller's param, where the framework call below reads
        // it.
        param.setSubRsp(subRsp);
        // 调用异常统一框架组装异常
        try {
            // 异常装配
            if (isThrowServiceException) {
                // True selects a service exception, and false selects service-unavailable.
                ExceptionMgr.throwServiceException(LOGGER, param);
            } else {
                ExceptionMgr.throwServiceUnavailableException(LOGGER, param);
            }
        } catch (CommonServiceException e) {
            // Only CommonServiceException is caught here: it gets the downstream sub-exceptions,
            // marked transparent, and is rethrown. Other exceptions propagate unchanged.
            LOGGER.info("throwI18nExcp:transfer subData to subExcp.");
            // 设置下级设备异常信息。作为子异常展示到前端
            List<SubOPException> subOPExceptions = transferSubData2SubExcp(commonExceptionData);
            e.setSubopExceptionList(subOPExceptions);
            // 子异常是透传类型
            e.setSubExceTransparent(true);
            String expType = param.getExceptionType();
            // The log text combines the exception type from param with param.printLog().
            String logStr = SERVICE_HANDLE_ERROR + ',' + "error type:" + expType + ',' + param.printLog();

            e.setPrintLog(logStr);
            throw e;
        }
    }

    private static CommonExceptionData deserializeException(CallServiceExceptionParam param, int httpStatus,
                                                            String responseContent)
        throws ServiceException {
        Optional<CommonExceptionData> exceptionData = tryConert(httpStatus, responseContent);
        // A parsed body without an exception id is treated the same as one that could not be
        // parsed.
        if (exceptionData.isPresent() && StringUtils.isNotEmpty(exceptionData.get().getExceptionId())) {
            return exceptionData.get();
        }

        // Service-unavailable statuses record the HTTP code on param before the framework call, so
        // the exception it builds can carry that status.
        if (ResponseUtils.isServiceUnavailableCode(httpStatus)) {
            param.setHttpCode(httpStatus);
            ExceptionMgr.throwServiceUnavailableException(LOGGER, param);
        }

        // This is the fallback business exception keyed by status; for example, 404 gives
        // sdnobasecbb.404.error.
        throwBusExcp(param.getSvcName(), param.getUrl(), null, httpStatus);
        throw new ServiceException("deserializeException");
    }

    /**
     * 解析具体的异常消息
     */
    private static Optional<CommonExceptionData> tryConert(int httpStatus, String respContent) {
        try {
            // A null conversion result becomes an empty Optional instead of a null.
            return Optional.ofNullable(RestTransferUtil.transferResponse(respContent, CommonExceptionData.class));
        } catch (ServiceException e) {
            // A parse failure is logged and yields empty, so deserializeException falls back to
            // status-based exceptions.
            LOGGER.error("JSON Deserialize failed: {}, http code is: {}", e.getMessage(), httpStatus);
            return Optional.empty();
        }
    }

    /**
     * 解析HTTP响应，检查响应是否有异常并返回响应字符串
     *
     * @param response http请求返回的响应对象
     * @return 转换后的响应内容字符串
     * @throws ServiceException 服务异常
     */
    public static String transferResponse(RestfulResponse response, CallServiceExceptionParam param)
        throws ServiceException {
        int httpStatus = response.getStatus();
        if (ResponseTypeChecker.isSuccessResponse(httpStatus)) {
            // A success status returns the body unchanged, even when it is empty or null.
            return response.getResponseContent();
        }

        LOGGER.error("unSuccessful response,httpStatus: {}", httpStatus);
        checkResonseAndThrowException(response, param);
        // Null is returned only when the check returns without throwing.
        return null;
    }

    /**
     * 解析HTTP响应，检查响应是否有异常，并返回JSON反序列化后的对象
     *
     * @param response    http请求返回的响应对象
     * @param valueType   JSON反序列化目标类型
     * @return 转换后的JSON反序列化对象
     * @throws ServiceException 服务异常
     */
    public static <T> T transferResponse(RestfulResponse response, Class<T> valueType, CallServiceExceptionParam param)
        throws ServiceException {
        int httpStatus = response.getStatus();
        String responseContent = response.getResponseContent();

        if (ResponseTypeChecker.isSuccessResponse(httpStatus)) {
            if (StringUtils.isEmpty(responseContent)) {
                // An empty success body yields null instead of being deserialized.
                return null;
            }

            return RestTransferUtil.transferResponse(responseContent, valueType);
        }

        LOGGER.error("unSuccessful response,httpStatus: {}", httpStatus);
        checkResonseAndThrowException(response, param);
        // As in the string variant, null means the check found nothing to throw.
        return null;
    }
}
