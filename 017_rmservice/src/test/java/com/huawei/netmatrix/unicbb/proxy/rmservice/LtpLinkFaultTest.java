/*
 * Drives the LTP and link business beans into their failure and edge paths through replies laid on
 * RssStandIn. The paths covered are link-add validation codes, LTP update and delete refusals,
 * link oper state taken from both ends, recycle-bin filters in DAO queries, relinking of a virtual
 * aggregation, and batching and paging of long id lists. Each test lays replies keyed by method
 * and path, takes a mark, calls a bean, then reads the requests recorded since that mark. setUp
 * runs before every test, so a test starts from an empty link list and a successful state POST.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.LtpJobTest.find;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.LtpJobTest.text;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.LTP;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.OBJECTS;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.since;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkProxyBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkQueryByNativeBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink.LinkAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPDeleteBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPUpdateBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpInvDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class LtpLinkFaultTest {
    /**
     * Shares the LTP id used by LtpInvDaoJobTest, so port fixtures built with it match what those
     * helpers lay.
     */
    static final String ID = LtpInvDaoJobTest.ID;

    @BeforeEach
    void setUp() {
        // The defaults are laid only after clear(), so they survive into the test; a test that
        // lays the same key later replaces them.
        RssStandIn.context();
        RssStandIn.clear();
        // A reply key is the HTTP method, an underscore, then the request path with each slash
        // turned into an underscore, as the PG and PG_PATH pair in MeProtectGroupJobTest shows.
        RssStandIn.reply("GET_" + OBJECTS + "FixedNetworkLink", 200, "{\"objList\":[]}");
        RssStandIn.reply("POST__rest_statemonitorservice_v1_states", 200, "{\"result\":\"success\"}");
    }

    /**
     * Fails the test unless the call throws ServiceException, and returns that exception's id,
     * which is the error code the tests compare.
     */
    static String code(Executable call) {
        return assertThrows(ServiceException.class, call).getId();
    }

    /**
     * Joins the four values into one LTP JSON object without escaping, so they must not contain
     * quotes or backslashes.
     */
    static String port(String id, String ne, String type, String role) {
        return "{\"resId\":\"" + id + "\",\"refParentNE\":\"" + ne + "\",\"scLtpType\":\"" + type + "\",\"ltpRole\":\""
            + role + "\"}";
    }

    /**
     * Replaces the LTP GET reply with exactly the given ports, so each call sees only those; the
     * link's ends are matched by ports a1 on ne1 and z1 on ne2.
     */
    static String addWith(String type, String... ports) {
        RssStandIn.reply("GET_" + LTP, 200, "{\"objList\":[" + String.join(",", ports) + "]}");
        TopologicalLinkDO link = LinkInvDaoJobTest.link("33333333-3333-3333-3333-333333333333");
        link.setLogicalType(type);
        return code(() -> RssStandIn.bean(LinkAddBusiness.class).add(link));
    }

    @Test
    void linkCheckerRejectsMissingForeignMismatchedAndInvalidPorts() {
        // Later requests are read with since(from), which keeps earlier tests' traffic out of the
        // check at the end.
        int from = RssStandIn.mark();
        // Only a1 is replied, so the z end cannot be found.
        assertEquals("unicbb.tp.notexist", addWith("fiberLink", port("a1", "ne1", "Ethernet", "UNI")));
        // Both ports exist, but a1 names ne9 as its parent instead of the link's NE.
        assertEquals("unicbb.ne.notexist", addWith("fiberLink", port("a1", "ne9", "Ethernet", "UNI"),
            port("z1", "ne2", "Ethernet", "UNI")));
        // The a end is I-NNI and the z end is UNI, so the roles differ.
        assertEquals("brs.link.portrole.notmatch", addWith("fiberLink", port("a1", "ne1", "Ethernet", "I-NNI"),
            port("z1", "ne2", "Ethernet", "UNI")));
        // A fiberLink whose a end is a LAG port, against an Ethernet z end.
        assertEquals("brs.fiberLink.portLogicalType.mismatch", addWith("fiberLink", port("a1", "ne1", "LAG", "UNI"),
            port("z1", "ne2", "Ethernet", "UNI")));
        // A crosslayerLink whose sink is a VLANIF port.
        assertEquals("brs.crossLayerLink.sinkportLogicalType.error", addWith("crosslayerLink",
            port("a1", "ne1", "Ethernet", "UNI"), port("z1", "ne2", "VLANIF", "UNI")));
        // Points the z end at the a end's port and NE; the ports from the previous call are still
        // replied, so only the sameness check can reject it.
        TopologicalLinkDO same = LinkInvDaoJobTest.link("33333333-3333-3333-3333-333333333333");
        same.setzEnd("a1");
        same.setzEndME("ne1");
        assertEquals("brs.link.port.same", code(() -> RssStandIn.bean(LinkAddBusiness.class).add(same)));
        // No rejected add may have sent any POST, so every check runs before a write; the message
        // prints the recorded requests.
        assertTrue(since(from).stream().noneMatch(r -> r.get("method").equals("POST")), String.valueOf(since(from)));
    }

    @Test
    void ltpUpdateAndDeleteRejectMovedMissingAndUsedPorts() {
        // The NE lookup knows only ne1, while the stored LTP sits on ne2; the update below asks to
        // move the LTP to ne1.
        RssStandIn.reply("GET__rest_resource_v3_instances_objects_FixedNetworkElement", 200,
            "{\"objList\":[{\"resId\":\"ne1\"}]}");
        RssStandIn.reply("GET_" + LTP, 200, "{\"objList\":[" + port(ID, "ne2", "Ethernet", "UNI") + "]}");
        LtpJobTest.relations("LtpInverseCarriedOnLtps");
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200, "{}");
        LogicalTerminationPointDO moved = new LogicalTerminationPointDO();
        moved.setMeID("ne1");
        LTPUpdateBusiness update = RssStandIn.bean(LTPUpdateBusiness.class);
        assertEquals("unicbb.paramcheck.error", code(() -> update.updateLogicalTerminationPoint(ID, moved)));
        // With no LTP stored, the same update fails on existence instead.
        RssStandIn.reply("GET_" + LTP, 200, "{\"objList\":[]}");
        assertEquals("unicbb.tp.notexist", code(() -> update.updateLogicalTerminationPoint(ID, moved)));

        LTPDeleteBusiness delete = RssStandIn.bean(LTPDeleteBusiness.class);
        // The statistics reply reports one user, yet with no LTP stored the existence check wins.
        RssStandIn.reply("POST_" + LTP + "_actions_statistics", 200, "{\"count\":1}");
        assertEquals("unicbb.tp.notexist", code(() -> delete.checkLtpIsUsed(ID)));
        RssStandIn.reply("GET_" + LTP, 200, "{\"objList\":[" + port(ID, "ne2", "Ethernet", "UNI") + "]}");
        // One VirtualMaster relation now targets the LTP, which counts as a use.
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_LtpInverseCarriedOnLtps", 200, "{\"objList\":[{"
            + "\"source_Instance_Id\":\"v1\",\"target_Instance_Id\":\"" + ID + "\",\"role\":\"VirtualMaster\"}]}");
        assertEquals("brs.resource.isused", code(() -> delete.checkLtpIsUsed(ID)));
        // Relations are laid again through LtpJobTest.relations while link l1 is replied, so the
        // second "in use" result comes from the link.
        RssStandIn.reply("GET_" + OBJECTS + "FixedNetworkLink", 200, "{\"objList\":[{\"resId\":\"l1\"}]}");
        LtpJobTest.relations("LtpInverseCarriedOnLtps");
        assertEquals("brs.resource.isused", code(() -> delete.checkLtpIsUsed(ID)));
    }

    @Test
    void operStateOfManualLinksFollowsBothEnds() throws Exception {
        RssStandIn.reply("PUT_" + OBJECTS + "FixedNetworkLink", 200, "[]");
        // State values: u1 "0", u2 "up", d1 "1"; x has no entry.
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200, "{\"objectstates\":[{\"id\":\"u1\",\"statevalue\":"
            + "\"0\"},{\"id\":\"u2\",\"statevalue\":\"up\"},{\"id\":\"d1\",\"statevalue\":\"1\"}]}");
        List<LinkMO> links = new ArrayList<>();
        // Expected results traced: l0 (u1,u2) is up, l1 (u1,d1) is down, l2 (u1,x) is "--" because
        // x has no state, and l3 (d1,u2) is down. So "0" and "up" both read as up, and one down
        // end makes the link down.
        for (String[] ends : new String[][] {{"u1", "u2"}, {"u1", "d1"}, {"u1", "x"}, {"d1", "u2"}}) {
            LinkMO link = new LinkMO();
            // Ids come from the list size before the add, giving l0 to l3.
            link.setId("l" + links.size());
            link.setAEnd(ends[0]);
            link.setZEnd(ends[1]);
            links.add(link);
        }
        LinkMO foreign = new LinkMO();
        foreign.setId("lf");
        // A link with owner 7 must stay out of the state POST checked below.
        foreign.setOwner("7");
        links.add(foreign);
        int from = RssStandIn.mark();
        RssStandIn.bean(LinkProxyBusiness.class).updates(links);
        assertEquals(Arrays.asList("up", "down", "--", "down"), Arrays.asList(links.get(0).getOperState(),
            links.get(1).getOperState(), links.get(2).getOperState(), links.get(3).getOperState()));
        String post = find(since(from), "POST", "states");
        assertTrue(post.contains("\"l0\"") && !post.contains("\"lf\""), post);
    }

    @Test
    void ltpDaoByIdsHonoursTheRecycleBinFlag() throws Exception {
        RssStandIn.reply("GET_" + LTP, 200, "{\"objList\":[" + port(ID, "ne2", "Ethernet", "UNI") + "]}");
        LtpJobTest.relations("LtpInverseCarriedOnLtps");
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200, "{}");
        LtpInvDao dao = RssStandIn.bean(LtpInvDao.class);
        int from = RssStandIn.mark();
        // With true the DAO must not add a deleteTime filter; with false the GET must carry an "is
        // null" condition.
        dao.queryMOsByIds(Arrays.asList(ID), true);
        String included = find(since(from), "GET", "FixedNetworkLTP");
        from = RssStandIn.mark();
        dao.queryMOsByIds(Arrays.asList(ID), false);
        String excluded = find(since(from), "GET", "FixedNetworkLTP");
        assertTrue(!included.contains("deleteTime\",\"caseSensitive") && excluded.contains("\"is null\""), included);
    }

    @Test
    void pagedFilterQueriesKeepTheRecycleBinChoiceOnEveryPage() throws Exception {
        // The first page is truncated with marker m1, so the DAO must make a second query for l2.
        RssStandIn.replies("POST_" + OBJECTS + "FixedNetworkLink_actions_query", "{\"isTruncated\":true,\"marker\":\"m1\","
            + "\"objList\":[{\"resId\":\"l1\"}]}", "{\"objList\":[{\"resId\":\"l2\"}]}");
        RssStandIn.reply("POST_" + OBJECTS + "FixedNetworkLink_actions_statistics", 200, "{\"count\":2}");
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200, "{}");
        // Runs the same paged query once including and once excluding the recycle bin.
        for (boolean include : new boolean[] {true, false}) {
            RssStandIn.server().reset();
            int from = RssStandIn.mark();
            assertEquals(2, RssStandIn.bean(LinkInvDao.class).queryAllMOByFilter(LinkJobTest.nameIs("L1"), include)
                .size());
            List<String> pages = new ArrayList<>();
            since(from).stream().filter(r -> r.get("path").endsWith("query")).forEach(r -> pages.add(r.get("body")));
            assertEquals(2, pages.size());
            for (String page : pages) {
                // split(...).length - 1 counts how often "is null" appears: each page must carry
                // it once when excluding and never when including, so the second page keeps the
                // choice.
                assertEquals(include ? 0 : 1, page.split("is null").length - 1, page);
            }
        }
    }

    @Test
    void virtualAggUpdateRelinksOnlyTheChangedMembers() throws Exception {
        // Stored relations: master m1 through r1 and slave s1 through r2. The update asks for
        // master m1 and slave s2.
        String rel = "{\"source_Instance_Id\":\"" + ID + "\",\"target_Instance_Id\":\"%s\",\"relation_Id\":\"%s\","
            + "\"role\":\"%s\"}";
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_LtpInverseCarriedOnLtps", 200, "{\"objList\":["
            + String.format(rel, "m1", "r1", "VirtualMaster") + "," + String.format(rel, "s1", "r2", "VirtualSlave") + "]}");
        LtpJobTest.relations("NeHasLtps");
        RssStandIn.reply("GET_" + LTP, 200, "{\"objList\":[" + port(ID, "ne1", "VirtualAggTP", "UNI") + ","
            + port("m1", "ne1", "Ethernet", "UNI") + "," + port("s2", "ne1", "Ethernet", "UNI") + "]}");
        RssStandIn.reply("GET__rest_resource_v3_instances_objects_FixedNetworkElement", 200,
            "{\"objList\":[{\"resId\":\"ne1\"}]}");
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200, "{}");
        RssStandIn.reply("PUT_" + LTP, 200, "[{\"resId\":\"" + ID + "\"}]");
        RssStandIn.reply("DELETE__rest_resource_v3_instances_relations_LtpInverseCarriedOnLtps_r2", 200, "");
        RssStandIn.reply("DELETE__rest_resource_v3_instances_relations_LtpInverseCarriedOnLtps_r1", 200, "");
        RssStandIn.reply("POST__rest_resource_v3_instances_relations", 200, "{\"result\":[]}");
        LogicalTerminationPointDO vtp = new LogicalTerminationPointDO();
        vtp.setMeID("ne1");
        vtp.setLogicalType("VirtualAggTP");
        vtp.setExtAttr("{\"masterObjects\":\"m1\",\"slaveObjects\":\"s2\",\"protectDetailType\":\"VRRP\"}");
        int from = RssStandIn.mark();
        RssStandIn.bean(LTPUpdateBusiness.class).updateLogicalTerminationPoint(ID, vtp);
        List<Map<String, String>> reqs = since(from);
        // Requires a GET on LtpInverseCarriedOnLtps whose encoded query holds the expected id
        // list.
        assertTrue(reqs.stream().anyMatch(r -> r.get("query").contains("%5B%22s1%22%5D") && r.get("method").equals("GET")
            && r.get("path").endsWith("LtpInverseCarriedOnLtps")), String.valueOf(reqs));
        // Slave s1 is dropped, so its relation r2 is deleted, while m1 stays because it is
        // unchanged.
        find(reqs, "DELETE", "LtpInverseCarriedOnLtps/r2");
        String added = find(reqs, "POST", "instances/relations");
        // Only the new slave s2 is posted; m1 must not be linked again.
        assertTrue(added.contains("\"s2\"") && !added.contains("\"m1\""), added);
    }

    /**
     * Each id evidently appears twice in the request text, so n ids split into 2n + 1 pieces, and
     * integer division by 2 gives n; 50 ids give 101 pieces and then 50.
     */
    static int ins(Map<String, String> req) throws Exception {
        return text(req).split("\"p").length / 2;
    }

    @Test
    void largeIdListsAreBatchedAndPagesFollowMarkers() throws Exception {
        List<String> ids = new ArrayList<>();
        // 120 ids named p0 to p119.
        for (int i = 0; i < 120; i++) {
            ids.add("p" + i);
        }
        RssStandIn.replies("GET_" + OBJECTS + "FixedNetworkLink", "{\"isTruncated\":true,\"marker\":\"m1\",\"objList\":"
            + "[{\"resId\":\"l1\"}]}", "{\"objList\":[{\"resId\":\"l2\"}]}");
        int from = RssStandIn.mark();
        assertEquals(4, RssStandIn.bean(LinkProxyBusiness.class).queryByLtp(ids, "include", null).size());
        List<Map<String, String>> reqs = since(from);
        // Requests traced: the first batch of 50 is paged twice (marker m1), then batches of 50
        // and 20 follow, so 50 + 50 + 20 = 120 ids are each queried once.
        assertEquals(Arrays.asList(50, 50, 50, 20), Arrays.asList(ins(reqs.get(0)), ins(reqs.get(1)), ins(reqs.get(2)),
            ins(reqs.get(3))));
        // The marker goes only on the follow-up page of the batch that was truncated; the next
        // batch starts without one.
        assertTrue(text(reqs.get(1)).contains("marker=m1") && !text(reqs.get(2)).contains("marker"), text(reqs.get(2)));

        List<String> nativeIds = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            nativeIds.add(String.format("native-link-%08d", i));
        }
        RssStandIn.reply("POST_" + OBJECTS + "FixedNetworkLink_actions_statistics", 200, "{\"count\":1}");
        from = RssStandIn.mark();
        RssStandIn.bean(LinkQueryByNativeBusiness.class).queryByNativeId(nativeIds, Arrays.asList("resId"));
        List<String> sent = new ArrayList<>();
        for (Map<String, String> req : since(from)) {
            java.util.regex.Matcher id = java.util.regex.Pattern.compile("native-link-\\d+").matcher(text(req));
            while (req.get("method").equals("GET") && id.find()) {
                sent.add(id.group());
            }
        }
        // 100 native ids must be sent once each and in order, across exactly two GETs.
        assertEquals(nativeIds, sent);
        assertEquals(2, since(from).stream().filter(r -> r.get("method").equals("GET")).count());

        RssStandIn.replies("GET_" + LTP, "{\"isTruncated\":true,\"marker\":\"m2\",\"objList\":[{\"resId\":\"p1\"}]}",
            "{\"objList\":[{\"resId\":\"p2\"}]}");
        from = RssStandIn.mark();
        // 41 NE ids give three requests: the first page, its m2 follow-up, then a batch that holds
        // p40, so the first batch stopped before p40.
        assertEquals(3, RssStandIn.bean(FixedNetworkLTPProxyImpl.class).queryLtpNameForNEs(ids.subList(0, 41)).size());
        reqs = since(from);
        assertEquals(3, reqs.size());
        assertTrue(text(reqs.get(1)).contains("marker=m2") && text(reqs.get(2)).contains("\"p40\""), text(reqs.get(2)));
    }
}
