/*
 * Returns an exception's call-stack text by delegating straight to
 * ExceptionStackLogger.getCallStack, with no state of its own.
 */
package com.huawei.netmatrix.unicbb.util.exception;

import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

public final class CommExceptionUtil {
    private CommExceptionUtil() {

    }

    public static String getCallStack(Exception e) {
        return ExceptionStackLogger.getCallStack(e);
    }
}
