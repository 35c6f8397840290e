/*
 * Runs ForbiddenParamFilter with "<" and "drop table" as forbidden strings and /demo/open on the
 * URL whitelist. The tests expect a 400 whenever a forbidden string appears in a path, query name
 * or value, or JSON key or value, whether plain or encoded. The whitelisted path itself is exempt,
 * but a path below it is not.
 */
package com.huawei.netmatrix.unicbb.security.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.security.FilterServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ForbiddenParamFilterTest {
    private static FilterServer server;

    @BeforeAll
    static void start() throws Exception {
        Map<String, String> params = new HashMap<>();
        // Both parameters are passed as JSON array text.
        params.put("forbiddenchar", "[\"<\", \"drop table\"]");
        params.put("urlwhitelist", "[\"/demo/open\"]");
        server = new FilterServer(new ForbiddenParamFilter(), params);
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    private static void assertRefused(String path, String body) throws Exception {
        String answer = server.send("POST", path, body);
        assertTrue(answer.startsWith("400 "), path + " " + body + " -> " + answer);
    }

    @Test
    void refusesForbiddenStringsPlainOrEncoded() throws Exception {
        // '>' is not on the list, so the body is echoed with status 200.
        assertEquals("200 {\"name\":\"a>b\"}", server.send("POST", "/demo/x?q=1", "{\"name\":\"a>b\"}"));
        assertRefused("/demo/a%3Cb", "{}");
        assertRefused("/demo/x", "{\"name\":\"a<b\"}");
        assertRefused("/demo/x", "{\"list\":[{\"a<\":1}]}");
        // "drop+table" inside a JSON body is expected to be refused, so '+' is read as the space
        // in "drop table".
        assertRefused("/demo/x", "{\"q\":\"drop+table\"}");
        assertRefused("/demo/x?q=a%3Cb", "{}");
        // %253c decodes to %3c and then to '<'; the double-encoded form is expected to be refused
        // too.
        assertRefused("/demo/x?q=%253c", "{}");
        assertRefused("/demo/x?a%3C=1", "{}");

        // On the exact whitelisted path, both an encoded '<' in the query and a plain one in the
        // body pass.
        assertEquals("200 {\"name\":\"a<b\"}", server.send("POST", "/demo/open?q=%3C", "{\"name\":\"a<b\"}"));
        assertRefused("/demo/open/a%3C", "{}");
    }

    @Test
    void checksMalformedJsonBodyAsText() throws Exception {
        // Malformed JSON that contains '<' is still refused, so the body is checked as raw text.
        assertRefused("/demo/x", "{\"name\":\"a<b\"");
        // Malformed JSON with no forbidden string passes and is echoed unchanged.
        assertEquals("200 {\"name\":", server.send("POST", "/demo/x", "{\"name\":"));
    }
}
