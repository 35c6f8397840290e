/*
 * Checks the NE query, add, recycle and delete beans by the requests they send and by what they
 * map from canned replies. NE and COUNT are the reply keys for the NE GET and the NE statistics
 * POST, and the other test classes reuse them. assertDeleted is the shared check for a permanent
 * delete. Each test clears the reply table before laying its own replies.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.query;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.since;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEProxyBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryByUserBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.NetworkElementQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.VirtualAggNEQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.RssUserRightManager;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Network elements through the 017 beans against the remote-services stand-in. */
class NeJobTest {
    static final String NE = "GET__rest_resource_v3_instances_objects_FixedNetworkElement";

    static final String COUNT = "POST__rest_resource_v3_instances_objects_FixedNetworkElement_actions_statistics";

    /**
     * Passes only for a DELETE whose query holds ids set to a one-element JSON list of the given
     * id, anywhere among the parameters, together with deletePolicy=1.
     */
    static void assertDeleted(Map<String, String> request, String id) throws UnsupportedEncodingException {
        assertEquals("DELETE", request.get("method"));
        assertTrue(query(request).matches("(.*&)?ids=\\[\"" + id + "\"\\](&.*)?") && query(request).contains("deletePolicy=1"));
    }

    @Test
    void queriesByIdsByLsrIdAndPaged() throws Exception {
        RssStandIn.clear();
        RssStandIn.reply(NE, 200, "{\"objList\":[{\"resId\":\"me-1\",\"name\":\"NE1\"},{\"resId\":\"me-2\"}]}");
        RssStandIn.reply(COUNT, 200, "{\"count\":7}");
        MEQueryBusiness business = RssStandIn.bean(MEQueryBusiness.class);

        // The resId in-list is expected with the ids in reverse order, me-2 then me-1. exclude
        // adds a deleteTime is-null condition, and an NCDHasNEs relation is joined.
        assertEquals(2, business.queryNEByIDs(Arrays.asList("me-1", "me-2"), null, "exclude").size());
        String byIds = query(RssStandIn.lastRequest());
        assertTrue(byIds.contains("{\"name\":\"resId\",\"value\":[\"me-2\",\"me-1\"],\"caseSensitive\":true,\"operator\":\"in\"}"));
        assertTrue(byIds.contains("\"name\":\"deleteTime\",\"caseSensitive\":false,\"operator\":\"is null\""));
        assertTrue(byIds.contains("\"alias\":\"ncd\",\"attrs\":[\"source_Instance_Id\",\"relation_Id\"],\"relationName\":\"NCDHasNEs\""));

        RssStandIn.reply("GET__rest_resource_v3_instances_relations_FDHasNEs", 200, "{\"objList\":[]}");
        // The x-auth-token in the header map must reach the NE GET as a request header.
        business.queryMEBaseByIDs(Arrays.asList("me-1"), Collections.singletonMap("x-auth-token", "tok"));
        assertEquals("tok", RssStandIn.last("GET", "/rest/resource/v3/instances/objects/FixedNetworkElement")
            .get("header.x-auth-token"));
        // Resets the header that was set for the token call, so later calls in this test do not
        // carry the token.
        RssUserRightManager.setHeader(null);

        int start = RssStandIn.mark();
        // Only the first request after the mark is checked, for an IP.devLsrId equal condition; of
        // the two NEs in the reply, me-1 is expected.
        assertEquals("me-1", business.queryNEIdByLsrId("1.1.1.1"));
        assertTrue(query(since(start).get(0)).contains(
            "{\"name\":\"IP.devLsrId\",\"value\":\"1.1.1.1\",\"caseSensitive\":false,\"operator\":\"equal\"}"));

        // limit goes into the page GET's query and the name filter into the count POST's body. The
        // total of 7 comes from the count reply, not from the two objects listed.
        Map<String, String> params = new HashMap<>();
        params.put("limit", "2");
        params.put("name", "NE1");
        start = RssStandIn.mark();
        PageResult<MENceDO> page = business.queryMEsBase(params);
        assertEquals(7, page.getTotalNum());
        assertEquals("NE1", page.getPageObj().get(0).getName());
        List<Map<String, String>> sent = since(start);
        assertTrue(query(sent.get(0)).contains("limit=2"));
        assertTrue(sent.get(1).get("body").contains("\"name\":\"name\",\"value\":\"NE1\""));
    }

    @Test
    void addsRecyclesAndDeletes() throws Exception {
        RssStandIn.clear();
        // batchAdd maps the resId from the create reply into the id of each result entry.
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_FixedNetworkElement", 200,
            "{\"result\":{\"object\":[{\"resId\":\"me-9\"}]}}");
        RssStandIn.reply("PUT__rest_resource_v3_instances_objects_FixedNetworkElement", 200, "[{\"resId\":\"me-9\"}]");
        RssStandIn.reply("DELETE__rest_resource_v3_instances_objects_FixedNetworkElement", 200, "{}");
        MEProxyBusiness business = RssStandIn.bean(MEProxyBusiness.class);
        MENceDO ne = new MENceDO();
        ne.setName("NE9");
        // Setting ncd makes the add body carry an NCDHasNEs relation whose source is ncd-1.
        ne.setNcd("ncd-1");

        assertEquals("me-9", business.batchAdd(Arrays.asList(ne)).get(0).get("id"));
        assertTrue(RssStandIn.lastRequest().get("body").contains(
            "\"relations\":[{\"source_Instance_Id\":\"ncd-1\",\"relation_Name\":\"NCDHasNEs\"}]"));

        ne.setResId("me-9");
        // Recycling is a PUT that stamps a numeric deleteTime, while delete by id list is a
        // permanent DELETE.
        assertEquals("me-9", business.deleteToRecycleBin(Arrays.asList(ne)).get(0).getResId());
        Map<String, String> put = RssStandIn.lastRequest();
        assertEquals("PUT", put.get("method"));
        assertTrue(put.get("body").matches(".*\"resId\":\"me-9\".*\"deleteTime\":\\d+.*"));

        business.delete(Arrays.asList("me-9"));
        assertDeleted(RssStandIn.lastRequest(), "me-9");
    }

    @Test
    void queriesByFdUserVirtualAggAndManufacturer() throws Exception {
        RssStandIn.clear();
        RssStandIn.reply(COUNT, 200, "{\"count\":1}");
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_FixedNetworkElement_actions_query", 200,
            "{\"objList\":[{\"resId\":\"me-1\"}]}");
        Map<String, String> byFd = new HashMap<>();
        byFd.put("forwardingdomainID", "fd-1");
        // The total of 1 comes from the count. The query body asks for NEs reached out of FD fd-1
        // over FDHasNEs.
        assertEquals(1, RssStandIn.bean(MEQueryRelationBusiness.class).queryMEByFDId(byFd).getTotal());
        assertTrue(RssStandIn.lastRequest().get("body").contains(
            "\"sourceIds\":[\"fd-1\"],\"sourceClassName\":\"ForwardingDomain\","
                + "\"relationships\":[{\"relationNames\":[\"FDHasNEs\"],\"direction\":\"out\""));

        // The first NE page is truncated with marker m1, so a second GET follows with marker and
        // user-id, and the ids from both pages merge into one set.
        RssStandIn.replies(NE, "{\"isTruncated\":true,\"marker\":\"m1\",\"objList\":[{\"resId\":\"me-1\"}]}",
            "{\"objList\":[{\"resId\":\"me-2\"}]}");
        assertEquals(new HashSet<>(Arrays.asList("me-1", "me-2")),
            RssStandIn.bean(MEQueryByUserBusiness.class).queryNeIdsByUserId("u1"));
        assertTrue(query(RssStandIn.lastRequest()).contains("marker=m1&user-id=u1"));

        RssStandIn.reply("GET__rest_resource_v3_instances_objects_VirtualAggNEPG", 200, "{\"objList\":[{\"resId\":\"va-1\"}]}");
        assertEquals("va-1", RssStandIn.bean(VirtualAggNEQueryBusiness.class).queryVirtualAggById("va-1").getResId());

        // This business adds a fixed manufacturer condition to the page GET, while the ipAddress
        // filter goes into the count POST's body.
        Map<String, String> byIp = new HashMap<>();
        byIp.put("ipAddress", "10.1.1.1");
        int start = RssStandIn.mark();
        RssStandIn.bean(NetworkElementQueryBusiness.class).queryMEsBase(byIp);
        List<Map<String, String>> sent = since(start);
        assertTrue(query(sent.get(0)).contains("{\"name\":\"manufacturer\",\"value\":\"Huawei\""));
        assertTrue(sent.get(1).get("body").contains("{\"name\":\"ipAddress\",\"value\":\"10.1.1.1\""));
    }
}
