/*
 * Sets trace id 4242 through TraceIDUtil and log context nbi, logs one line holding a password,
 * then reads target/test-log.txt. It expects that line to be prefixed by both values and free of
 * the password. It also expects RestMsgLogStringUtil to turn JSON with a password key into a fixed
 * notice.
 */
package com.huawei.netmatrix.unicbb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.util.log.RestMsgLogStringUtil;
import com.huawei.netmatrix.unicbb.util.log.context.LogContextUtil;
import com.huawei.netmatrix.unicbb.util.servicetrace.TraceIDUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class LoggingJobTest {
    @Test
    void logLinesCarryTraceIdAndRoutingKeyAndMaskConfiguredKeys() throws Exception {
        TraceIDUtil.setCtxExchange(Collections.singletonMap(TraceIDUtil.TRACE_ID, 4242L));
        LogContextUtil.setLogContext("nbi");
        LoggerFactory.getLogger("com.huawei.netmatrix.test").info("login {\"user\":\"u\",\"password\":\"secret1\"}");
        // Cleared right after logging, so nbi does not stay on this thread for later tests.
        LogContextUtil.clearLogContext();
        List<String> lines = Files.readAllLines(Paths.get("target/test-log.txt"), StandardCharsets.UTF_8);
        // The first line containing login is taken; if none is found, the empty string makes the
        // assertions fail and show it.
        String line = lines.stream().filter(l -> l.contains("login")).findFirst().orElse("");
        assertTrue(line.startsWith("[traceId=4242] [nbi] login {\"user\":\"u\",\"password\":"), line);
        assertTrue(!line.contains("secret1"), line);

        assertEquals("include password,ignore the string.", RestMsgLogStringUtil.getInstance()
            .getJsonLogStr("{\"password\":\"x\"}").trim());
    }
}
