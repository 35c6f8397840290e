/*
 * Carries trace identifiers between message headers and the thread-local trace context held by
 * TalcMgr. pushTraceAttributes builds a header map from name/value attributes and fills in the
 * thread's current trace fields when no traceID was supplied. refreshThreadTrace reads those
 * header keys back and writes them into a new TrackerContext on the message and, when one exists,
 * into the thread's context. MessageTranslatorUtil calls the two methods in that order for each
 * record, so the thread-local context is the state they share.
 */
package com.huawei.netmatrix.unicbb.proxy.message.util;

import com.huawei.netmatrix.unicbb.model.base.NVString;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.talc.api.TrackerContext;
import com.huawei.talc.impl.TalcMgr;
import com.huawei.talc.impl.TalcThreadCtxExchange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TraceAttributeUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(TraceAttributeUtil.class);
    /**
     * Both methods look up headers by these key names, so a change to one key affects both
     * directions.
     */
    private static final String TRACEID = "traceID";
    private static final String PARENTID = "parentID";
    private static final String SPANID = "spanID";
    private static final String TRACE_BUSINESS = "traceBusiness";
    private static final String SAMPLING = "sampling";

    private TraceAttributeUtil() {

    }

    /**
     * For attributes with the same name, the later one wins. The thread fill is all or nothing and
     * depends only on traceID. For example, attributes [traceID=5] give {traceID=5} and no spanID,
     * while no attributes and a present thread context give all five keys.
     */
    public static Map<String, Object> pushTraceAttributes(List<NVString> attributes) {
        Map<String, Object> attributeMap = new HashMap<>();
        if (CollectionUtils.isEmpty(attributes)) {
            LOGGER.debug("attributes is null or empty.");
        } else {
            attributes.forEach(attribute -> {
                attributeMap.put(attribute.getName(), attribute.getValue());
            });
        }
        // The cast assumes the thread-local value is a TalcThreadCtxExchange. If it is absent, the
        // map holds only the given attributes and an error is logged.
        TalcThreadCtxExchange subCtx = (TalcThreadCtxExchange) TalcMgr.getInstance().getThreadLocal().get();

        if (Objects.isNull(subCtx)) {
            LOGGER.error("getThreadLocal failed.parentCtx is null.");
        } else {
            if (!attributeMap.containsKey(TRACEID)) {
                // The getters' results go in as they are. A null result is later skipped by
                // refreshThreadTrace.
                attributeMap.put(TRACEID, subCtx.getTraceID());
                attributeMap.put(PARENTID,subCtx.getParentID());
                attributeMap.put(SPANID,subCtx.getSpanID());
                attributeMap.put(TRACE_BUSINESS,subCtx.getTraceBusiness());
                attributeMap.put(SAMPLING, subCtx.getSampling());
            }
        }
        return attributeMap;
    }

    /**
     * Copies trace headers into a fresh TrackerContext on the message and, when the thread has one,
     * into the thread context.
     * With no headers, the message's tracker context is left unchanged.
     */
    public static void refreshThreadTrace(SDNOMessage msg) {
        Map<String, Object> headersMap = msg.getHeaders().getHeaders();
        if (headersMap == null || headersMap.isEmpty()) {
            LOGGER.debug("SDNOMessageHeader headers is empty.");
            return;
        }

        // If there is no thread context, only the message's tracker context is updated.
        TalcThreadCtxExchange subCtx = (TalcThreadCtxExchange) TalcMgr.getInstance().getThreadLocal().get();
        // A fresh context replaces any earlier one, so fields missing from the headers keep their
        // defaults rather than earlier values.
        msg.setTrackerContext(new TrackerContext());

        Set<Map.Entry<String, Object>> headerEntrySet = headersMap.entrySet();
        try {
            for (Map.Entry<String, Object> headerEntry : headerEntrySet) {
                if (Objects.isNull(headerEntry.getValue())) {
                    continue;
                }
                // Values are turned into strings, so numeric and string header values are parsed
                // the same way. Null or empty values are skipped.
                String valueStr = String.valueOf(headerEntry.getValue());
                if (StringUtils.isEmpty(valueStr)) {
                    continue;
                }
                // Keys other than the five trace keys are ignored.
                if (TRACEID.equals(headerEntry.getKey())) {
                    // The value is parsed before anything is set. For example, traceID "abc"
                    // throws, and the catch outside the loop ends all further processing. Entries
                    // already handled stay applied, and the ones after it in iteration order are
                    // not applied.
                    long traceId = Long.parseLong(valueStr);
                    if (subCtx != null) {
                        subCtx.setTraceID(traceId);
                    }
                    msg.getTrackerContext().setTraceID(valueStr);
                } else if (SPANID.equals(headerEntry.getKey())) {
                    long spanId = Long.parseLong(valueStr);
                    if (subCtx != null) {
                        subCtx.setSpanID(spanId);
                    }
                    msg.getTrackerContext().setSpanID(valueStr);
                } else if (PARENTID.equals(headerEntry.getKey())) {
                    long parentId = Long.parseLong(valueStr);
                    if (subCtx != null) {
                        subCtx.setParentID(parentId);
                    }
                    msg.getTrackerContext().setParentID(valueStr);
                } else if (SAMPLING.equals(headerEntry.getKey())) {
                    if (subCtx != null) {
                        // Boolean.parseBoolean returns true only for "true" in any letter case.
                        // Any other text yields false and never throws.
                        subCtx.setSampling(Boolean.parseBoolean(valueStr));
                    }
                    msg.getTrackerContext().setSampling(Boolean.parseBoolean(valueStr));
                } else if (TRACE_BUSINESS.equals(headerEntry.getKey())) {
                    if (subCtx != null) {
                        subCtx.setTraceBusiness((String) headerEntry.getValue());
                    }
                    msg.getTrackerContext().setTraceBusiness(valueStr);
                }
            }
        } catch (NumberFormatException e) {
            LOGGER.warn("TranceId setting error. ", e);
        }
    }
}
