/*
 * Turns a non-2xx RestfulResponse into a thrown exception, and for a 2xx returns the body either
 * raw or mapped to a class. checkResonseAndThrowException drives the flow. It deserializes the
 * body into CommonExceptionData, then chooses a path by body flags, HTTP status, exception id and
 * whether the caller's CallServiceExceptionParam carries an error code. The paths end in a
 * transparent pass-through exception, an i18n exception raised through ExceptionMgr, a business
 * exception keyed under the sdnobasecbb prefix, or a service-unavailable exception as the
 * fallback. Sub-operation data is copied into SubOPException objects on the transparent and i18n
 * paths, and exceptions built in this class get the trace ID from the current context.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.restcheck;

import com.google.common.collect.Lists;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.ExceptionMgr;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.CallServiceExceptionParam;
import com.huawei.netmatrix.unicbb.exception.handler.BaseExceptionResponseHelper;
import com.huawei.netmatrix.unicbb.exception.handler.CommonExceptionHandler;
import com.huawei.netmatrix.unicbb.exception.model.CommonExceptionData;
import com.huawei.netmatrix.unicbb.exception.model.InvokeParams;
import com.huawei.netmatrix.unicbb.exception.model.SubOPExceptionData;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionMgrUtil;
import com.huawei.netmatrix.unicbb.util.rest.Response;
import com.huawei.netmatrix.unicbb.util.rest.util.RestTransferUtil;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * http response transfer tool class
 */
public final class ResponseUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(ResponseUtils.class);

    /**
     * http response platform content flag
     */
    private static final String PLAT_EXCEPTION = "ROA_EXFRAME_EXCEPTION";

    /**
     * http response service exception content flag
     */
    private static final String SERVICE_EXCEPTION = "SERVICE_EXCEPTION";

    /**
     * param verify fail error code
     */
    private static final String SDNBASE_PARA_CHECK_FAIL_ERR_CODE = "1032004";

    /**
     * invalid_parameter
     */
    private static final String SDNBASE_PARA = "invalid_parameter";

    /**
     * platform error content flag
     */
    private static final String PLAT_ERROR_CONTENT_FLAG = "framwork.remote.SystemError";

    /**
     * property key
     */
    private static final String PROPERTY_KEY = "sdnobasecbb";

    /**
     * plat-key
     */
    private static final String PLAT = "plat";

    /**
     * 599 : bus disconnect http code
     */
    private static final int BUS_DISCONNECT_HTTP_CODE = 599;

    private ResponseUtils() {
    }

    /**
     * http response check,throw exception if response failed.
     *
     * @param response http response
     * @param param    exception parameter
     * @throws ServiceException service exception
     */
    public static void checkResonseAndThrowException(RestfulResponse response, CallServiceExceptionParam param) throws ServiceException {
        // Null input is logged and the method returns without throwing, so the caller sees no
        // error.
        if (null == response || null == param) {
            LOGGER.error("the response or param is null.");
            return;
        }
        // 正常返回，直接返回
        int httpStatus = response.getStatus();

        if (httpStatus >= 200 && httpStatus < 300) {
            return;
        }

        LOGGER.error("http status is: {}", httpStatus);

        String responseContent = response.getResponseContent();
        // Bodies from the newer exception framework are first handed to
        // BaseExceptionResponseHelper with the caller's service name, URL, error code, HTTP code
        // and placeholder args. If that call returns, the generic parsing below still runs.
        if (responseContent.contains("exception_framework2_0")) {
            InvokeParams invokeParams = new InvokeParams(param.getSvcName(), param.getUrl(), param.getErrCode(),
                    param.getHttpCode(), param.getPlaceholderArgs());
            BaseExceptionResponseHelper.checkBaseExceptionResponse(response, invokeParams);
        }

        // 抛服务异常
        CommonExceptionData commonExceptionData = deserializeException(param, httpStatus, responseContent);
        // An unparsable body never reaches this point, because deserializeException throws for it.
        String errorCode = param.getErrCode();
        // SERVICE_EXCEPTION wins over ROA_EXFRAME_EXCEPTION when both appear. Without a caller
        // error code, the remote exception is passed through as is, together with the param's
        // sub-exception string. With a caller error code, it is raised as an i18n service
        // exception.
        if (responseContent.contains(SERVICE_EXCEPTION)) {
            if (StringUtils.isEmpty(errorCode)) {
                String subErrInfo = param.toSubExcpString();
                throwTransExcp(commonExceptionData, subErrInfo, httpStatus);
            } else {
                throwI18nExcp(commonExceptionData, param, true);
            }
            // Reached only if the throw helpers returned, which they do for null data. The return
            // keeps that case from falling into the unavailable exception below.
            return;
        } else if (responseContent.contains(PLAT_EXCEPTION)) {
            processPlatException(param, httpStatus, responseContent, commonExceptionData, errorCode);
        }
        // 抛不可服务异常
        param.setHttpCode(httpStatus);
        // Fallback for bodies with neither flag, and for platform bodies whose branch did not
        // throw. It is raised as service unavailable, with the real HTTP status recorded on param
        // first.
        ExceptionMgr.throwServiceUnavailableException(LOGGER, param);
    }

    /**
     * platform exception process,throw new exception
     *
     * @param param             exception parameter
     * @param httpStatus        http status
     * @param responseContent   http response content
     * @param commonExceptionData CommonExceptionData
     * @param errorCode           error code
     * @throws ServiceException service exception
     */
    private static void processPlatException(CallServiceExceptionParam param, int httpStatus,
                                             String responseContent, CommonExceptionData commonExceptionData,
                                             String errorCode) throws ServiceException {
        // 系统错误，平台异常 500
        if (responseContent.contains(PLAT_ERROR_CONTENT_FLAG) && 500 == httpStatus) {
            // A 500 carrying the system-error flag is raised as an i18n service-unavailable
            // exception (false), not as a service exception.
            throwI18nExcp(commonExceptionData, param, false);
            // param参数校验失败，平台异常 400
        } else if (400 == httpStatus && SDNBASE_PARA_CHECK_FAIL_ERR_CODE.equals(commonExceptionData.getExceptionId())) {
            // On the parameter-check failure, the first description argument names the service, or
            // an empty string is used if there are none. throwBusExcp then maps code 1032004 to
            // the id sdnobasecbb.invalid_parameter.error.
            LOGGER.error("paramVerify failed.");
            String svcName = "";
            if (!ArrayUtils.isEmpty(commonExceptionData.getDescArgs())) {
                svcName = commonExceptionData.getDescArgs()[0];
            }
            throwBusExcp(svcName, SDNBASE_PARA_CHECK_FAIL_ERR_CODE, httpStatus);
        } else {
            // With no caller error code, the remote data decides. A non-empty first description
            // argument means the exception is passed through. Otherwise a timeout exception or a
            // generic platform business exception is built.
            if (StringUtils.isEmpty(errorCode)) {
                String svcName = param.getSvcName();
                LOGGER.error("Can not parse the Exception from {}.", svcName);
                String[] descArr = commonExceptionData.getDescArgs();
                // throwTransExcp throws here, so the checks below run only when the first
                // description argument is absent or empty.
                if (!ArrayUtils.isEmpty(descArr) && !StringUtils.isEmpty(descArr[0])) {
                    throwTransExcp(commonExceptionData, "", httpStatus);
                }
                String errorCodeTmp = "framework.client.EXPIRED";
                // The id framework.client.EXPIRED becomes a localized timeout exception. Any other
                // id goes to throwBusExcp with code plat, which gives the id
                // sdnobasecbb.plat.error and puts the text "svcName, exceptionId" in all four
                // argument arrays.
                if (errorCodeTmp.equals(commonExceptionData.getExceptionId())) {
                    buildTimeoutException(param, httpStatus, errorCode, errorCodeTmp);
                } else {
                    // 调用服务失败
                    throwBusExcp(svcName + ", " + commonExceptionData.getExceptionId(),
                            PLAT, httpStatus);
                }
            } else {
                // A caller-supplied error code takes precedence over the remote id and is raised
                // as an i18n service exception.
                throwI18nExcp(commonExceptionData, param, true);
            }
        }
    }

    /**
     * Builds a transparent exception with id framework.client.EXPIRED. Its texts come from
     * property keys formed from that id plus _desc, _reason, _detail and _advice, looked up in the
     * OSS language. Only the detail lookup receives the service name as an argument.
     */
    private static void buildTimeoutException(CallServiceExceptionParam param, int httpStatus, String errorCode,
                                              String errorCodeTmp) throws CommonServiceException {
        String langTmp = DefaultEnvUtil.getOssLang();
        CommonServiceException commonServiceException = new CommonServiceException();
        commonServiceException.setId(errorCodeTmp);
        String[] desc = CommonExceptionHandler.getPropValues(null, errorCodeTmp + "_desc", langTmp);
        String[] reason = CommonExceptionHandler.getPropValues(null, errorCodeTmp + "_reason",
                langTmp);
        String[] details = CommonExceptionHandler.getPropValues(new String[]{param.getSvcName()},
                errorCodeTmp + "_detail", langTmp);
        String[] advice = CommonExceptionHandler.getPropValues(null,
                errorCodeTmp + "_advice", langTmp);
        commonServiceException.setExceptionArgs(new ExceptionArgs(desc, reason, details, advice));
        commonServiceException.setHttpCode(httpStatus);
        commonServiceException.setTransparent(true);
        // 增加TraceID
        commonServiceException.setTraceID(ExceptionMgrUtil.getTraceIDFromContext());
        throw commonServiceException;
    }

    /**
     * throw business exception
     *
     * @param svcName    service name
     * @param errCode    error code
     * @param httpStatus http status
     * @throws ServiceException servrice exception
     */
    public static void throwBusExcp(String svcName, String errCode, int httpStatus) throws ServiceException {
        // An empty or null errCode falls back to the HTTP status. For example, errCode null with
        // status 502 gives propTmp 502 and the id sdnobasecbb.502.error, while errCode 1032004
        // gives sdnobasecbb.invalid_parameter.error.
        String propTmp = StringUtils.isEmpty(errCode) ? (String.valueOf(httpStatus)) : errCode;
        String errorCode = PROPERTY_KEY + "."
                + (SDNBASE_PARA_CHECK_FAIL_ERR_CODE.equals(propTmp) ? SDNBASE_PARA : propTmp) + ".error";
        CommonServiceException commonServiceException = new CommonServiceException();
        commonServiceException.setId(errorCode);
        // The service name fills all four argument arrays: description, reason, detail and advice.
        ExceptionArgs exceptionArgs = new ExceptionArgs(new String[]{svcName}, new String[]{svcName},
                new String[]{svcName}, new String[]{svcName});
        commonServiceException.setExceptionArgs(exceptionArgs);
        commonServiceException.setHttpCode(httpStatus);
        // 增加TraceID
        commonServiceException.setTraceID(ExceptionMgrUtil.getTraceIDFromContext());
        // Always throws, so code placed after a call to this method does not run.
        throw commonServiceException;
    }

    /**
     * throw transparent exception
     *
     * @param commonExceptionData CommonExceptionData
     * @param subErrInfo          subexception
     * @param httpCode            http code
     * @throws CommonServiceException common service exception
     */
    private static void throwTransExcp(CommonExceptionData commonExceptionData, String subErrInfo, int httpCode)
            throws CommonServiceException {
        // Null data is logged and the method returns without throwing, so callers continue with
        // their own next step.
        if (null == commonExceptionData) {
            LOGGER.error("throwTransExcp: please insure your input param is not null.");
            return;
        }

        String transErrCode = commonExceptionData.getExceptionId();
        String data = commonExceptionData.getData();
        LOGGER.error("throwTransExcp:transparentTransmission:true, transErrCode: {}", transErrCode);
        // The exception carries the remote exception id, its data string and the sub-exception
        // text unchanged, along with the caller's HTTP code.
        CommonServiceException commonServiceException = new CommonServiceException(data, subErrInfo, transErrCode, httpCode);
        commonServiceException.setErrorParas(commonExceptionData.getErrorParas());
        ExceptionArgs exceptionArgs = new ExceptionArgs(commonExceptionData.getDescArgs(), commonExceptionData.getReasonArgs(), commonExceptionData.getDetailArgs(), commonExceptionData.getAdviceArgs());
        // This list is null when the remote data lists no sub-exceptions.
        List<SubOPException> transferSubData2SubExcp = transferSubData2SubExcp(commonExceptionData);
        commonServiceException.setTranPara(exceptionArgs, transferSubData2SubExcp);
        // 增加TraceID
        commonServiceException.setTraceID(ExceptionMgrUtil.getTraceIDFromContext());
        throw commonServiceException;
    }

    /**
     * Converts each SubOPExceptionData, in list order, into a transparent SubOPException with the
     * same id, object id, object name and four argument arrays. A null list returns null, and an
     * empty list returns an empty list.
     */
    public static List<SubOPException> transferSubData2SubExcp(CommonExceptionData commonExceptionData) {
        if (commonExceptionData.getSubopExceptionList() == null) {
            LOGGER.error("setSubExcpInfo failed, subExcp info is null.");
            return null;
        }
        List<SubOPExceptionData> subOPExceptionDataList = commonExceptionData.getSubopExceptionList();
        // The list is presized to the source size, because exactly one SubOPException is added per
        // entry.
        List<SubOPException> subOPExceptionList = Lists.newArrayListWithCapacity(subOPExceptionDataList.size());
        subOPExceptionDataList.forEach(subOPExceptionData -> {
                    SubOPException subOPException = new SubOPException();
                    ExceptionArgs subExceptionArgs = new ExceptionArgs(subOPExceptionData.getDesc(),
                            subOPExceptionData.getReason(), subOPExceptionData.getDetail(),
                            subOPExceptionData.getAdvice());
                    subOPException.setExceptionArgs(subExceptionArgs);
                    subOPException.setId(subOPExceptionData.getExceptionId());
                    subOPException.setObjId(subOPExceptionData.getObjId());
                    subOPException.setObjName(subOPExceptionData.getObjName());
                    subOPException.setTransparent(true);
                    subOPExceptionList.add(subOPException);
                }
        );
        LOGGER.info("subErr info set ok.");
        return subOPExceptionList;
    }

    /**
     * throw i18n exception, attaching the sub exceptions of the response data
     *
     * @param commonExceptionData CommonExceptionData
     * @param param               exception parameter
     * @param isThrowServiceException true: service exception; false: service unavailable exception
     * @throws CommonServiceException common service exception
     */
    public static void throwI18nExcp(CommonExceptionData commonExceptionData,
                                     CallServiceExceptionParam param, boolean isThrowServiceException) throws CommonServiceException {
        // Null data is logged and the method returns without calling ExceptionMgr.
        if (null == commonExceptionData) {
            LOGGER.error("throwI18nExcp: please insure your input param is not null.");
            return;
        }
        Response subRsp = new Response();
        String[] subMsgArray = commonExceptionData.getDescArgs();
        // Message and detail both take the first description argument. An absent or empty array
        // leaves them unset.
        if (!ArrayUtils.isEmpty(subMsgArray)) {
            subRsp.setMessage(subMsgArray[0]);
            subRsp.setDetail(subMsgArray[0]);
        }
        // The sub-response type is the remote exception id, and the sub-response is attached to
        // param ahead of the ExceptionMgr call below.
        subRsp.setType(commonExceptionData.getExceptionId());
        param.setSubRsp(subRsp);

        try {
            if (isThrowServiceException) {
                ExceptionMgr.throwServiceException(LOGGER, param);
            } else {
                ExceptionMgr.throwServiceUnavailableException(LOGGER, param);
            }
        } catch (CommonServiceException e) {
            LOGGER.info("throwI18nExcp:transfer subData to subExcp.");
            e.setSubopExceptionList(transferSubData2SubExcp(commonExceptionData));
            e.setSubExceTransparent(true);
            e.setErrorParas(commonExceptionData.getErrorParas());
            throw e;
        }
    }

    /**
     * deserializeException
     *
     * @param param           CallServiceExceptionParam
     * @param httpStatus      http status
     * @param responseContent http response content
     * @return class CommonExceptionData
     * @throws ServiceException service exception
     */
    private static CommonExceptionData deserializeException(CallServiceExceptionParam param, int httpStatus,
                                                            String responseContent) throws ServiceException {
        CommonExceptionData commonExceptionData;
        try {
            // The whole body, including any flag strings, is parsed as CommonExceptionData.
            commonExceptionData = RestTransferUtil.transferResponse(responseContent, CommonExceptionData.class);
        } catch (ServiceException e) {
            LOGGER.error("deserializeException: JSON Deserialize failed: {}, http code is: {}", e.getMessage(), httpStatus);
            // A parse failure with status 500, 503, 504 or 599 is raised as service unavailable.
            // Any other status becomes a business exception with the id
            // sdnobasecbb.<status>.error; for example, 404 gives sdnobasecbb.404.error.
            if (isServiceUnavailableCode(httpStatus)) {
                param.setHttpCode(httpStatus);
                ExceptionMgr.throwServiceUnavailableException(LOGGER, param);
            }
            // 其他抛业务异常
            throwBusExcp(param.getSvcName(), null, httpStatus);
            // throwBusExcp always throws, so this return is never reached; it only gives the
            // method a value on every path.
            return new CommonExceptionData();
        }
        return commonExceptionData;
    }

    /**
     * 500, 503, 504 and 599 (bus disconnect) count as unavailable; 502 does not.
     */
    static boolean isServiceUnavailableCode(int httpStatus) {
        return 503 == httpStatus || 504 == httpStatus || 500 == httpStatus
                || BUS_DISCONNECT_HTTP_CODE == httpStatus;
    }

    public static String transferResponse(RestfulResponse response, CallServiceExceptionParam param) throws ServiceException {
        int httpStatus = response.getStatus();
        // A 2xx returns the body unchanged, which may be empty. Any other status goes through the
        // full check.
        if (httpStatus >= 200 && httpStatus < 300) {
            return response.getResponseContent();
        }
        LOGGER.error("transferResponse failed.");
        checkResonseAndThrowException(response, param);
        // Reached only if the check returned without throwing, as it does for a null param.
        return null;
    }


    public static <T> T transferResponse(RestfulResponse response, Class<T> clazz, CallServiceExceptionParam param) throws ServiceException {


        String responseContent = response.getResponseContent();
        if (response.getStatus() >= 200 && response.getStatus() < 300) {
            // A 2xx with a null or empty body yields null instead of a parse error. Otherwise the
            // body is mapped onto clazz.
            if (StringUtils.isEmpty(responseContent)) {
                LOGGER.error("responseContent is empty.{}", responseContent);
                return null;
            }
            return RestTransferUtil.transferResponse(responseContent, clazz);
        }
        LOGGER.error("response failed, response content: {}", responseContent);
        // The check throws for a non-2xx status in most paths. Null is returned only when it
        // returns, for example when param is null.
        checkResonseAndThrowException(response, param);
        return null;
    }
}
