/*
 * Helpers for exception output and the talc tracking context. printSubMsg joins a type and a
 * message with a comma. printTalc records an exception's id and message on the current Tracker.
 * getTraceIDFromContext reads the trace id from the current thread's context;
 * ComonServiceExceptionUtil uses it to replace a zero trace id in detail texts.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.talc.api.Tracker;
import com.huawei.talc.api.TrackerFactory;
import com.huawei.talc.impl.TalcMgr;
import com.huawei.talc.impl.TalcThreadCtxExchange;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * Description: exception mgr中的util <br>
 */
public final class ExceptionMgrUtil {

    /**
     * Returned when the thread has no context; this is the 0 that ComonServiceExceptionUtil looks
     * for in Trace ID: 0 texts.
     */
    private static final long EMPTY_TRACE_ID = 0L;

    private ExceptionMgrUtil() {
    }

    /**
     * Description: 生成子单点打印信息<br>
     * @param type  预留字段
     * @param msg 子单异常信息
     * @return String
     */
    public static String printSubMsg(String type, String msg) {

        StringBuilder str = new StringBuilder();
        boolean hasStr = false;
        // Inputs (a, b) give a,b and (empty, b) give b. Inputs (a, empty) give a, and two empty
        // inputs give an empty string.
        if (StringUtils.isNotEmpty(type)) {
            str.append(type);
            hasStr = true;
        }

        if (StringUtils.isNotEmpty(msg)) {
            String splitStr = hasStr ? "," : "";
            str.append(splitStr);
            str.append(msg);
        }
        return str.toString();
    }

    /**
     * Description: 将异常码和异常信息记录到当前调用链跟踪信息中<br>
     * @param logger 打印日志
     * @param excp 异常信息
     */
    public static void printTalc(Logger logger, CommonServiceException excp) {
        Tracker tracker = TrackerFactory.getCurrentTracker();
        // With no tracker on this thread, a warning is logged and nothing is recorded.
        if (tracker == null) {
            logger.warn("print talc error! tracker is null");
            return;
        }
        // A null or empty id or message is recorded as an empty string.
        tracker.appendExtInfo("errorCode", StringUtils.isEmpty(excp.getId()) ? "" : excp.getId());
        tracker.appendExtInfo("errorMessage", StringUtils.isEmpty(excp.getMessage()) ? "" : excp.getMessage());
    }

    /**
     * 从threadLocal中获取traceId
     *
     * @return traceId
     */
    public static long getTraceIDFromContext() {
        ThreadLocal<TalcThreadCtxExchange> threadLocal = TalcMgr.getInstance().getThreadLocal();
        if (Objects.isNull(threadLocal)) {
            return EMPTY_TRACE_ID;
        }

        TalcThreadCtxExchange exchange = threadLocal.get();
        if (Objects.isNull(exchange)) {
            return EMPTY_TRACE_ID;
        }

        return exchange.getTraceID();
    }

}
