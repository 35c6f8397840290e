/*
 * Stand-in for the platform's REST exception-handler hook: the host asks needFormat, then uses
 * getHttpCode as the reply status and formatException as the reply body.
 */
package com.huawei.bsp.roa.exceptionFrame;

import javax.servlet.http.HttpServletRequest;

public interface ExServiceExceptionHandler {
    Object formatException(HttpServletRequest request, Throwable ex);

    boolean needFormat(HttpServletRequest request, Throwable ex);

    int getHttpCode(Throwable ex);
}
