/*
 * Runs ParaVerifyFilter for module demo inside FilterServer, with unicbb.app.root pointing at the
 * approot test resource. One test sends a body that passes and then variants that each break a
 * single body, query or path rule, expecting 400 with the offending name in descArgs. The other
 * test sends oversize and truncated bodies and expects exceptionId 1032004.
 */
package com.huawei.netmatrix.unicbb.security.paraverify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.security.FilterServer;

import java.io.File;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ParaVerifyFilterTest {
    private static final String URL = "/demo/v1/devices/";

    private static final String GOOD = "{\"count\":5,\"ip\":\"10.0.0.1\",\"neId\":\"3f2a-11_b\",\"name\":\"sw1\","
        + "\"mode\":\"auto\",\"vlans\":[1,2,3],\"code\":\"ABC\",\"extra\":\"x\"}";

    private static FilterServer server;

    @BeforeAll
    static void start() throws Exception {
        // Converting the resource URL through File gives a filesystem path. The property is set
        // before the filter is built and started.
        System.setProperty("unicbb.app.root", new File(ParaVerifyFilterTest.class.getResource("/approot").toURI()).getPath());
        server = new FilterServer(new ParaVerifyFilter(), Collections.singletonMap("moduleName", "demo"));
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    /**
     * Uses PUT only. The answer must start with status 400 and an exceptionId field, and descArgs
     * must hold just the one name, for example ["count"].
     */
    private static void assertRefused(String path, String body, String attr) throws Exception {
        String answer = server.send("PUT", path, body);
        assertTrue(answer.startsWith("400 {\"exceptionId\":"), answer);
        assertTrue(answer.contains("\"descArgs\":[\"" + attr + "\"]"), answer);
    }

    @Test
    void passesGoodRequestAndRefusesEachBrokenRule() throws Exception {
        // The echoed body shows the filter passed the request unchanged when limit=5 and every
        // field keeps its rule.
        assertEquals("200 " + GOOD, server.send("PUT", URL + "ne-1?limit=5", GOOD));
        // Only the first three characters, the status, are parsed, so the IPv6 address fd00::1
        // must pass the ip rule too.
        assertEquals(200, Integer.parseInt(server.send("PUT", URL + "ne-1", GOOD.replace("10.0.0.1", "fd00::1")).substring(0, 3)));

        // The test expects count=11 to be refused, and a body with count removed to be refused as
        // well.
        assertRefused(URL + "ne-1", GOOD.replace("\"count\":5", "\"count\":11"), "count");
        assertRefused(URL + "ne-1", GOOD.replace("\"count\":5,", ""), "count");
        assertRefused(URL + "ne-1", GOOD.replace("10.0.0.1", "10.0.0.300"), "ip");
        assertRefused(URL + "ne-1", GOOD.replace("3f2a-11_b", "ne 1"), "neId");
        assertRefused(URL + "ne-1", GOOD.replace("sw1", "switch-01"), "name");
        assertRefused(URL + "ne-1", GOOD.replace("auto", "other"), "mode");
        // Four elements are refused where three pass, and 4095 is refused inside a list of an
        // allowed length.
        assertRefused(URL + "ne-1", GOOD.replace("[1,2,3]", "[1,2,3,4]"), "vlans");
        assertRefused(URL + "ne-1", GOOD.replace("[1,2,3]", "[1,4095]"), "vlans");
        assertRefused(URL + "ne-1", GOOD.replace("ABC", "AB1"), "code");
        assertRefused(URL + "ne-1?limit=500", GOOD, "limit");
        // Index 4 fits "/demo/v1/devices/ne:1" split on '/' with the leading empty part counted:
        // "", demo, v1, devices, ne:1.
        assertRefused(URL + "ne:1", GOOD, "urlpath.index.4");
        // desc appears in no other case here, yet a 1025-character value for it is refused, while
        // extra:"x" in the good body passes.
        assertRefused(URL + "ne-1?limit=5",
            GOOD.replace("\"extra\":\"x\"", "\"desc\":\"" + StringUtils.repeat("x", 1025) + "\""), "desc");
    }

    @Test
    void refusesOversizeAndMalformedBodies() throws Exception {
        // 20971521 is one byte more than 20 × 1048576. With Expect: 100-continue and no body sent,
        // the 400 has to come from the headers alone.
        assertEquals("HTTP/1.1 400 Bad Request", server.sendHead("PUT " + URL + "ne-1 HTTP/1.1\r\nHost: x\r\n"
            + "Content-Type: application/json\r\nContent-Length: 20971521\r\nExpect: 100-continue\r\n\r\n"));
        // The same size is sent chunked, so no Content-Length is known up front. rightPad fills
        // GOOD with trailing spaces up to that length.
        String chunked = server.send("PUT", URL + "ne-1?limit=5", StringUtils.rightPad(GOOD, 20971521), true);
        assertTrue(chunked.startsWith("400 {\"exceptionId\":\"1032004\""), chunked.substring(0, 60));
        // Truncated JSON gets the same exceptionId as the oversize body.
        String answer = server.send("PUT", URL + "ne-1", "{\"count\":5,");
        assertTrue(answer.startsWith("400 {\"exceptionId\":\"1032004\""), answer);
    }
}
