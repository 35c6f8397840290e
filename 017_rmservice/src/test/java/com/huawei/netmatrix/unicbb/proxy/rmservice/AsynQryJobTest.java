/*
 * Calls the bulk asynchronous query beans against canned HTTP replies registered with RssStandIn.
 * Each test checks both the merged results and the requests that were sent. Reply keys are the
 * method plus the path with '/' replaced by '_', so NE.replace('_','/') gives back the path.
 * mark() returns a position in the request log, so to() and since() see only later requests. The
 * @BeforeEach registers a state-monitor reply that every test can use.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.LTP;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.NE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.LtpMO;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl.IGPLinkAsynQry;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl.LinkAsynQry;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl.LtpAsynQry;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl.LtpRelationAsynQry;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl.NeAsynQry;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl.TeLinkComAsynQry;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl.TeLinkAsynQry;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.LtpObjectId;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ConditionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Parallel bulk reads on the host's executor. */
class AsynQryJobTest {
    @BeforeEach
    void replies() {
        RssStandIn.clear();
        // Marks object ne-1 with state value "0". The first test expects this to come back as
        // operState "up".
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200,
            "{\"objectstates\":[{\"id\":\"ne-1\",\"statetype\":\"t\",\"statevalue\":\"0\"}]}");
    }

    @Test
    void nesByIdsRunInBatchesOnThePoolAndMerge() throws Exception {
        // Every NE request gets the same one-object reply, so the merged list has one entry per
        // request.
        RssStandIn.reply("GET_" + NE, 200,
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"ne-1\",\"name\":\"NE1\"}]}");
        List<String> ids = new ArrayList<>();
        // 1001 ids is one more than a multiple of 1000, so the read cannot fit in a single batch
        // of 1000.
        for (int i = 0; i < 1001; i++) {
            ids.add("ne-" + i);
        }
        int mark = RssStandIn.mark();
        List<NetworkElementMO> nes = RssStandIn.bean(NeAsynQry.class).getMOListByIds(ids);

        List<Map<String, String>> gets = RssStandIn.to(mark, "GET", NE.replace('_', '/'));
        // Eleven GETs for 1001 ids, each answered with ne-1. This makes both the request count and
        // the merged size 11; nothing is removed because ids repeat.
        assertEquals(11, gets.size());
        assertEquals(11, nes.size());
        assertEquals("NE1", nes.get(0).getName());
        assertEquals("up", nes.get(0).getOperState());
        Set<String> asked = new HashSet<>();
        // Pulls every quoted "ne-N" from the GET queries into a set. Equality with the input ids
        // proves that each id was asked at least once and no other id was asked.
        Matcher m = Pattern.compile("\"ne-\\d+\"").matcher(String.join(" ", collect(gets)));
        while (m.find()) {
            asked.add(m.group().replace("\"", ""));
        }
        assertEquals(new HashSet<>(ids), asked);

        // Sets up the lookup by physical NE id: the query reply carries Qx.physicalId 131077 for
        // ne-1, and statistics reports 1 object.
        RssStandIn.reply("POST_" + NE + "_actions_query", 200,
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"ne-1\",\"Qx.physicalId\":131077}]}");
        RssStandIn.reply("POST_" + NE + "_actions_statistics", 200, "{\"count\":1}");
        Map<String, NetworkElementMO> byPhy = RssStandIn.bean(NeAsynQry.class)
            .getNeMapByPhyNeIds(Arrays.asList("2-5", "2-6"));
        // The key "2-5" must map to the object whose Qx.physicalId is 131077.
        assertEquals("ne-1", byPhy.get("2-5").getId());
        // The query filter must list Qx.physicalId as the numbers [131077,131078], in the same
        // order as "2-5" and "2-6".
        assertTrue(RssStandIn.to(mark, "POST", (NE + "_actions_query").replace('_', '/')).get(0).get("body")
            .contains("{\"name\":\"Qx.physicalId\",\"value\":[131077,131078]"));
    }

    @Test
    void ltpsByPageAskMarkersThenEveryPage() throws Exception {
        // These replies are served in order: a truncated page with marker "m1", a final page, then
        // the page that holds p1. The statistics reply reports 2 objects.
        RssStandIn.replies("POST_" + LTP + "_actions_query",
            "{\"isTruncated\":true,\"marker\":\"m1\",\"objList\":[{\"resId\":\"a\"}]}",
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"b\"}]}",
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"p1\",\"name\":\"GE0/0/1\",\"refParentNE\":\"ne-1\"}]}");
        RssStandIn.reply("POST_" + LTP + "_actions_statistics", 200, "{\"count\":2}");
        // An empty relation reply, so the LTPs need no carried-on LTP data.
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_LtpInverseCarriedOnLtps", 200,
            "{\"isTruncated\":false,\"objList\":[]}");
        int mark = RssStandIn.mark();
        List<LtpMO> ltps = RssStandIn.bean(LtpAsynQry.class)
            .getMOListByPage(new Condition(ConditionUtil.buildEqualFilter("name", "GE0/0/1")));

        // Two LTPs, matching the statistics count of 2.
        assertEquals(2, ltps.size());
        assertEquals("GE0/0/1", ltps.get(0).getName());
        List<Map<String, String>> queries = RssStandIn.to(mark, "POST", (LTP + "_actions_query").replace('_', '/'));
        // Four query POSTs after the mark are expected for this one paged read.
        assertEquals(4, queries.size());
        Set<String> markers = new HashSet<>();
        for (Map<String, String> q : queries) {
            // Every page request, with or without a marker, repeats limit 1000 and the same equal
            // filter on name.
            assertTrue(q.get("body").contains("\"limit\":1000"), q.get("body"));
            assertTrue(q.get("body").contains("{\"name\":\"name\",\"value\":\"GE0/0/1\""), q.get("body"));
            // Each request body is classed as "m1" if it carries marker m1, otherwise as "-". The
            // set check after the loop needs at least one of each.
            markers.add(q.get("body").contains("\"marker\":\"m1\"") ? "m1" : "-");
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("m1", "-")), markers);
    }

    @Test
    void relationsByDestIdsIn30s() throws Exception {
        // One relation from s1 to d1. It is returned for every chunk, but the map keeps one entry
        // per destination id.
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_LtpInverseCarriedOnLtps", 200,
            "{\"isTruncated\":false,\"objList\":[{\"source_Instance_Id\":\"s1\",\"target_Instance_Id\":\"d1\"}]}");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            ids.add("d" + i);
        }
        int mark = RssStandIn.mark();
        Map<String, String> map = RssStandIn.bean(LtpRelationAsynQry.class).getDestId2SrcIdMap(ids);

        assertEquals(Collections.singletonMap("d1", "s1"), map);
        List<Map<String, String>> gets = RssStandIn.since(mark);
        // 31 destination ids go out in two GETs.
        assertEquals(2, gets.size());
        int total = 0;
        for (Map<String, String> get : gets) {
            // %22 is a URL-encoded double quote. Splitting the query on each encoded "dN" gives
            // one more piece than there are ids inside it, so the sum over both requests must be
            // 31.
            total += get.get("query").split("%22d\\d+%22").length - 1;
        }
        assertEquals(31, total);
    }

    @Test
    void ltpsByNeAndPortAndLinksOfEachKind() throws Exception {
        // Two ports of ne-1 on frame 1, slot 3: p1 is port 2 and p2 is port 5.
        RssStandIn.reply("POST_" + LTP + "_actions_query", 200, "{\"isTruncated\":false,\"objList\":["
            + "{\"resId\":\"p1\",\"refParentNE\":\"ne-1\",\"frameId\":\"1\",\"slotId\":\"3\",\"portId\":\"2\"},"
            + "{\"resId\":\"p2\",\"refParentNE\":\"ne-1\",\"frameId\":\"1\",\"slotId\":\"3\",\"portId\":\"5\"}]}");
        RssStandIn.reply("POST_" + LTP + "_actions_statistics", 200, "{\"count\":2}");
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_LtpInverseCarriedOnLtps", 200,
            "{\"isTruncated\":false,\"objList\":[]}");
        int mark = RssStandIn.mark();

        // Each key holds meID and a nativeID with a PTP path. The test expects shelf, slot and
        // port from that path to match frameId, slotId and portId.
        Map<String, LtpMO> ltps = RssStandIn.bean(LtpAsynQry.class).getLtpMapByMeIdAndNativeId(
            Arrays.asList(port("/shelf=1/slot=3/port=2"), port("/shelf=1/slot=3/port=5")));

        // The result keys are meID followed by the JSON of LtpObjectId(frame, slot, port), such as
        // "ne-1" plus the JSON of (1, 3, 2) for p1.
        assertEquals("p1", ltps.get("ne-1" + new LtpObjectId("1", "3", "2").toJsonString()).getId());
        assertEquals("p2", ltps.get("ne-1" + new LtpObjectId("1", "3", "5").toJsonString()).getId());
        String body = RssStandIn.since(mark).get(0).get("body");
        // The first request body must filter on slotId "3", on portId "5", and on isPhysical
        // "true".
        assertTrue(body.contains("{\"name\":\"slotId\",\"value\":\"3\"") && body.contains("{\"name\":\"portId\",\"value\":\"5\"")
            && body.contains("{\"name\":\"isPhysical\",\"value\":\"true\""), body);

        String link = "{\"isTruncated\":false,\"objList\":[{\"resId\":\"l1\",\"refAEndLTP\":\"p1\",\"refZEndLTP\":\"p2\"}]}";
        // The same link l1 (A end p1, Z end p2) is registered for the GET and the query routes of
        // all three link classes.
        for (String type : new String[] {"FixedNetworkLink", "IGPLink", "TELink"}) {
            RssStandIn.reply("GET__rest_resource_v3_instances_objects_" + type, 200, link);
            RssStandIn.reply("POST__rest_resource_v3_instances_objects_" + type + "_actions_query", 200, link);
        }
        RssStandIn.reply("POST__rest_statemonitorservice_v1_states", 200, "{\"result\":\"success\"}");
        List<String> l1 = Collections.singletonList("l1");
        // LinkAsynQry, IGPLinkAsynQry and TeLinkAsynQry must each return l1 for the id list
        // ["l1"].
        for (List<LinkMO> links : Arrays.asList(RssStandIn.bean(LinkAsynQry.class).getMOListByIds(l1),
            RssStandIn.bean(IGPLinkAsynQry.class).getMOListByIds(l1), RssStandIn.bean(TeLinkAsynQry.class).getMOListByIds(l1))) {
            assertEquals("l1", links.get(0).getId());
        }
        String te = "_rest_resource_v3_instances_objects_TELink_actions_";
        // The TELink query reply now also has layerRate LR9.
        RssStandIn.reply("POST_" + te + "query", 200, link.replace("\"p2\"", "\"p2\",\"layerRate\":\"LR9\""));
        RssStandIn.reply("POST_" + te + "statistics", 200, "{\"count\":1}");
        mark = RssStandIn.mark();
        assertEquals("LR9", RssStandIn.bean(TeLinkComAsynQry.class).getMOListByIds(l1).get(0).getLayerRate());
        // The first TELink query after the mark must filter refAEndLTP by ["p1"], which is the A
        // end of l1 in the link reply.
        assertTrue(RssStandIn.to(mark, "POST", (te + "query").replace('_', '/')).get(0).get("body")
            .contains("{\"name\":\"refAEndLTP\",\"value\":[\"p1\"]"));
    }

    /**
     * Builds one lookup key: meID ne-1, plus a nativeID that is a JSON array with one PTP entry
     * for the given path.
     */
    private static Map<String, String> port(String ptp) {
        Map<String, String> key = new HashMap<>();
        key.put("meID", "ne-1");
        key.put("nativeID", "[{\"type\":\"PTP\",\"value\":\"" + ptp + "\"}]");
        return key;
    }

    /**
     * Turns each logged request into its query string, in log order.
     */
    private static List<String> collect(List<Map<String, String>> requests) {
        List<String> out = new ArrayList<>();
        requests.forEach(r -> out.add(RssStandIn.query(r)));
        return out;
    }
}
