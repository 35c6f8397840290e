/*
 * Runs UrlVerifyFilter with no init parameters. The test expects listed URL and method pairs to
 * pass with 200, and anything else to get 400.
 */
package com.huawei.netmatrix.unicbb.security.urlverify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.security.FilterServer;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class UrlVerifyFilterTest {
    @Test
    void passesListedAndRefusesOthers() throws Exception {
        try (FilterServer server = new FilterServer(new UrlVerifyFilter(), Collections.emptyMap())) {
            assertEquals("200 ", server.send("GET", "/health", null));
            assertEquals("200 ", server.send("GET", "/rest/demo/v1/items/7/ports", null));
            assertEquals("200 {}", server.send("PUT", "/rest/demo/v1/devices/7", "{}"));
            assertEquals("200 ", server.send("GET", "/items/42", null));

            String refused = server.send("POST", "/health", "{}");
            // The path is allowed for GET, but POST gets 400 with exceptionId 1032009.
            assertTrue(refused.startsWith("400 {\"exceptionId\":\"1032009\""), refused);
            // Only the ports sub-resource passes, and v2 of the same path is refused.
            assertTrue(server.send("GET", "/demo/v1/items/7/cards", null).startsWith("400 "));
            assertTrue(server.send("GET", "/demo/v2/items/7/ports", null).startsWith("400 "));
            assertTrue(server.send("GET", "/other", null).startsWith("400 "));
        }
    }
}
