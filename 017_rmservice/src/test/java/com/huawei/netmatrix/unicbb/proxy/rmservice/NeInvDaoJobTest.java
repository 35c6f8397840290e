/*
 * Checks the NE inventory DAOs and the recycle-bin recovery business by the bodies and queries
 * they send. layNe resets the reply table and lays replies for the NE, its count, FD relations,
 * LTPs, links, gateways, state monitoring and the NE write paths. Each test therefore overrides
 * only the replies it cares about. The add test follows the id the DAO creates through the
 * id-mapping request into the NE POST and the state POST.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.last;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.NeInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.NeInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement.SuperMEUpdateBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The NE inventory DAOs (NeInvQueryDao, NeInvDao and the SuperME* businesses) against the stand-in. */
class NeInvDaoJobTest {
    /**
     * One NE with a nonzero deleteTime and native id nat-1, used where an existing NE is needed.
     */
    static final String ME1 = "{\"objList\":[{\"resId\":\"me-1\",\"name\":\"NE1\",\"nativeId\":\"nat-1\",\"deleteTime\":5}]}";

    static final String EMPTY = "{\"objList\":[]}";

    /**
     * Clears every earlier reply first, so a caller sees only this set plus whatever it lays
     * afterwards. neReply becomes the body of the NE GET.
     */
    static void layNe(String neReply) {
        RssStandIn.clear();
        RssStandIn.reply(NeJobTest.NE, 200, neReply);
        // A count of 1 matches the single object in ME1, which the page test asserts as the total.
        RssStandIn.reply(NeJobTest.COUNT, 200, "{\"count\":1}");
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_FDHasNEs", 200, EMPTY);
        RssStandIn.reply("GET__rest_resource_v3_instances_objects_FixedNetworkLTP", 200, EMPTY);
        RssStandIn.reply("GET__rest_resource_v3_instances_objects_FixedNetworkLink", 200, EMPTY);
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_VPNGatewayPSN_actions_query", 200, EMPTY);
        // The NE PUT and DELETE answer success so that update, recycle and delete can run to the
        // end.
        RssStandIn.reply("PUT__rest_resource_v3_instances_objects_FixedNetworkElement", 200, "[{\"resId\":\"me-1\"}]");
        RssStandIn.reply("DELETE__rest_resource_v3_instances_objects_FixedNetworkElement", 200, "{}");
        RssStandIn.reply("POST__rest_statemonitorservice_v1_states", 200, "{\"result\":\"success\"}");
        // The state GET gives me-1 a commuState of 1. The page test expects this lookup to be the
        // last request of the page query.
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200,
            "{\"objectstates\":[{\"id\":\"me-1\",\"statetype\":\"FixedNetworkElement.commuState\",\"statevalue\":\"1\"}]}");
    }

    @Test
    void addsWithMappedIdAndNotifiesState() throws Exception {
        // An empty NE list and an empty id-mapping reply leave the DAO to create a new id for
        // nat-1.
        layNe(EMPTY);
        RssStandIn.reply("POST__rest_idmappingservice_v1_ids_actions_query", 200, "{\"idMappings\":[]}");
        RssStandIn.reply("POST__rest_idmappingservice_v1_ids_actions_create", 200, "{}");
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_FixedNetworkElement", 200,
            "{\"result\":{\"object\":[{\"resId\":\"me-new\"}]}}");
        NetworkElementMO ne = new NetworkElementMO();
        ne.setName("NE1");
        ne.setNativeID("nat-1");
        ne.setOperState("up");

        RssStandIn.bean(NeInvDao.class).addMO(Arrays.asList(ne));

        String created = last("POST", "/rest/idmappingservice/v1/ids/actions/create").get("body");
        // Pulls the generated id out of the mapping create body. The same id must appear as resId
        // in the NE POST and as id in the state POST.
        String id = created.replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        assertTrue(created.contains("\"nativeId\":\"nat-1\""));
        assertTrue(last("POST", "/rest/resource/v3/instances/objects/FixedNetworkElement").get("body")
            .contains("{\"object\":{\"resId\":\"" + id + "\",\"name\":\"NE1\""));
        assertTrue(last("POST", "/rest/statemonitorservice/v1/states").get("body").contains("\"id\":\"" + id + "\""));
    }

    @Test
    void updatesRecyclesDeletesAndPages() throws Exception {
        layNe(ME1);
        NeInvDao dao = RssStandIn.bean(NeInvDao.class);
        NetworkElementMO ne = new NetworkElementMO();
        ne.setUuid("me-1");
        ne.setName("NE1b");
        // updateMO PUTs the new name, and the request it sends after that also carries id me-1.
        dao.updateMO(ne);
        assertTrue(last("PUT", "/rest/resource/v3/instances/objects/FixedNetworkElement").get("body")
            .contains("\"name\":\"NE1b\""));
        assertTrue(RssStandIn.lastRequest().get("body").contains("\"id\":\"me-1\""));

        // Deleting by list recycles: the NE is PUT with a numeric deleteTime, not DELETEd.
        dao.deleteMO(Arrays.asList("me-1"));
        assertTrue(last("PUT", "/rest/resource/v3/instances/objects/FixedNetworkElement").get("body")
            .matches("\\[\\{\"resId\":\"me-1\",.*\"deleteTime\":\\d+.*"));

        // Recovery gets an LTP count of 0 and an empty LTP PUT reply. It must end with an NE PUT
        // that resets deleteTime to exactly 0.
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_FixedNetworkLTP_actions_statistics", 200, "{\"count\":0}");
        RssStandIn.reply("PUT__rest_resource_v3_instances_objects_FixedNetworkLTP", 200, "[]");
        RssStandIn.bean(SuperMEUpdateBusiness.class).recoverFromRecycleBin("FixedNetworkElement", "me-1");
        assertTrue(last("PUT", "/rest/resource/v3/instances/objects/FixedNetworkElement").get("body")
            .matches("\\[\\{\"resId\":\"me-1\",.*\"deleteTime\":0[,}].*"));

        // Deleting by a single id is permanent: a DELETE with ids=["me-1"] and deletePolicy=1.
        dao.deleteMO("me-1");
        NeJobTest.assertDeleted(RssStandIn.lastRequest(), "me-1");

        Map<String, String> params = new HashMap<>();
        params.put("limit", "10");
        PageResult<NetworkElementMO> page = RssStandIn.bean(NeInvQueryDao.class).queryPageMOByParam(params);
        assertEquals(1, page.getTotalNum());
        assertEquals("nat-1", page.getPageObj().get(0).getNativeID());
        // Parameter order in the query is not fixed, so when statetypes comes first it is moved
        // behind ids before comparing. If ids already comes first, the regex does not match and
        // the text stays as it is.
        assertEquals("ids=me-1&statetypes=FixedNetworkElement.commuState",
            RssStandIn.query(RssStandIn.lastRequest()).replaceAll("(statetypes=[^&]*)&(ids=.*)", "$2&$1"));

        RssStandIn.reply("POST__rest_resource_v3_instances_objects_FixedNetworkElement_actions_query", 200, ME1);
        // Physical NE ids go out as numbers. Each expected value is the first part times 65536
        // plus the second, so 2-5 gives 131077 and 2-6 gives 131078.
        assertEquals(1, RssStandIn.bean(NeInvQueryDao.class).queryNeByPhyNeIDs(Arrays.asList("2-5", "2-6"), params).size());
        assertTrue(last("POST", "/rest/resource/v3/instances/objects/FixedNetworkElement/actions/query").get("body")
            .contains("{\"name\":\"Qx.physicalId\",\"value\":[131077,131078]"));
    }
}
