/*
 * Drives the MEProtectGroup add, query and delete beans through replies laid on RssStandIn for the
 * VPNGatewayPSN object class and its relations. lay() clears everything and lays a full set of
 * replies, taking a sequence of replies for the group GET so a test can script what successive
 * lookups return. The tests check request bodies: a new group is posted with its NE relations
 * inline, a stored group is updated by PUT and gets only its missing relations posted, and an
 * update is refused when another group holds the NEs.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectGroupDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectUnitDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup.MEProtectGroupAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup.MEProtectGroupDeleteBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup.MEProtectGroupQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** NE protection groups through the MEProtectGroup* beans against the stand-in. */
class MeProtectGroupJobTest {
    /**
     * Reply key and request path for the same VPNGatewayPSN resource; the key is the method plus
     * the path with slashes turned into underscores.
     */
    static final String PG = "GET__rest_resource_v3_instances_objects_VPNGatewayPSN";

    static final String PG_PATH = "/rest/resource/v3/instances/objects/VPNGatewayPSN";

    /**
     * Group pg-1 whose nceRelation field is a string holding escaped JSON: one relation r1 to me-1
     * with role master.
     */
    static final String PG1 = "{\"objList\":[{\"resId\":\"pg-1\",\"name\":\"G1\",\"nceRelation\":\"[{\\\"relation_Id\\\":\\\"r1\\\","
        + "\\\"source_Instance_Id\\\":\\\"pg-1\\\",\\\"target_Instance_Id\\\":\\\"me-1\\\",\\\"role\\\":\\\"master\\\"}]\"}]}";

    static final String EMPTY = "{\"objList\":[]}";

    static MEProtectUnitDO unit(String me, String role) {
        MEProtectUnitDO unit = new MEProtectUnitDO();
        unit.setMeID(me);
        unit.setProtectRole(role);
        return unit;
    }

    static MEProtectGroupDO group(String id, MEProtectUnitDO... members) {
        MEProtectGroupDO group = new MEProtectGroupDO();
        group.setId(id);
        group.setName("G1");
        // Members are kept in the order given, which sets the order of the relations posted on
        // insert.
        group.setMembers(Arrays.asList(members));
        return group;
    }

    /**
     * pgReplies are queued for successive group GETs, so the first lookup gets the first reply and
     * so on.
     */
    static void lay(String... pgReplies) {
        RssStandIn.clear();
        RssStandIn.replies(PG, pgReplies);
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_VPNGatewayPSN_actions_query", 200, EMPTY);
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_VPNGatewayPSN_actions_statistics", 200, "{\"count\":1}");
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_VPNGatewayPSN", 200, "{\"result\":{\"object\":[{\"resId\":\"pg-9\"}]}}");
        RssStandIn.reply("PUT__rest_resource_v3_instances_objects_VPNGatewayPSN", 200, "[{\"resId\":\"pg-1\"}]");
        RssStandIn.reply("DELETE__rest_resource_v3_instances_objects_VPNGatewayPSN", 200, "{}");
        RssStandIn.reply("POST__rest_resource_v3_instances_relations", 200, "{\"result\":[{\"resId\":\"r2\"}]}");
        // Both NEs are replied with owner 7, so member lookups for me-1 and me-2 find them.
        RssStandIn.reply(NeJobTest.NE, 200, "{\"objList\":[{\"resId\":\"me-1\",\"ownerId\":7},{\"resId\":\"me-2\",\"ownerId\":7}]}");
    }

    @Test
    void insertsNewGroupsAndUpdatesStoredOnes() throws Exception {
        // No group is stored, so pg-9 goes down the insert path.
        lay(EMPTY);
        MEProtectGroupAddBusiness business = RssStandIn.bean(MEProtectGroupAddBusiness.class);
        business.batchAddProtectGroups(Arrays.asList(group("pg-9", unit("me-1", "master"), unit("me-2", "slave"))));
        String body = RssStandIn.last("POST", PG_PATH).get("body");
        assertTrue(body.contains("\"resId\":\"pg-9\"") && body.contains("\"name\":\"G1\""));
        // Each member becomes an inline relation named VPNGatewayPsnHasNEs with its role, in
        // member order.
        assertTrue(body.contains("\"relations\":[{\"attr\":{\"role\":\"master\"},\"target_Instance_Id\":\"me-1\","
            + "\"relation_Name\":\"VPNGatewayPsnHasNEs\"},"
            + "{\"attr\":{\"role\":\"slave\"},\"target_Instance_Id\":\"me-2\",\"relation_Name\":\"VPNGatewayPsnHasNEs\"}]"));

        // The first GET shows pg-1 as stored, and the second returns its relation to me-1, which
        // sends the same bean call down the update path.
        lay("{\"objList\":[{\"resId\":\"pg-1\",\"name\":\"G1\"}]}", PG1);
        int start = RssStandIn.mark();
        MEProtectGroupDO stored = group("pg-1", unit("me-1", "master"), unit("me-2", "slave"));
        stored.getMembers().forEach(unit -> unit.setGroupID("pg-1"));
        business.batchAddProtectGroups(Arrays.asList(stored));
        assertTrue(RssStandIn.last("PUT", PG_PATH).get("body").contains("\"resId\":\"pg-1\",\"name\":\"G1\""));
        // me-1 is already related as master, so only me-2 is posted, now with pg-1 as source.
        assertEquals("[{\"attr\":{\"role\":\"slave\"},\"source_Instance_Id\":\"pg-1\",\"target_Instance_Id\":\"me-2\","
            + "\"relation_Name\":\"VPNGatewayPsnHasNEs\"}]",
            RssStandIn.last("POST", "/rest/resource/v3/instances/relations").get("body"));
        // The update must not post the group object itself again.
        assertEquals(0, RssStandIn.to(start, "POST", PG_PATH).size());
    }

    @Test
    void updateRejectsMesHeldByAnotherGroup() throws Exception {
        lay("{\"objList\":[{\"resId\":\"pg-1\",\"name\":\"G1\"}]}", PG1);
        // The group query returns pg-2 next to pg-1, so the MEs count as held by another group.
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_VPNGatewayPSN_actions_query", 200,
            "{\"objList\":[{\"resId\":\"pg-1\"},{\"resId\":\"pg-2\"}]}");
        int start = RssStandIn.mark();
        MEProtectGroupDO stored = group("pg-1", unit("me-1", "master"), unit("me-2", "slave"));
        stored.getMembers().forEach(unit -> unit.setGroupID("pg-1"));

        assertThrows(BadParamException.class,
            () -> RssStandIn.bean(MEProtectGroupAddBusiness.class).batchAddProtectGroups(Arrays.asList(stored)));
        // The refusal comes before any relation is posted.
        assertEquals(0, RssStandIn.to(start, "POST", "/rest/resource/v3/instances/relations").size());
    }

    @Test
    void queriesByIdsByNesAndPagedThenDeletes() throws Exception {
        lay(PG1);
        MEProtectGroupQueryBusiness business = RssStandIn.bean(MEProtectGroupQueryBusiness.class);
        List<MEProtectGroupDO> byIds = business.queryProtectGroupByIds(Arrays.asList("pg-1"), new HashMap<>());
        // Members are parsed from the nceRelation string in PG1.
        assertEquals("me-1", byIds.get(0).getMembers().get(0).getMeID());
        assertEquals("master", byIds.get(0).getMembers().get(0).getProtectRole());
        // The query must ask for the nceRelation alias, because the members are built from that
        // field.
        assertTrue(RssStandIn.query(RssStandIn.lastRequest()).contains("\"alias\":\"nceRelation\""));

        business.getMEProtectGroupByMEIds(Arrays.asList("me-1", "me-2"), new HashMap<>());
        // The NE lookup walks VPNGatewayPsnHasNEs inward from FixedNetworkElement for both ids in
        // one request.
        assertTrue(RssStandIn.lastRequest().get("body").contains(
            "\"condition\":{\"sourceIds\":[\"me-1\",\"me-2\"],\"sourceClassName\":\"FixedNetworkElement\","
                + "\"relationships\":[{\"relationNames\":[\"VPNGatewayPsnHasNEs\"],\"direction\":\"in\""));

        Map<String, String> params = new HashMap<>();
        params.put("name", "G1");
        PageResult<MEProtectGroupDO> page = business.batchQuery(params);
        // The total comes from the statistics reply, whose count is 1.
        assertEquals(1, page.getTotalNum());
        assertEquals("G1", page.getPageObj().get(0).getName());

        RssStandIn.bean(MEProtectGroupDeleteBusiness.class).deleteProtectGroup("pg-1");
        Map<String, String> delete = RssStandIn.lastRequest();
        assertEquals(PG_PATH, delete.get("path"));
        // The delete must be the bean's last request and go to the group path.
        NeJobTest.assertDeleted(delete, "pg-1");
    }
}
