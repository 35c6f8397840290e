/*
 * Drives the link proxy and the fixed-network, TE and IGP link query classes against replies
 * registered on RssStandIn and checks the requests they produce. setUp gives each link type the
 * same one-link list and query reply and a statistics count of 3. Its state reply has port a1 and
 * link l1 up and port z1 down. Tests read results from the returned objects and request details
 * from since, matching and printing requests with LtpJobTest.find and text.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.LtpJobTest.find;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.LtpJobTest.text;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.OBJECTS;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.since;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.IGPLinkQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkProxyBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkQueryByNativeBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.TELinkQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LinkJobTest {
    /**
     * One link l1 from port a1 to z1, with no NE fields.
     */
    static final String LINK = "{\"objList\":[{\"resId\":\"l1\",\"name\":\"L1\",\"refAEndLTP\":\"a1\",\"refZEndLTP\":\"z1\"}]}";

    @BeforeEach
    void setUp() {
        RssStandIn.context();
        RssStandIn.clear();
        for (String type : Arrays.asList("FixedNetworkLink", "TELink", "IGPLink")) {
            RssStandIn.reply("GET_" + OBJECTS + type, 200, LINK);
            RssStandIn.reply("POST_" + OBJECTS + type + "_actions_query", 200, LINK);
            // The count of 3 differs from the one listed row, so an expected totalNum of 3 shows
            // the total comes from the statistics call.
            RssStandIn.reply("POST_" + OBJECTS + type + "_actions_statistics", 200, "{\"count\":3}");
        }
        // a1 up, z1 down, l1 up. Tests rely on this mix to tell a link's own state from the state
        // worked out from its ends.
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200, "{\"objectstates\":[{\"id\":\"a1\","
            + "\"statevalue\":\"up\"},{\"id\":\"z1\",\"statevalue\":\"down\"},{\"id\":\"l1\",\"statevalue\":\"up\"}]}");
        RssStandIn.reply("POST__rest_statemonitorservice_v1_states", 200, "{}");
    }

    @Test
    void linkProxyAddsQueriesUpdatesAndDeletes() throws Exception {
        LinkProxyBusiness proxy = RssStandIn.bean(LinkProxyBusiness.class);
        RssStandIn.reply("POST_" + OBJECTS + "FixedNetworkLink", 200, "{\"result\":{\"object\":[{\"resId\":\"l9\"}]}}");
        RssStandIn.reply("PUT_" + OBJECTS + "FixedNetworkLink", 200, "[{\"resId\":\"l1\"}]");
        RssStandIn.reply("DELETE_" + OBJECTS + "FixedNetworkLink", 200, "");
        int from = RssStandIn.mark();
        LinkNceDO add = new LinkNceDO();
        add.setName("L9");
        add.setAEnd("a9");
        add.setZEnd("z9");
        // The returned id "l9" comes from the creation reply registered just above.
        assertEquals("l9", proxy.batchAdd(Arrays.asList(add)).get(0).get("id"));
        String post = find(since(from), "POST", "objects/FixedNetworkLink");
        // The created body must give a9 and z9 with roles A and Z through LinkPort.
        assertTrue(post.contains("\"a9\"") && post.contains("\"A\"") && post.contains("\"z9\"") && post.contains("\"Z\"")
            && post.contains("LinkPort"), post);

        Map<String, String> para = new HashMap<>();
        // The key "recyelebin" is used as the query code expects to read it.
        para.put("recyelebin", "exclude");
        assertEquals("a1", proxy.queryById(Arrays.asList("l1"), para).get(0).getAEnd());
        assertTrue(find(since(from), "GET", "FixedNetworkLink").contains("LinkPort"));
        assertEquals(3, proxy.query(new HashMap<>()).getTotalNum());
        int before = RssStandIn.mark();
        assertTrue(proxy.isLtpUsingByLink(Arrays.asList("a1")));
        String byLtp = text(since(before).get(0));
        // isLtpUsingByLink must OR refAEndLTP with refZEndLTP, so a port counts as used when it is
        // either end.
        assertTrue(byLtp.contains("refAEndLTP") && byLtp.contains("refZEndLTP") && byLtp.contains("\"or\""), byLtp);

        proxy.deleteToRecycleBin(Arrays.asList("l1"));
        proxy.delete(Arrays.asList("l1"));
        LinkMO mo = new LinkMO();
        mo.setId("l1");
        mo.setAEnd("a1");
        mo.setZEnd("z1");
        // The update returns the id from the PUT reply. In between, it queries port state and
        // posts the link state.
        assertEquals("l1", proxy.updates(Arrays.asList(mo)).get(0).get("id"));
        List<Map<String, String>> reqs = since(before);
        String recycle = find(reqs, "PUT", "FixedNetworkLink");
        assertTrue(recycle.contains("deleteTime") && !recycle.contains("\"deleteTime\":0"), recycle);
        assertTrue(find(reqs, "DELETE", "FixedNetworkLink").contains("[\"l1\"]"));
        String stateQuery = find(reqs, "GET", "states");
        // Both end states are fetched in one query, as "a1,z1" under FixedNetworkLTP.operateState.
        assertTrue(stateQuery.contains("FixedNetworkLTP.operateState") && stateQuery.contains("a1,z1"), stateQuery);
        String state = find(reqs, "POST", "states");
        assertTrue(state.contains("\"l1\"") && state.contains("FixedNetworkLink.operateState"), state);
        // The result is "down" even though l1's own entry is "up": z1 is down in setUp's state
        // reply.
        assertEquals("down", mo.getOperState());
    }

    /**
     * Wraps a single "equal" filter on the name property into a Condition.
     */
    static Condition nameIs(String name) {
        Filter filter = new Filter();
        PropertyFilterCondition<String> simple = new PropertyFilterCondition<>("name", name);
        simple.setOperator("equal");
        filter.addSimple(simple);
        return new Condition(filter);
    }

    @Test
    void linkQueriesByNameNativeIdTeAndIgp() throws Exception {
        int from = RssStandIn.mark();
        LinkQueryBusiness query = RssStandIn.bean(LinkQueryBusiness.class);
        assertEquals("l1", query.queryLinkByName("L1", "exclude").get(0).getResId());
        Map<String, Object> rich = query.queryLinksByFilter(nameIs("L1"), new HashMap<>());
        assertEquals(3, rich.get("totalNum"));
        // totalNum 3 comes from statistics, and "up" is l1's state from setUp.
        assertEquals("up", ((List<LinkMO>) rich.get("topologicalLinks")).get(0).getOperState());
        assertEquals("l1", RssStandIn.bean(LinkQueryByNativeBusiness.class).queryLinkIdByNativeId("n1"));
        assertTrue(find(since(from), "GET", "FixedNetworkLink").contains("\"L1\""));

        Map<String, String> byName = new HashMap<>();
        byName.put("name", "TE1");
        // The name given for TE lookups must reach the TELink GET as "TE1".
        assertEquals(3, query.queryTELinkResourceList(byName, new HashMap<>()).getTotalNum());
        assertTrue(find(since(from), "GET", "objects/TELink").contains("\"TE1\""));
        TELinkQueryBusiness te = RssStandIn.bean(TELinkQueryBusiness.class);
        assertEquals("l1", te.queryByIDs(Arrays.asList("l1"), new HashMap<>()).get(0).getResId());
        assertEquals(3, te.queryResourceByParam(new HashMap<>()).getTotalNum());
        assertEquals(3, te.queryLinksByCondition(nameIs("L1"), new HashMap<>()).get("totalNum"));
        IGPLinkQueryBusiness igp = RssStandIn.bean(IGPLinkQueryBusiness.class);
        assertEquals("l1", igp.queryByIDs(Arrays.asList("l1"), new HashMap<>()).get(0).getResId());
        assertEquals(3, igp.queryResourceByParam(new HashMap<>()).getTotalNum());
        assertEquals(3, igp.queryLinksByCondition(nameIs("L1"), new HashMap<>()).getTotalNum());
        List<Map<String, String>> reqs = since(from);
        // A TE lookup by id puts l1 in the query string of a GET on TELink.
        assertTrue(reqs.stream().anyMatch(r -> r.get("path").endsWith("TELink") && r.get("query").contains("l1")));
        assertTrue(find(reqs, "POST", "TELink/actions/query").contains("\"L1\""));
        assertTrue(find(reqs, "POST", "IGPLink/actions/query").contains("\"L1\""));
        // No request path may contain "null", so a missing parameter must not leak into a path.
        assertFalse(reqs.stream().anyMatch(r -> r.get("path").contains("null")), String.valueOf(reqs));
    }
}
