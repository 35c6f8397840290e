/*
 * Business exception for runtime failures. Its arguments are filled automatically from the current
 * operation and the application name, plus the caller's detail values.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.exception.ServiceExceptionMgr;

/**
 * 服务运行时异常
 */
public class RunTimeServiceException extends DefaultBusinessBaseException {
    private static final long serialVersionUID = -6819030849713228824L;

    public RunTimeServiceException(String errorCode, String message, String[] detailArgs) {
        super(errorCode, message);
        // Description args hold the operation from ServiceExceptionMgr and reason args hold the
        // app name, while detail and advice share the caller's array.
        ExceptionArgs args = new ExceptionArgs(
                new String[] {ServiceExceptionMgr.getCurrentOperation()},
                new String[] {DefaultEnvUtil.getAppName()},
                detailArgs,
                detailArgs
        );
        super.setExceptionArgs(args);
    }

    public RunTimeServiceException(String errorCode, String message, String detailArg) {
        // Wraps the single detail value in a one-element array, so it appears as both detail and
        // advice.
        this(errorCode, message, new String[]{detailArg});
    }
}
