/*
 * Helpers for raising framework exceptions. throwCommonServiceException converts a
 * ServiceException to a CommonServiceException and throws it itself. The other methods pack an
 * error code, message, parameters and arguments into BadReqExceptionParam or
 * CallServiceExceptionParam and leave the throwing to ExceptionMgr, passing this class's logger.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.ExceptionMgr;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.BadReqExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.CallServiceExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.ParamData;
import com.huawei.netmatrix.unicbb.util.rest.Response;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exception throw util
 */
public final class ExceptionTransformUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionTransformUtil.class);

    private ExceptionTransformUtil() {

    }

    /**
     * throw CommonServiceException
     *
     * @param serviceExceptione serviceExceptione
     * @param isTransParent   Boolean isTransParent
     * @throws CommonServiceException CommonServiceException
     */
    public static void throwCommonServiceException(ServiceException serviceExceptione, boolean isTransParent)
        throws CommonServiceException {
        // An existing CommonServiceException is rethrown unchanged, and isTransParent is ignored
        // for it.
        if (serviceExceptione instanceof CommonServiceException) {
            throw (CommonServiceException) serviceExceptione;
        }
        CommonServiceException comExcp;
        // serviceExceptione must be non-null. Only its arguments, id and HTTP code are copied,
        // plus the given transparency flag.
        comExcp = new CommonServiceException();
        comExcp.setExceptionArgs(serviceExceptione.getExceptionArgs());
        comExcp.setId(serviceExceptione.getId());
        comExcp.setHttpCode(serviceExceptione.getHttpCode());
        comExcp.setTransparent(isTransParent);
        throw comExcp;
    }

    /**
     * throw BadRequestExp message
     *
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     */
    public static void throwBadRequestExp(String errorCode, String errorMsg) throws ServiceException {
        // The parameter list is null and the arguments are an empty ExceptionArgs.
        ExceptionArgs exceptionArgs = new ExceptionArgs();
        BadReqExceptionParam badReqExceptionParam = new BadReqExceptionParam(errorCode, errorMsg,
            null, exceptionArgs);
        ExceptionMgr.throwBadRequestException(LOGGER, badReqExceptionParam);
    }

    /**
     * throw BadRequestExp message
     *
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     * @param params    params
     * @param arguments arguments
     */
    public static void throwBadRequestExp(String errorCode, String errorMsg, List<ParamData> params,
        String[] arguments) throws ServiceException {
        // The same array is passed in all four constructor slots, so the same arguments feed every
        // field.
        ExceptionArgs exceptionArgs = new ExceptionArgs(arguments, arguments, arguments, arguments);
        BadReqExceptionParam badReqExceptionParam = new BadReqExceptionParam(errorCode, errorMsg,
            params, exceptionArgs);
        ExceptionMgr.throwBadRequestException(LOGGER, badReqExceptionParam);
    }

    /**
     * throw BadRequestExp  message
     *
     * @param errorCode     errorCode
     * @param errorMsg      errorMsg
     * @param params        params
     * @param exceptionArgs exceptionArgs
     */
    public static void throwBadRequestExp(String errorCode, String errorMsg, List<ParamData> params,
                                          ExceptionArgs exceptionArgs) throws ServiceException {
        BadReqExceptionParam badReqExceptionParam = new BadReqExceptionParam(errorCode, errorMsg, params,
                exceptionArgs);
        ExceptionMgr.throwBadRequestException(LOGGER, badReqExceptionParam);
    }

    /**
     * throw BadRequestExp message
     *
     * @param httpCode  httpCode
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     * @param params    params
     * @param arguments arguments
     */
    public static void throwBadRequestExp(int httpCode, String errorCode, String errorMsg, List<ParamData> params,
                                          String[] arguments) throws ServiceException {
        ExceptionArgs exceptionArgs = new ExceptionArgs(arguments, arguments, arguments, arguments);
        BadReqExceptionParam badReqExceptionParam = new BadReqExceptionParam(errorCode, errorMsg, params,
                exceptionArgs);
        // Set after construction so the caller's HTTP code is what ExceptionMgr receives.
        badReqExceptionParam.setHttpCode(httpCode);
        ExceptionMgr.throwBadRequestException(LOGGER, badReqExceptionParam);
    }

    /**
     * throw serviceExp message
     *
     * @param httpCode  httpCode
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     * @param svcName   svcName
     * @param subRsp    subRsp
     */
    public static void throwServiceExp(int httpCode, String errorCode, String errorMsg, String svcName, Response subRsp)
        throws ServiceException {
        Response realSubRsp = subRsp;
        // A null sub-response is replaced by an empty Response, so the parameter never holds null.
        if (realSubRsp == null) {
            realSubRsp = new Response();
        }

        // An empty ExceptionArgs is passed as the placeholder arguments.
        ExceptionArgs realExceptionArgs = new ExceptionArgs();
        CallServiceExceptionParam param = new CallServiceExceptionParam(errorCode, errorMsg, svcName);
        param.setHttpCode(httpCode);
        param.setPlaceholderArgs(realExceptionArgs);
        param.setSubRsp(realSubRsp);
        ExceptionMgr.throwServiceException(LOGGER, param);
    }
}
