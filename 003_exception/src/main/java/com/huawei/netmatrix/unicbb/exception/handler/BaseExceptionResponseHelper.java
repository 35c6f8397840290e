/*
 * Checks a REST response and throws when its status is not 2xx. A failed response body is parsed
 * into a BaseExceptionMo and rebuilt into an InteractionBaseException tree by
 * transfer2BaseException. If the caller's InvokeParams gives no error code, that rebuilt exception
 * is thrown with the caller's service name and URI. Otherwise a new exception under the caller's
 * code, args and HTTP code is thrown, carrying the rebuilt tree's sub-exceptions. Null inputs or
 * an unparsable body raise a plain ServiceException instead.
 */
package com.huawei.netmatrix.unicbb.exception.handler;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.customexception.AbstractBaseException;
import com.huawei.netmatrix.unicbb.exception.customexception.InteractionBaseException;
import com.huawei.netmatrix.unicbb.exception.model.BaseExceptionMo;
import com.huawei.netmatrix.unicbb.exception.model.InvokeParams;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 *
 * restful请求返回mo转换帮助类
 *
 */
public final class BaseExceptionResponseHelper {

    private BaseExceptionResponseHelper() {

    }

    /**
     * 检查返回结果，如果不是httpCode为2XX，则根据内容返回对应的异常信息
     *
     * @param response RestfulResponse
     * @param param InvokeParams
     * @throws ServiceException ServiceException
     */
    public static void checkBaseExceptionResponse(RestfulResponse response, InvokeParams param)
            throws ServiceException {
        // Both arguments must be non-null before any status is read.
        if (null == response || null ==param) {
            throw new ServiceException("param is illegal.");
        }

        int httpCode = response.getStatus();
        // A status of 2xx returns normally, so nothing is parsed.
        if (isSucess(httpCode)) {
            return;
        }

        String jsonResonse = response.getResponseContent();

        BaseExceptionMo baseExceptionMo = ResponseParser.getExceptionMO(jsonResonse, BaseExceptionMo.class);

        // A body that ResponseParser cannot turn into a mo is reported as a plain
        // ServiceException.
        if (null == baseExceptionMo) {
            throw new ServiceException("jsonResonse error.");
        }
        String invokeSvcName = param.getInvokeServiceName();
        String invokeURI = param.getInvokeURI();

        //把BaseExceptionMo对象转换成BaseException
        AbstractBaseException excp = transfer2BaseException(baseExceptionMo, httpCode);

        String errorCode = param.getErrorCode();
        // The casts below hold because transfer2BaseException always creates an
        // InteractionBaseException.
        if (StringUtils.isEmpty(errorCode)) {
            excp.setHttpCode(httpCode);
            ((InteractionBaseException) excp).setInvokeServiceName(invokeSvcName);
            ((InteractionBaseException) excp).setInvokeURI(invokeURI);
            throw excp;
        }

        String[] descArgs = null;
        String[] reasonArgs = null;
        String[] detailArgs = null;
        String[] adviceArgs = null;
        ExceptionArgs exceptionArgs = param.getExceptionArgs();
        if (exceptionArgs != null) {
            descArgs = exceptionArgs.getDescArgs();
            reasonArgs = exceptionArgs.getReasonArgs();
            detailArgs = exceptionArgs.getDetailArgs();
            adviceArgs = exceptionArgs.getAdviceArgs();
        }

        // The HTTP code comes from param here, not from the response. Only the remote exception's
        // children are kept, and the remote top-level exception itself is dropped.
        InteractionBaseException exception =
            new InteractionBaseException(errorCode, descArgs, reasonArgs, detailArgs, adviceArgs);
        exception.setInvokeServiceName(invokeSvcName);
        exception.setInvokeURI(invokeURI);
        exception.setHttpCode(param.getHttpCode());
        // Forces the adapter to localize the caller's error code rather than copy the args.
        exception.setNeedI18N(true);
        exception.setSubExceptions(excp.getSubExceptions());
        throw exception;
    }

    /**
     * 把BaseExceptionMo对象转换成BaseException对象，
     * 该方法有递归调用
     *
     * @param baseExceptionMo BaseExceptionMo
     * @param httpCode int
     * @return AbstractBaseException
     */
    private static AbstractBaseException transfer2BaseException(BaseExceptionMo baseExceptionMo, int httpCode) {
        // Mirrors BaseExceptionAdapter in reverse, rebuilding one exception per mo level.
        AbstractBaseException baseException = new InteractionBaseException();
        baseException.setId(baseExceptionMo.getExceptionId());
        baseException.setExceptionArgs(new ExceptionArgs(baseExceptionMo.getDescArgs(), baseExceptionMo.getReasonArgs(),
            baseExceptionMo.getDetailArgs(), baseExceptionMo.getAdviceArgs()));
        baseException.setHttpCode(httpCode);
        // Inverted: a mo that carries the tag gives false, and one without it gives true.
        baseException.setNeedTraceIDAndSvcNameTag(!baseExceptionMo.isTraceIDAndSvcNameTag());
        baseException.setOperObj(baseExceptionMo.getOperObj());
        baseException.setErrorParas(baseExceptionMo.getErrorParas());
        // Marked as not needing I18N, so BaseExceptionAdapter copies its args as received.
        baseException.setNeedI18N(false);

        List<BaseExceptionMo> baseExceptionMos = baseExceptionMo.getSubBaseExceptionMos();

        if (CollectionUtils.isEmpty(baseExceptionMos)) {
            return baseException;
        }
        
        // Only the starting capacity; the list still grows past ten children.
        final int iniCapacity = 10;
        List<AbstractBaseException> subExcp = new ArrayList<>(iniCapacity);
        for (BaseExceptionMo subMo : baseExceptionMos) {
            // Every nested exception gets the same outer response status, not a status of its own.
            subExcp.add(transfer2BaseException(subMo, httpCode));
        }
        baseException.setSubExceptions(subExcp);
        return baseException;
    }

    /**
     * 请求响应是否成功
     *
     * @param httpCode int
     * @return true/false
     *
     */
    static boolean isSucess(int httpCode) {
        final int divisor = 100;
        final int res = 2;
        // Integer division keeps the hundreds digit: 204/100 = 2 is success, while 199/100 = 1 and
        // 300/100 = 3 are not.
        return httpCode / divisor == res;
    }

}
