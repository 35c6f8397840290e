/*
 * A Log4j 2 rewrite policy, registered as the plugin SecureLogInterceptor, that masks sensitive
 * JSON values in log messages. Configuration supplies a logger-name prefix and a filter config
 * file. rewrite leaves events untouched unless both are set and the event's logger name starts
 * with the prefix. Matching events go to the shared JsonSensitiveDataFilter singleton. When its
 * config enables automatic filtering, the message is replaced by a plain-text message holding the
 * masked string.
 */
package com.huawei.netmatrix.unicbb.util.log;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.rewrite.RewritePolicy;
import org.apache.logging.log4j.core.config.Node;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.message.SimpleMessage;
import org.apache.logging.log4j.status.StatusLogger;
import org.dom4j.DocumentException;
import org.xml.sax.SAXException;

@Plugin(name = "SecureLogInterceptor", category = Node.CATEGORY, elementType = "rewritePolicy", printObject = true)
public class RestoreSecureRewritePolicy implements RewritePolicy {

    private static final Logger LOGGER = StatusLogger.getLogger();

    private final String filterConfFile;

    private final String loggerNamePrefix;

    /**
     * The factory passes its attributes in this order, the file first and then the prefix.
     */
    public RestoreSecureRewritePolicy(String filterConfFile, String loggerNamePrefix) {
        this.filterConfFile = filterConfFile;
        this.loggerNamePrefix = loggerNamePrefix;
    }

    /**
     * 工厂方法，动态创建日志过滤
     * @param loggerNamePrefix 日志名称
     * @param filterConfFile 过滤配置文件路径
     * @return RestoreSecureRewritePolicy 日志过滤实例
     */
    @PluginFactory
    public static RestoreSecureRewritePolicy factory(@PluginAttribute("logger") String loggerNamePrefix,
                                                     @PluginAttribute("configFile") String filterConfFile) {
        return new RestoreSecureRewritePolicy(filterConfFile, loggerNamePrefix);
    }

    /**
     * 过滤日志信息
     * @param event 日志事件
     * @return 过滤后的日志事件
     */
    @Override
    public LogEvent rewrite(LogEvent event) {

        // Missing attributes turn filtering off for every event instead of failing at
        // configuration time.
        if (StringUtils.isEmpty(filterConfFile) || StringUtils.isEmpty(loggerNamePrefix)) {
            return event;
        }

        if (Objects.isNull(event) || Objects.isNull(event.getLoggerName()) ||
                !event.getLoggerName().startsWith(loggerNamePrefix)) {
            return event;
        }
        // The formatted message already has its parameters substituted, so masking sees the final
        // text. The rewritten event carries a SimpleMessage built by copying the original event,
        // so only the message differs.
        String messageStr = event.getMessage().getFormattedMessage();
        try {
            // The filter is a singleton: whichever file loads first is used by every policy, even
            // one configured with a different file.
            JsonSensitiveDataFilter filterInstance = JsonSensitiveDataFilter.getInstance(filterConfFile);
            if(!filterInstance.autoFilterLog()) {
                return event;
            }
            messageStr = filterInstance.filterMessage(messageStr);
            SimpleMessage simpleMessage = new SimpleMessage(messageStr);
            return new Log4jLogEvent.Builder(event).setMessage(simpleMessage).build();
        }
        catch(SAXException | DocumentException e) {
            // On a parse error the event passes through unchanged, and the error goes to the Log4j
            // status logger. The singleton stays unset, so loading is retried on the next matching
            // event.
            LOGGER.error("Filter msg error {}", ExceptionStackLogger.getCallStack(e));
            return event;
        }
    }
}
