/*
 * Uses beans from the shared TestHost context to check how a session adapter name changes which
 * method greet runs and whether a name with no config falls back to the service. A third test
 * checks how path parameters are decoded.
 */
package com.huawei.netmatrix.unicbb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.netmatrix.unicbb.util.adapterframe.AdapterTaskSessionContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AspectJobTest {
    private final HostBeans.Service service = TestHost.CONTEXT.getBean(HostBeans.Service.class);

    @AfterEach
    void noAdapter() {
        // Resets the adapter name after each test so that a value set in one test does not change
        // greet in the next.
        AdapterTaskSessionContext.setAdapter("");
    }

    @Test
    void adapterNamedInItsJsonReplacesTheServiceMethod() {
        assertEquals("hello a site-service", service.greet("a"));
        AdapterTaskSessionContext.setAdapter("site");
        assertEquals("site hello a", service.greet("a"));
    }

    @Test
    void adapterWithoutConfigFileFallsThroughToTheServiceMethod() {
        AdapterTaskSessionContext.setAdapter("nosuchsite");
        assertEquals("hello b site-service", service.greet("b"));
    }

    @Test
    void pathParamArgumentsAreUrlDecoded() {
        // The first argument is decoded, with %20 becoming a space and %2F a slash, while the
        // second keeps its literal %20.
        assertEquals("a b/c|x%20y", TestHost.CONTEXT.getBean(HostBeans.Resource.class).get("a%20b%2Fc", "x%20y"));
    }
}
