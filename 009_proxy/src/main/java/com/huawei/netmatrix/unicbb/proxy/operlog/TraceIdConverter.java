package com.huawei.netmatrix.unicbb.proxy.operlog;

import com.huawei.talc.impl.TalcMgr;
import com.huawei.talc.impl.TalcThreadCtxExchange;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.pattern.ConverterKeys;
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter;
import org.apache.logging.log4j.util.PerformanceSensitive;

/**
 * traceId获取处理实现类
 */
@Plugin(name = "TraceIdConverter", category = "Converter")
@ConverterKeys("traceId")
@PerformanceSensitive("allocation")
public final class TraceIdConverter extends LogEventPatternConverter {

    /**
     * 单例对象
     */
    private static final TraceIdConverter INSTANCE = new TraceIdConverter();

    /**
     * 构造方法
     */
    private TraceIdConverter() {
        super("traceId", "traceId");
    }

    /**
     * @param options 参数
     * @return 实例对象
     * @Description:<br>
     * Gets an instance of the class.
     */
    public static TraceIdConverter newInstance(final String[] options) {
        // The options are ignored, and every pattern gets the same shared instance, so format must
        // keep no per-call state.
        return INSTANCE;
    }

    /**
     * @param event  log4J2日志实例对象
     * @param buffer 日志输出缓存
     * @Description: <br>
     * Formats an event as a traceId
     */
    @Override
    public void format(final LogEvent event, final StringBuilder buffer) {
        // The trace ID is read from the thread-local context of the thread calling format. If no
        // context object is set for the thread, nothing is appended.
        final TalcThreadCtxExchange ctx = (TalcThreadCtxExchange) TalcMgr.getInstance().getThreadLocal().get();
        if (ctx != null) {
            buffer.append(ctx.getTraceID());
        }
    }
}
