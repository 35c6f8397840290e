/*
 * Exercises the link inventory classes against replies registered on RssStandIn, then checks the
 * HTTP requests they sent. setUp gives the three link object types the same list and update
 * replies, and adds port, state and id-mapping replies, so each test starts from one stored link
 * between ports a1 and z1. Each test calls RssStandIn.mark() before acting and reads the requests
 * sent after that point with since. It matches them by method and path suffix through
 * LtpJobTest.find. A test that needs other data registers a new reply under the same key after
 * setUp.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.LtpJobTest.find;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.LtpJobTest.text;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.LTP;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.OBJECTS;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.since;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.IGPLinkInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkComposeDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkManagementDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkOperateStatusBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.TeLinkComInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink.LinkAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink.LinkDeleteBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink.LinkGetBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink.LinkUpdateBusiness;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LinkInvDaoJobTest {
    /**
     * resId of the single stored link in LINKS. Tests use it as the id to query, update, delete
     * and recover, and as the source of the relations in the batch-add test.
     */
    static final String LINK_ID = "22222222-2222-2222-2222-222222222222";

    /**
     * One link with A end a1 on ne1 and Z end z1 on ne2. The port reply in setUp uses the same
     * port ids and parent NEs, so an endpoint lookup during add finds both ports.
     */
    static final String LINKS = "{\"objList\":[{\"resId\":\"" + LINK_ID + "\",\"name\":\"L1\",\"refAEndLTP\":\"a1\","
        + "\"refZEndLTP\":\"z1\",\"refAEndNE\":\"ne1\",\"refZEndNE\":\"ne2\"}]}";

    @BeforeEach
    void setUp() {
        RssStandIn.context();
        RssStandIn.clear();
        for (String type : Arrays.asList("FixedNetworkLink", "TELink", "IGPLink")) {
            RssStandIn.reply("GET_" + OBJECTS + type, 200, LINKS);
            // Every update reply echoes LINK_ID as the resId of the written object.
            RssStandIn.reply("PUT_" + OBJECTS + type, 200, "[{\"resId\":\"" + LINK_ID + "\"}]");
        }
        // The creation reply returns resId "new", which the add test expects back as the "id" of
        // its result map.
        RssStandIn.reply("POST_" + OBJECTS + "FixedNetworkLink", 200, "{\"result\":{\"object\":[{\"resId\":\"new\"}]}}");
        RssStandIn.reply("GET_" + LTP, 200, "{\"objList\":[{\"resId\":\"a1\",\"refParentNE\":\"ne1\",\"logicalType\":"
            + "\"Ethernet\"},{\"resId\":\"z1\",\"refParentNE\":\"ne2\",\"logicalType\":\"Ethernet\"}]}");
        // Both ports report "up" but the link itself reports "down"; the get test expects
        // operState "down", which can only come from the link's own entry.
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200, "{\"objectstates\":[{\"id\":\"a1\","
            + "\"statevalue\":\"up\"},{\"id\":\"z1\",\"statevalue\":\"up\"},{\"id\":\"" + LINK_ID
            + "\",\"statevalue\":\"down\"}]}");
        RssStandIn.reply("POST__rest_statemonitorservice_v1_states", 200, "{\"result\":\"success\"}");
        RssStandIn.reply("POST__rest_idmappingservice_v1_ids_actions_query", 200, "{\"idMappings\":[]}");
        RssStandIn.reply("POST__rest_idmappingservice_v1_ids_actions_create", 200, "{}");
    }

    /**
     * Builds a link whose ends and NEs match LINKS, with logical type "fiberLink". The add test
     * expects "Fiber" in the create body, and the lowercase "fiberLink" does not contain that on
     * its own.
     */
    static TopologicalLinkDO link(String id) {
        TopologicalLinkDO link = new TopologicalLinkDO();
        link.setId(id);
        link.setName("L1");
        link.setaEnd("a1");
        link.setzEnd("z1");
        link.setaEndME("ne1");
        link.setzEndME("ne2");
        link.setLogicalType("fiberLink");
        return link;
    }

    @Test
    void linkAddChecksPortsCreatesWithLinkPortAndPushesState() throws Exception {
        // Two bodies under one key: the test relies on the first list lookup seeing no stored link
        // and a later one seeing LINKS.
        RssStandIn.replies("GET_" + OBJECTS + "FixedNetworkLink", "{\"objList\":[]}", LINKS);
        int from = RssStandIn.mark();
        Object added = RssStandIn.bean(LinkAddBusiness.class).add(link("33333333-3333-3333-3333-333333333333"));
        assertEquals("new", ((Map<?, ?>) added).get("id"));
        List<Map<String, String>> reqs = since(from);
        String ports = find(reqs, "GET", "FixedNetworkLTP");
        // The port check must ask for both ends by id and request their refParentNE field.
        assertTrue(ports.contains("\"a1\"") && ports.contains("\"z1\"") && ports.contains("\"refParentNE\""), ports);
        String post = find(reqs, "POST", "objects/FixedNetworkLink");
        // The create body must carry LinkPort relations with roles A and Z.
        assertTrue(post.contains("LinkPort") && post.contains("\"A\"") && post.contains("\"Z\"")
            && post.contains("Fiber"), post);
        String state = find(reqs, "POST", "states");
        // The state push must name the new link's id with statevalue "0".
        assertTrue(state.contains("33333333-3333-3333-3333-333333333333") && state.contains("\"statevalue\":\"0\""), state);
    }

    @Test
    void linkBatchAddUpdatesAStoredLinkAndMovesOnlyItsChangedEnd() throws Exception {
        // Template for one relation entry. It is escaped twice because it sits as a JSON string
        // inside the string value of nceRelation.
        String rel = "{\\\"source_Instance_Id\\\":\\\"" + LINK_ID + "\\\",\\\"target_Instance_Id\\\":\\\"%s\\\","
            + "\\\"relation_Id\\\":\\\"%s\\\",\\\"role\\\":\\\"%s\\\"}";
        // Stored relations: r1 ties the A end to a0 and r2 ties the Z end to z1. link(LINK_ID) has
        // ends a1 and z1, so only the A end differs.
        RssStandIn.reply("GET_" + OBJECTS + "FixedNetworkLink", 200, LINKS.replace("\"name\"", "\"nceRelation\":\"["
            + String.format(rel, "a0", "r1", "A") + "," + String.format(rel, "z1", "r2", "Z") + "]\",\"name\""));
        RssStandIn.reply("DELETE__rest_resource_v3_instances_relations_LinkPort_r1", 200, "");
        RssStandIn.reply("POST__rest_resource_v3_instances_relations", 200, "{\"result\":[]}");
        int from = RssStandIn.mark();
        RssStandIn.bean(LinkAddBusiness.class).batchAdd(Arrays.asList(link(LINK_ID)));
        List<Map<String, String>> reqs = since(from);
        assertTrue(find(reqs, "PUT", "FixedNetworkLink").contains(LINK_ID));
        // find throws if the stale A relation r1 was not deleted.
        find(reqs, "DELETE", "relations/LinkPort/r1");
        String added = find(reqs, "POST", "instances/relations");
        // The one relation posted is for a1 with role A; z1 is unchanged and must not appear.
        assertTrue(added.contains("\"a1\"") && added.contains("\"A\"") && !added.contains("z1"), added);
        // r2 still matches the Z end, so no request may target it.
        assertTrue(reqs.stream().noneMatch(r -> r.get("path").endsWith("r2")));
    }

    @Test
    void linkGetUpdateDeleteAndRecoverMoveThroughRecycleBin() throws Exception {
        int from = RssStandIn.mark();
        Map<String, String> para = new HashMap<>();
        para.put("ids", LINK_ID);
        TopologicalLinkDO got = RssStandIn.bean(LinkGetBusiness.class).batchQuery(para).getPageObj().get(0);
        assertEquals("a1", got.getaEnd());
        // "down" is the link's own state from setUp's state reply.
        assertEquals("down", got.getOperState());
        RssStandIn.reply("POST_" + OBJECTS + "FixedNetworkLink_actions_query", 200, LINKS);
        RssStandIn.reply("POST_" + OBJECTS + "FixedNetworkLink_actions_statistics", 200, "{\"count\":5}");
        // The graph reply reuses the array part of LINKS. Cutting at the first '[' keeps the
        // trailing "]}", which closes the array and the object, so the body stays valid JSON.
        RssStandIn.reply("POST__rest_resource_v3_instances_graph_query", 200, "{\"totalNum\":4,\"queryId\":\"q1\","
            + "\"isTruncated\":true,\"data\":" + LINKS.substring(LINKS.indexOf('[')));
        Map<String, String> byFd = new HashMap<>();
        byFd.put("fdID", "fd1");
        // With fdID the total is the statistics count 5, not the one row in the query reply.
        assertEquals(5, RssStandIn.bean(LinkGetBusiness.class).batchQuery(byFd).getTotalNum());
        String fdQuery = find(since(from), "POST", "FixedNetworkLink/actions/query");
        // The FD query must walk FDHasNEs, NeHasLtps and LinkPort and name fd1.
        assertTrue(fdQuery.contains("\"fd1\"") && fdQuery.contains("FDHasNEs") && fdQuery.contains("NeHasLtps")
            && fdQuery.contains("LinkPort"), fdQuery);
        Map<String, String> byNcd = new HashMap<>();
        byNcd.put("ncdID", "ncd1");
        // With ncdID the marker is the queryId "q1" from the graph reply.
        assertEquals("q1", RssStandIn.bean(LinkGetBusiness.class).batchQuery(byNcd).getMarker());
        assertTrue(find(since(from), "POST", "graph/query").contains("\"ncdId\":\"ncd1\""));
        // The test expects exactly two PUTs: first a deleteTime other than 0, then a recovery that
        // writes deleteTime 0.
        RssStandIn.bean(LinkDeleteBusiness.class).deleteToRecycleBin(LINK_ID);
        RssStandIn.bean(LinkUpdateBusiness.class).recoverFromRecycleBin("FixedNetworkLink", LINK_ID);
        List<Map<String, String>> puts = new java.util.ArrayList<>();
        since(from).stream().filter(r -> r.get("method").equals("PUT")).forEach(puts::add);
        assertEquals(2, puts.size(), String.valueOf(puts));
        assertTrue(puts.get(0).get("body").contains("\"deleteTime\":") && !puts.get(0).get("body")
            .contains("\"deleteTime\":0"), puts.get(0).get("body"));
        assertTrue(puts.get(1).get("body").contains("\"deleteTime\":0"), puts.get(1).get("body"));
    }

    @Test
    void linkDaosReadWriteAndComposeLinksWithTeLinks() throws Exception {
        int from = RssStandIn.mark();
        LinkInvDao dao = RssStandIn.bean(LinkInvDao.class);
        LinkMO mo = dao.queryById(LINK_ID, true, false);
        assertEquals("z1", mo.getZEnd());
        mo.setName("L2");
        dao.updateMO(mo);
        assertTrue(find(since(from), "PUT", "FixedNetworkLink").contains("L2"));
        // No assertion follows; deleteMO only has to finish without throwing.
        dao.deleteMO(LINK_ID);

        LinkMO cross = new LinkMO();
        cross.setAEnd("a1");
        cross.setZEnd("z1");
        cross.setLogicalType("crosslayerLink");
        int before = RssStandIn.mark();
        RssStandIn.bean(LinkManagementDao.class).addOrRecoverCrossDomainLink(Arrays.asList(cross));
        // The first request after the mark must refer to refAEndLTP; a create POST must follow.
        assertTrue(text(since(before).get(0)).contains("refAEndLTP"));
        find(since(before), "POST", "objects/FixedNetworkLink");

        // The FixedNetworkLink and TELink list replies each hold one link, and the combined result
        // is expected to have 2 entries.
        assertEquals(2, LinkComposeDao.queryLinkAndTeLinkByIds(Arrays.asList(LINK_ID)).size());
        // A count of 1 per type is registered, and the combined param query is expected to return
        // 2.
        RssStandIn.reply("POST_" + OBJECTS + "FixedNetworkLink_actions_statistics", 200, "{\"count\":1}");
        RssStandIn.reply("POST_" + OBJECTS + "TELink_actions_statistics", 200, "{\"count\":1}");
        assertEquals(2, LinkComposeDao.queryLinkAndTeLinkByParam(new HashMap<>()).size());
        // This IGP reply uses its own field names, aEndLtpId and ownerId, not those of LINKS.
        // queryMOById must still expose a1 as the A end.
        RssStandIn.reply("GET_" + OBJECTS + "IGPLink", 200, "{\"objList\":[{\"resId\":\"" + LINK_ID + "\",\"aEndLtpId\":\"a1\",\"ownerId\":7}]}");
        assertEquals("a1", RssStandIn.bean(IGPLinkInvDao.class).queryMOById(LINK_ID).getAEnd());
        // Registered under the instance path ending in ownerId 7 from the IGP reply;
        // queryCtrlByIgpLinkId must return the name "c7" from it.
        RssStandIn.reply("GET__rest_ies_systemaccesspoint_v1_instance_7", 200, "{\"systemId\":\"7\",\"name\":\"c7\"}");
        assertEquals("c7", RssStandIn.bean(IGPLinkInvDao.class).queryCtrlByIgpLinkId(LINK_ID).getName());
        RssStandIn.reply("POST_" + OBJECTS + "TELink_actions_query", 200, LINKS.replace("\"L1\"", "\"L1\",\"layerRate\":\"TE1\""));
        RssStandIn.reply("POST_" + OBJECTS + "TELink_actions_statistics", 200, "{\"count\":1}");
        assertEquals("TE1", RssStandIn.bean(TeLinkComInvDao.class).queryMOById(LINK_ID, false).getLayerRate());
        assertEquals("a1", RssStandIn.bean(TeLinkComInvDao.class).queryMOById(LINK_ID, false).getAEnd());
        // mo still has LINK_ID, whose entry in the state reply is "down".
        assertEquals("down", LinkOperateStatusBusiness.queryLinkMOsState("FixedNetworkLink.operateState",
            Arrays.asList(mo)).get(0).getOperState());
        assertTrue(find(since(before), "GET", "objects/TELink").contains(LINK_ID));
        assertTrue(find(since(before), "GET", "objects/IGPLink").contains(LINK_ID));
    }
}
