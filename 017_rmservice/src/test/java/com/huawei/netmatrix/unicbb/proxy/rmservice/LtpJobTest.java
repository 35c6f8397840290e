/*
 * Tests the fixed-network LTP proxy, the super TP name lookup, the LTP add business and the LTP
 * resource facade against replies registered on RssStandIn. It also holds text, find and
 * relations, the request helpers shared by the other job tests. Most checks inspect recorded
 * requests: the method, the path, the URL-decoded query and the body.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.LTP;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.since;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.SuperTpDOProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.impl.LTPResourcceImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LtpJobTest {
    /**
     * One port p1 under ne1, marked as not truncated.
     */
    static final String PAGE = "{\"isTruncated\":false,\"objList\":[{\"resId\":\"p1\",\"name\":\"GE0/0/1\","
        + "\"refParentNE\":\"ne1\"}]}";

    @BeforeEach
    void setUp() {
        RssStandIn.context();
        RssStandIn.clear();
    }

    /**
     * Prints a recorded request on one line. The query is URL-decoded so the JSON filters in it
     * can be matched with plain contains.
     */
    static String text(Map<String, String> req) throws Exception {
        return req.get("method") + " " + req.get("path") + "?" + URLDecoder.decode(req.get("query"), "UTF-8")
            + " " + req.get("body");
    }

    @Test
    void fixedNetworkLtpProxyQueriesPagesByFdAndIdsAndWrites() throws Exception {
        FixedNetworkLTPProxyImpl proxy = RssStandIn.bean(FixedNetworkLTPProxyImpl.class);
        RssStandIn.reply("GET_" + LTP, 200, PAGE);
        RssStandIn.reply("POST_" + LTP + "_actions_statistics", 200, "{\"count\":7}");
        RssStandIn.reply("POST_" + LTP + "_actions_query", 200, PAGE);
        RssStandIn.reply("PUT_" + LTP, 200, "[{\"resId\":\"p1\"}]");
        RssStandIn.reply("DELETE_" + LTP, 200, "");
        int from = RssStandIn.mark();

        Map<String, String> para = new HashMap<>();
        para.put("name", "GE0/0/1");
        PageResult<FixedNetworkLTPDO> page = proxy.queryLTPByBase(para);
        assertEquals("p1", page.getPageObj().get(0).getResId());
        assertEquals(7, page.getTotalNum());

        Map<String, String> fd = new HashMap<>();
        fd.put("fdID", "fd1");
        fd.put("meID", "ne1");
        fd.put("logicalType", "Ethernet");
        PageResult<FixedNetworkLTPDO> byFd = proxy.queryLTPByFD(fd, Arrays.asList("resId", "name"));
        assertEquals("GE0/0/1", byFd.getPageObj().get(0).getName());

        // p1 is passed twice, but the by-id request below must carry ["p1"] only once.
        FixedNetworkLTPDO ltp = proxy.queryLTPByIds(Arrays.asList("p1", "p1"), false).get(0);
        proxy.deleteToRecycleBin(Arrays.asList(ltp));
        proxy.recoverFromRecycleBin(Arrays.asList(ltp));
        proxy.delete(Arrays.asList("p1"));
        assertEquals("ne1", proxy.queryLtpNameForNEs(Arrays.asList("ne1", "ne2")).get(0).getRefParentNE());

        List<Map<String, String>> reqs = since(from);
        // queryLTPByBase makes requests 0 and 1, queryLTPByFD makes 2 and 3, and the five later
        // calls make one each, 9 in all.
        assertEquals(9, reqs.size());
        assertTrue(text(reqs.get(0)).startsWith("GET /rest/resource/v3/instances/objects/FixedNetworkLTP?"));
        assertTrue(text(reqs.get(0)).contains("\"name\":\"name\",\"value\":\"GE0/0/1\""), text(reqs.get(0)));
        String query = text(reqs.get(2));
        assertTrue(query.startsWith("POST " + LTP.replace('_', '/') + "/actions/query"), query);
        assertTrue(query.contains("\"sourceIds\":[\"fd1\"]") && query.contains("\"sourceClassName\":\"ForwardingDomain\""), query);
        // FDHasNEs must come before NeHasLtps, so the query walks from the FD to its NEs and then
        // to their ports.
        assertTrue(query.indexOf("FDHasNEs") < query.indexOf("NeHasLtps") && query.contains("\"ne1\""), query);
        assertTrue(query.contains("\"Ethernet\""), query);
        assertTrue(text(reqs.get(3)).startsWith("POST " + LTP.replace('_', '/') + "/actions/statistics"));
        String byIds = text(reqs.get(4));
        assertTrue(byIds.startsWith("GET ") && byIds.contains("[\"p1\"]") && byIds.contains("deleteTime"), byIds);
        // Moving to the recycle bin sets a deleteTime other than 0, and recovery in request 6
        // resets it to 0.
        assertTrue(reqs.get(5).get("method").equals("PUT") && !reqs.get(5).get("body").contains("\"deleteTime\":0"));
        assertTrue(reqs.get(6).get("body").contains("\"deleteTime\":0"), reqs.get(6).get("body"));
        assertTrue(text(reqs.get(7)).startsWith("DELETE ") && text(reqs.get(7)).contains("[\"p1\"]"), text(reqs.get(7)));
        assertTrue(text(reqs.get(8)).contains("ne1") && text(reqs.get(8)).contains("ne2"), text(reqs.get(8)));
    }

    @Test
    void superTpByNameAndBatchAddSendNameInAndNeRelation() throws Exception {
        RssStandIn.reply("GET_" + LTP, 200, PAGE);
        RssStandIn.reply("POST_" + LTP, 200, "{\"result\":{\"object\":[{\"resId\":\"p9\"}]}}");
        int from = RssStandIn.mark();

        // The name list holds a duplicate and an empty string.
        List<FixedNetworkLTPDO> found = RssStandIn.bean(SuperTpDOProxyImpl.class)
            .getLogicalTerminationPointListByPortNameList(Arrays.asList("GE0/0/1", "GE0/0/1", ""), "exclude");
        assertEquals("p1", found.get(0).getResId());
        FixedNetworkLTPDO ltp = new FixedNetworkLTPDO();
        ltp.setName("GE0/0/9");
        ltp.setRefParentNE("ne1");
        assertEquals("p9", RssStandIn.bean(FixedNetworkLTPAddBusiness.class).batchAdd(Arrays.asList(ltp))
            .get(0).getResId());

        List<Map<String, String>> reqs = since(from);
        String get = text(reqs.get(0));
        // The GET must filter with "in" on exactly ["GE0/0/1"], so the duplicate and the empty
        // name are dropped, and it must ask for IP.addrv4.
        assertTrue(get.contains("\"value\":[\"GE0/0/1\"]") && get.contains("\"in\"") && get.contains("IP.addrv4"), get);
        String post = text(reqs.get(1));
        assertTrue(post.startsWith("POST " + LTP.replace('_', '/')), post);
        assertTrue(post.contains("\"sourceInstanceId\":\"ne1\"") || post.contains("ne1"), post);
        // The create body must name GE0/0/9 and tie it to ne1 through NeHasLtps.
        assertTrue(post.contains("NeHasLtps") && post.contains("GE0/0/9"), post);
    }

    /**
     * Returns the first request whose method matches and whose path ends with the given suffix. If
     * none matches it throws AssertionError listing every request, so a call alone asserts that
     * the request was sent.
     */
    static String find(List<Map<String, String>> reqs, String method, String path) throws Exception {
        for (Map<String, String> req : reqs) {
            if (req.get("method").equals(method) && req.get("path").endsWith(path)) {
                return text(req);
            }
        }
        throw new AssertionError(method + " " + path + " not sent: " + reqs);
    }

    /**
     * Registers an empty list reply for each named relation type.
     */
    static void relations(String... names) {
        for (String name : names) {
            RssStandIn.reply("GET__rest_resource_v3_instances_relations_" + name, 200, "{\"objList\":[]}");
        }
    }

    @Test
    void ltpResourceFacadeAddsGetsUpdatesAndDeletes() throws Exception {
        LTPResourcceImpl facade = RssStandIn.bean(LTPResourcceImpl.class);
        String stored = "{\"objList\":[{\"resId\":\"11111111-1111-1111-1111-111111111111\",\"name\":\"GE0/0/1\","
            + "\"refParentNE\":\"ne1\",\"logicalType\":\"Ethernet\"}]}";
        // The first LTP lookup during add finds no port and a later one finds the stored port.
        RssStandIn.replies("GET_" + LTP, "{\"objList\":[]}", stored);
        RssStandIn.reply("POST_" + LTP, 200, "{\"result\":{\"object\":[{\"resId\":\"p5\"}]}}");
        RssStandIn.reply("PUT_" + LTP, 200, "[{\"resId\":\"11111111-1111-1111-1111-111111111111\"}]");
        RssStandIn.reply("GET__rest_resource_v3_instances_objects_FixedNetworkElement", 200,
            "{\"objList\":[{\"resId\":\"ne1\"}]}");
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200, "{\"objectStates\":[]}");
        relations("NeHasLtps", "LtpInverseCarriedOnLtps");
        int from = RssStandIn.mark();

        LogicalTerminationPointDO ltp = new LogicalTerminationPointDO();
        ltp.setId("p5");
        ltp.setName("GE0/0/5");
        ltp.setMeID("ne1");
        ltp.setLogicalType("Ethernet");
        Map<String, Object> added = facade.addLtp(ltp);
        assertEquals("p5", ((Map<?, ?>) added.get("logicalTernminationPoint")).get("id"));
        String id = "11111111-1111-1111-1111-111111111111";
        assertEquals("GE0/0/1", facade.getLogicalTerminationPoint(id, "exclude", null)
            .get("logicalTernminationPoint").getName());
        // The update takes a JSON string wrapped in "logicalTernminationPoint" as spelled.
        facade.updateLtp(id, "{\"logicalTernminationPoint\":{\"name\":\"GE0/0/2\",\"meID\":\"ne1\"}}");
        facade.batchDeleteToRecycleBin("{\"ids\":\"" + id + "\"}");

        List<Map<String, String>> reqs = since(from);
        String post = find(reqs, "POST", "FixedNetworkLTP");
        assertTrue(post.contains("GE0/0/5") && post.contains("NeHasLtps") && post.contains("ne1"), post);
        List<Map<String, String>> puts = new java.util.ArrayList<>();
        reqs.stream().filter(r -> r.get("method").equals("PUT")).forEach(puts::add);
        // Exactly two PUTs: the update with the new name, then the recycle-bin move with
        // deleteTime, both for id.
        assertEquals(2, puts.size(), String.valueOf(reqs));
        assertTrue(puts.get(0).get("body").contains("GE0/0/2") && puts.get(0).get("body").contains(id));
        assertTrue(puts.get(1).get("body").contains("deleteTime") && puts.get(1).get("body").contains(id));
    }
}
