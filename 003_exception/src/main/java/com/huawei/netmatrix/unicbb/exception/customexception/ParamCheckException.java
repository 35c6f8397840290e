/*
 * Signals a failed parameter check. Every constructor uses the message key
 * "unicbb.paramcheck.error" and HTTP 400, and they differ only in how the detail and advice
 * arguments are filled.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;

import org.apache.commons.lang3.StringUtils;

public class ParamCheckException extends AbstractBusinessBaseException {

    private static final long serialVersionUID = 1L;

    private static final String PARAM_ERROR = "unicbb.paramcheck.error";

    private static final int PARAM_ERROR_HTTP_CODE = 400;

    public ParamCheckException(String[] descArgs, String[] reasonArgs, String[] detailArgs, String[] adviceArgs) {
        super(PARAM_ERROR, descArgs, reasonArgs, detailArgs, adviceArgs);
        setHttpCode(PARAM_ERROR_HTTP_CODE);
    }

    public ParamCheckException(String errMsg, String errCode) {
        super(PARAM_ERROR);
        // errCode takes priority whenever it is non-null, and errMsg is used only when errCode is
        // null; either way the result is a one-element detail array and no advice args are set.
        getExceptionArgs().setDetailArgs(errCode != null ? new String[]{errCode} : new String[]{errMsg});
        setHttpCode(PARAM_ERROR_HTTP_CODE);
    }

    public ParamCheckException(String erroCode) {
        super(PARAM_ERROR);
        // The same one-element array serves as both the detail and the advice args.
        String[] args = new String[]{erroCode};
        getExceptionArgs().setDetailArgs(args);
        getExceptionArgs().setAdviceArgs(args);
        setHttpCode(PARAM_ERROR_HTTP_CODE);
    }

    public ParamCheckException(Throwable th, String erroCode) {
        super(th, PARAM_ERROR);
        String[] args = new String[]{erroCode};
        // Leaves the description and reason args null and shares one array between detail and
        // advice.
        ExceptionArgs exceptionArgs = new ExceptionArgs(null, null, args, args);
        setExceptionArgs(exceptionArgs);
        setHttpCode(PARAM_ERROR_HTTP_CODE);
    }

    public static ParamCheckException build(String erroCode, String detailErrorCode) {
        // For example ("P01","7") yields detail and advice "P01(7)", while a null or empty detail
        // code yields plain "P01".
        if (StringUtils.isNotEmpty(detailErrorCode)) {
            return new ParamCheckException(erroCode + "(" + detailErrorCode + ")");
        } else {
            return new ParamCheckException(erroCode);
        }
    }
}
