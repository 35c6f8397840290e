/*
 * Tests the system-log and security-log writers against a local HTTP server, plus the %traceId
 * log4j pattern. One Spring context built from every META-INF/spring XML on the classpath and one
 * server serve all tests. Reply files are named by method and underscored path, with a numeric
 * suffix for successive calls, and fix each answer as a status line and a body. firstBody returns
 * what the client sent to a path. The pattern test needs the trace id set on the current thread
 * before the layout formats an event.
 */
package com.huawei.netmatrix.unicbb.proxy.systemlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.biz.audit.ann.AuditResult;
import com.huawei.bsp.biz.audit.ann.LogSeverity;
import com.huawei.cloudsop.common.tokenhelper.util.log.AuditLogModel;
import com.huawei.netmatrix.unicbb.proxy.securitylog.SecurityLogUtil;
import com.huawei.talc.impl.TalcMgr;
import com.huawei.unicbb.stubs.server.RemoteServicesStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.core.config.plugins.util.PluginManager;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;

class AuditLogTest {
    @TempDir
    static Path dir;

    private static RemoteServicesStandIn server;

    private static ClassPathXmlApplicationContext context;

    @BeforeAll
    static void start() throws Exception {
        server = RemoteServicesStandIn.start(dir, 0);
        System.setProperty("unicbb.rest.url", server.getUrl());
        context = new ClassPathXmlApplicationContext("classpath*:META-INF/spring/*.xml");
    }

    @AfterAll
    static void stop() {
        context.close();
        server.stop();
    }

    private static void reply(String name, String content) throws Exception {
        Files.write(dir.resolve(name), content.getBytes(StandardCharsets.UTF_8));
    }

    private static String firstBody(String path) {
        return server.requests().stream().filter(r -> path.equals(r.get("path"))).findFirst().get().get("body");
    }

    @Test
    void systemLogReturnsSerialNumber() throws Exception {
        // Numbered reply files answer successive calls: the first write gets status 200 with body
        // 42, the second gets a 500.
        reply("POST__rest_plat_audit_v1_systemlogs.1", "200\n42");
        reply("POST__rest_plat_audit_v1_systemlogs.2", "500\n");

        long sn = SystemLogUtil.writeSystemLog(
            new AuditLog("start", LogSeverity.MINOR, AuditResult.SUCCESSFUL, "demo", "started"));

        assertEquals(42L, sn);
        String body = firstBody("/rest/plat/audit/v1/systemlogs");
        assertTrue(body.contains("\"operation\":\"start\""));
        // Expects the result in the body and no project field at all.
        assertTrue(body.contains("\"result\":\"SUCCESSFUL\"") && !body.contains("project"));
        // The 500 reply makes writeSystemLog return -1 instead of throwing.
        assertEquals(-1L, SystemLogUtil.writeSystemLog(new AuditLog()));
    }

    @Test
    void securityLogSucceedsOnlyFor200And201() throws Exception {
        // 201 must count as success and 202 as failure.
        reply("POST__rest_plat_audit_v1_seculogs.1", "201\n");
        reply("POST__rest_plat_audit_v1_seculogs.2", "202\n");
        AuditLogModel log = new AuditLogModel();
        log.setOperation("login");

        assertTrue(SecurityLogUtil.writeSecuLog(log));
        // The same log object is written twice; only the second call gets 202.
        assertFalse(SecurityLogUtil.writeSecuLog(log));
        assertTrue(firstBody("/rest/plat/audit/v1/seculogs").contains("\"operation\":\"login\""));
    }

    @Test
    void traceIdPatternPrintsTraceId() {
        // Must run before the layout is built, so the %traceId converter in that package can be
        // found.
        PluginManager.addPackage("com.huawei.netmatrix.unicbb.proxy.operlog");
        TalcMgr.getInstance().getThreadLocal().get().setTraceID(1234567L);

        String text = PatternLayout.newBuilder().withPattern("[%traceId]").build()
            .toSerializable(Log4jLogEvent.newBuilder().build());

        assertEquals("[1234567]", text);
    }
}
