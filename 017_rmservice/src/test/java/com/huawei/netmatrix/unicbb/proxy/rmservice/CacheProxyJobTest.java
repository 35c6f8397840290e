/*
 * Runs the same seven cached lookups three times and compares the routes requested each time. The
 * first pass reads from the server. The second pass must send no request at all. The third pass,
 * after a sleep past expiry, must repeat the first pass's routes exactly, in the same order. The
 * proxies are called statically, so what the first pass stores is still there for the later
 * passes.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.OBJECTS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache.FDCacheProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache.LTPCacheProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache.LinkCacheProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache.LtpMemberPortCacheProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache.NECacheProxy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Cached lookups serve a second lookup from the cache and expire 10 s after they were stored. */
class CacheProxyJobTest {
    /**
     * An empty page, used for the carried-on LTP relation route.
     */
    private static final String EMPTY = "{\"isTruncated\":false,\"objList\":[]}";

    @Test
    void secondLookupFromTheCacheUntilItExpires() throws Exception {
        RssStandIn.context();
        RssStandIn.clear();
        RssStandIn.reply("GET_" + OBJECTS + "FixedNetworkElement", 200, one("ne-c1", "NE1"));
        RssStandIn.reply("GET_" + OBJECTS + "FixedNetworkLTP", 200, one("p-c1", "GE1"));
        RssStandIn.reply("GET_" + OBJECTS + "FixedNetworkLink", 200, one("l-c1", "L1"));
        RssStandIn.reply("GET_" + OBJECTS + "ForwardingDomain", 200, one("fd-c1", "FD1"));
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_LtpInverseCarriedOnLtps", 200, EMPTY);
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200, "{\"objectstates\":[]}");

        int mark = RssStandIn.mark();
        lookUpAll();
        List<String> first = RssStandIn.routes(mark);
        // Only /objects/ routes are compared here, by their last path segment. The NE and LTP name
        // lookups add no object request after the map lookups, while the member-port lookup
        // fetches FixedNetworkLTP a second time.
        assertEquals(Arrays.asList("FixedNetworkElement", "FixedNetworkLTP", "FixedNetworkLink", "ForwardingDomain",
            "FixedNetworkLTP"), first.stream().filter(r -> r.contains("/objects/"))
            .map(r -> r.substring(r.lastIndexOf('/') + 1)).collect(java.util.stream.Collectors.toList()));

        mark = RssStandIn.mark();
        lookUpAll();
        // Every lookup in the second pass must come from the cache, including the relation and
        // state routes.
        assertEquals(Collections.emptyList(), RssStandIn.routes(mark));

        // Sleeps 10.5 s, half a second past the expiry, so this test takes more than ten seconds.
        Thread.sleep(10500);
        mark = RssStandIn.mark();
        lookUpAll();
        // After expiry the full route list, not just /objects/, must match the first pass in
        // content and order.
        assertEquals(first, RssStandIn.routes(mark));
    }

    /**
     * Seven lookups on fixed ids: NE map and name, LTP map and name, link, FD name, and member
     * port. Each one asserts its value, so a wrong cache entry fails here.
     */
    private static void lookUpAll() throws Exception {
        assertEquals("NE1", NECacheProxy.queryNeMapByIds(Collections.singletonList("ne-c1"), false, false)
            .get("ne-c1").getName());
        assertEquals("NE1", NECacheProxy.queryName("ne-c1"));
        assertEquals("GE1", LTPCacheProxy.queryLTPMapByIds(Collections.singletonList("p-c1"), false, false)
            .get("p-c1").getName());
        assertEquals("GE1", LTPCacheProxy.queryName("p-c1", true));
        assertEquals("l-c1", LinkCacheProxy.query(Collections.singletonList("l-c1"), false, false).get(0).getId());
        assertEquals("FD1", FDCacheProxy.queryFDName("fd-c1", false));
        assertEquals("GE1", LtpMemberPortCacheProxy.queryById("p-c1", false).getName());
    }

    /**
     * Builds a one-object page with the given resId and name, with isTruncated false.
     */
    private static String one(String id, String name) {
        return "{\"isTruncated\":false,\"objList\":[{\"resId\":\"" + id + "\",\"name\":\"" + name + "\"}]}";
    }
}
