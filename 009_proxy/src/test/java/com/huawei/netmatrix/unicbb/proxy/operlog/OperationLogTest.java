/*
 * Runs operation logging end to end: one Spring context from oplog-test.xml applies
 * DemoOperLogAspect to DemoSiteService, and LogTemplateMgr reads templates from the /oplog test
 * resource folder. A local HTTP server answers from files in the temporary folder, each named by
 * method plus the path with slashes turned into underscores and holding a status line then a body.
 * It records every request, and logsSince parses the bodies posted to the audit-log path. Each
 * test notes the request count first, so only its own logs are counted. The last test checks that
 * modified parameters are kept per thread.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.proxy.operlog.annotation.OperLogMethod;
import com.huawei.netmatrix.unicbb.proxy.operlog.aspect.AppAbstractOperLogAspect;
import com.huawei.netmatrix.unicbb.proxy.operlog.convert.AbstractParamModifyConverter;
import com.huawei.netmatrix.unicbb.proxy.operlog.reader.AbstractJsonFileReader;
import com.huawei.unicbb.stubs.server.RemoteServicesStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

class OperationLogTest {
    private static final String LOGS = "/rest/plat/audit/v1/logs";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Static, so the reply files and the server started in start last for every test in the class.
     */
    @TempDir
    static Path dir;

    private static RemoteServicesStandIn server;

    private static ClassPathXmlApplicationContext context;

    @BeforeAll
    static void start() throws Exception {
        server = RemoteServicesStandIn.start(dir, 0);
        // Points the REST client at the local server before the Spring context is built.
        System.setProperty("unicbb.rest.url", server.getUrl());
        reply("POST__rest_plat_audit_v1_logs", "200\n101");
        // This resource query answer gives the NE name that the log detail is expected to show.
        reply("GET__rest_resource_v3_instances_objects_FixedNetworkElement", "200\n{\"objList\":[{\"name\":\"NE-1\"}]}");
        context = new ClassPathXmlApplicationContext("oplog-test.xml");
        // Registers a JSON template reader that reads from the /oplog test resource folder.
        String templates = new File(OperationLogTest.class.getResource("/oplog").toURI()).getPath();
        LogTemplateMgr.getInstance().regist(new AbstractJsonFileReader() {
            @Override
            public String getFilePath() {
                return templates;
            }
        });
    }

    @AfterAll
    static void stop() {
        context.close();
        server.stop();
    }

    private static void reply(String name, String content) throws Exception {
        Files.write(dir.resolve(name), content.getBytes(StandardCharsets.UTF_8));
    }

    private static List<JsonNode> logsSince(int from) throws Exception {
        List<Map<String, String>> requests = server.requests();
        List<JsonNode> logs = new java.util.ArrayList<>();
        // Only requests after index from are counted, so logs from earlier tests or calls are
        // skipped.
        for (Map<String, String> request : requests.subList(from, requests.size())) {
            if (LOGS.equals(request.get("path"))) {
                logs.add(MAPPER.readTree(request.get("body")));
            }
        }
        return logs;
    }

    private static HttpContext request(String method, String uri) {
        // The two headers supply the values later expected as userId and terminal.
        MockHttpServletRequest request = new MockHttpServletRequest(method, uri);
        request.addHeader("x-user-name", "admin");
        request.addHeader("x-real-client-addr", "127.0.0.2");
        return new HttpContext(request, null);
    }

    @Test
    void aspectWritesOperationLogFromTemplate() throws Exception {
        int from = server.requests().size();
        DemoSiteService service = context.getBean(DemoSiteService.class);

        // The call goes through the aspect, which writes one log for it.
        service.create(request("POST", "/rest/demo/v1/sites"), new Site("site1", "ne-uuid-1", "r"));

        List<JsonNode> logs = logsSince(from);
        assertEquals(1, logs.size());
        JsonNode log = logs.get(0);
        assertEquals("Create site", log.get("operation").asText());
        assertEquals("Demo service", log.get("source").asText());
        assertEquals("SUCCESSFUL", log.get("result").asText());
        assertEquals("RISK", log.get("level").asText());
        assertEquals("admin", log.get("userId").asText());
        assertEquals("127.0.0.2", log.get("terminal").asText());
        assertEquals("site1", log.get("targetObj").asText());
        assertTrue(log.get("detail").asText().contains("Site name:site1"));
        assertTrue(log.get("detail").asText().contains("NE:NE-1"));
        // The NE id from the site is sent in a resource query, and that query's answer supplies
        // the NE name shown in detail.
        assertTrue(server.requests().stream().anyMatch(r -> r.get("query").contains("ne-uuid-1")));

        // The exception still reaches the caller, while a second log marked FAILURE is written.
        assertThrows(ServiceException.class,
            () -> service.fail(request("POST", "/rest/demo/v1/sites"), new Site("site2", null, null)));
        logs = logsSince(from);
        assertEquals(2, logs.size());
        assertEquals("FAILURE", logs.get(1).get("result").asText());
    }

    @Test
    void longDetailIsSplitAndRegexUrlsMatch() throws Exception {
        int from = server.requests().size();
        String remark = String.join("", java.util.Collections.nCopies(1000, "x"));
        InfoFromRequest info = new InfoFromRequest("/rest/demo/v1/sites", "POST", "en_US", "127.0.0.3", "bob");

        // Called directly, bypassing the aspect; the 1000-character remark forces the detail to be
        // split.
        OperationLogUtil.operationLog(info, new Site("site3", null, remark), 0);
        OperationLogUtil.operationLog(new InfoFromRequest("/rest/demo/v1/sites/ab12", "DELETE", "en_US",
            "127.0.0.3", "bob"), new Site("site4", null, null), 0);

        List<JsonNode> logs = logsSince(from);
        // Three logs carry the long detail, prefixed (1/3) to (3/3), and one more is for the
        // delete.
        assertEquals(4, logs.size());
        assertTrue(logs.get(0).get("detail").asText().startsWith("(1/3)Site name:site3"));
        assertTrue(logs.get(2).get("detail").asText().startsWith("(3/3)"));
        // Joining the three details and keeping only x characters gives back 1000, so the split
        // neither loses nor repeats any of the remark.
        assertEquals(remark.length(), logs.stream().limit(3).map(l -> l.get("detail").asText())
            .collect(Collectors.joining()).replaceAll("[^x]", "").length());
        assertEquals("bob", logs.get(0).get("userId").asText());
        // The url with an id segment matches a pattern template for DELETE, which sets the
        // operation and level.
        assertEquals("Delete site", logs.get(3).get("operation").asText());
        assertEquals("MINOR", logs.get(3).get("level").asText());
    }

    @Test
    void modifiedParamsStayWithTheRequestOfTheirThread() throws Exception {
        // Returns, under the converter name siteModify, one modified parameter "name" holding the
        // site's name.
        new AbstractParamModifyConverter() {
            @Override
            public List<ModifiedParamEntity> getModifiedParams(Object operObject) {
                return Collections.singletonList(new ModifiedParamEntity("name", null, null, ((Site) operObject).name, false));
            }

            @Override
            public String getConverterName() {
                return "siteModify";
            }
        };
        ModifiedParamMgr mgr = ModifiedParamMgr.getInstance();
        mgr.initModifyParam(request("PUT", "/rest/demo/v1/sites"), new Site("site5", null, null));
        // A second thread initializes parameters for another site; after join, the main thread
        // still reads its own site5 value.
        Thread other = new Thread(() -> mgr.initModifyParam(request("PUT", "/rest/demo/v1/sites"), new Site("site6", null, null)));
        other.start();
        other.join();
        assertEquals("site5", mgr.getModifyParams().get("name"));
    }

    @Aspect
    public static class DemoOperLogAspect extends AppAbstractOperLogAspect {
        @Override
        @Pointcut("execution(* com.huawei.netmatrix.unicbb.proxy.operlog.OperationLogTest.DemoSiteService.*(..))")
        public void actionPoint() {
        }
    }

    public static class DemoSiteService {
        @OperLogMethod(sourceClass = Site.class)
        public void create(HttpContext context, Site site) {
        }

        @OperLogMethod(sourceClass = Site.class)
        public void fail(HttpContext context, Site site) throws ServiceException {
            throw new ServiceException("demo.failed");
        }
    }

    public static class Site {
        private final String name;

        private final String neId;

        private final String remark;

        Site(String name, String neId, String remark) {
            this.name = name;
            this.neId = neId;
            this.remark = remark;
        }

        public String getName() {
            return name;
        }
    }
}
