/*
 * A Log4j 2 pattern converter that writes the current thread's trace ID wherever a layout pattern
 * uses %traceId. Log4j obtains it through newInstance, which returns one shared converter. format
 * keeps no state of its own, so that sharing works across all patterns.
 */
package com.huawei.netmatrix.unicbb.util.log;

import com.huawei.talc.impl.TalcMgr;
import com.huawei.talc.impl.TalcThreadCtxExchange;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.pattern.ConverterKeys;
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter;
import org.apache.logging.log4j.util.PerformanceSensitive;

@Plugin(name = "TraceIdConverter", category = "Converter")
@ConverterKeys({ "traceId" })
@PerformanceSensitive("allocation")
public final class TraceIdConverter extends LogEventPatternConverter {

    private static final TraceIdConverter INSTANCE = new TraceIdConverter();

    private TraceIdConverter() {
        // The converter name and style class are both set to "traceId".
        super("traceId", "traceId");
    }

    // Options given in the pattern are ignored; every pattern gets the same instance.
    public static TraceIdConverter newInstance(final String[] options) {
        return INSTANCE;
    }

    @Override
    public void format(final LogEvent event, final StringBuilder buffer) {
        // Reads the trace ID from the current thread's context. If no context object is set for
        // the thread, nothing is appended.
        final TalcThreadCtxExchange ctx = (TalcThreadCtxExchange) TalcMgr.getInstance().getThreadLocal().get();
        if (ctx != null) {
            buffer.append(ctx.getTraceID());
        }
    }
}
