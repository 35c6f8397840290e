/*
 * Reads and moves distributed-trace identifiers. It parses a trace ID from the x-trace-id request
 * header and reads the trace ID from the calling thread's TalcThreadCtxExchange. It also fills
 * that thread-local context, either from a parent context or from an attribute map. The context
 * writers all act on the object that TalcMgr's thread-local holds for the calling thread, so they
 * change the trace state seen by that thread.
 */
package com.huawei.netmatrix.unicbb.util.servicetrace;

import com.huawei.talc.impl.TalcMgr;
import com.huawei.talc.impl.TalcThreadCtxExchange;

import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Trace util
 */
public final class TraceIDUtil {
    /**
     * TRACE_ID
     */
    public static final String TRACE_ID = "traceID";
    /**
     * PARENT_ID
     */
    public static final String PARENT_ID = "parentID";
    /**
     * SPAN_ID
     */
    public static final String SPAN_ID = "spanID";
    /**
     * TRACE_BUSINESS
     */
    public static final String TRACE_BUSINESS = "traceBusiness";
    /**
     * SAMPLING
     */
    public static final String SAMPLING = "sampling";

    private static final Logger LOGGER = LoggerFactory.getLogger(TraceIDUtil.class);
    private static final String ERROR_TRACE_ID = "0";
    private static final long EMPTY_TRACE_ID = 0L;
    private static final long INIT_TRACE_ID = -99L;

    private TraceIDUtil() {
    }

    /**
     * Gets traceid
     *
     * @param request HttpServletRequest
     * @param oldTraceID default traceID
     * @return traceid
     */
    public static long getTraceID(HttpServletRequest request, long oldTraceID) {
        // Starting from the "0" marker means a null request is handled like a missing header and
        // falls back to oldTraceID.
        String traceIDStr = ERROR_TRACE_ID;
        if (null != request) {
            traceIDStr = request.getHeader("x-trace-id");
        }
        // An empty header and "0" both mean there is no trace ID, so the caller's value is kept;
        // for example, a header of "0" with oldTraceID 7 returns 7.
        if (StringUtils.isEmpty(traceIDStr) || ERROR_TRACE_ID.equals(traceIDStr)) {
            return oldTraceID;
        }
        try {
            // A numeric header such as "12345" returns 12345, and a negative one such as "-5"
            // returns -5. Text such as "abc" throws, is logged, and falls through to oldTraceID.
            return Long.parseLong(traceIDStr);
        } catch (NumberFormatException e) {
            LOGGER.error("traceID is not long.traceIDStr: {}", traceIDStr);
        }

        return oldTraceID;
    }

    /**
     * Gets the traceID from the context
     *
     * @return traceID
     */
    public static long getTraceIDFromContext() {
        // Each map step gives empty when its value is null (no manager, no thread-local, no
        // context or no trace ID), and then 0 is returned instead of an exception.
        return Optional.ofNullable(TalcMgr.getInstance())
                .map(TalcMgr::getThreadLocal)
                .map(ThreadLocal::get)
                .map(TalcThreadCtxExchange::getTraceID)
                .orElse(EMPTY_TRACE_ID);
    }


    /**
     * Build TalcThreadCtxExchange
     *
     * @param parentCtx TalcThreadCtxExchange
     * @return TalcThreadCtxExchange
     */
    public static TalcThreadCtxExchange buildTalcThreadCtxExchange(TalcThreadCtxExchange parentCtx) {
        // Copies the trace, parent, span and sampling values into the current thread's context and
        // returns that same object; traceBusiness is not copied from the parent.
        TalcThreadCtxExchange subCtx = TalcMgr.getInstance().getThreadLocal().get();
        subCtx.setTraceID(parentCtx.getTraceID());
        subCtx.setParentID(parentCtx.getParentID());
        subCtx.setSpanID(parentCtx.getSpanID());
        subCtx.setSampling(parentCtx.getSampling());
        return subCtx;
    }

    /**
     * GetTalcThreadCtxExchange
     *
     * @return TalcThreadCtxExchange
     */
    public static TalcThreadCtxExchange getTalcThreadCtxExchange() {
        return TalcMgr.getInstance().getThreadLocal().get();
    }

    /**
     * Copy trace info from map
     *
     * @param attributes attributes
     */
    public static void setCtxExchange(Map<?, ?> attributes) {
        TalcThreadCtxExchange subCtx = TalcMgr.getInstance().getThreadLocal().get();
        // MapUtils.getLong converts Number values and parses String values; a missing, null or
        // unparsable entry, or a null map, gives -99. For example, {traceID: "42"} sets trace 42,
        // and parent and span become -99.
        subCtx.setTraceID(MapUtils.getLong(attributes, "traceID", INIT_TRACE_ID));
        subCtx.setParentID(MapUtils.getLong(attributes, "parentID", INIT_TRACE_ID));
        subCtx.setSpanID(MapUtils.getLong(attributes, "spanID", INIT_TRACE_ID));
        // Sampling is switched on whatever the map holds, and traceBusiness becomes null when its
        // key is absent.
        subCtx.setSampling(true);
        subCtx.setTraceBusiness(MapUtils.getString(attributes, "traceBusiness"));
    }
}
