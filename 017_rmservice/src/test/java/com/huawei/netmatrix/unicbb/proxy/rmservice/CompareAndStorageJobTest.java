/*
 * Checks how CompareAndStorageBusiness.addMeAndLtp merges adapter data for an NE and its LTPs into
 * the resource store, using canned HTTP replies registered on RssStandIn. replies() resets the
 * replies and registers them before each test. Each test then takes a mark in the request log,
 * runs the bean, and reads back only the requests made after that mark, filtered by method and
 * path. One test covers an NE merge together with an LTP update, an LTP add and an LTP soft
 * delete. The other passes an empty adapter map and expects the NE itself to be marked deleted.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.LTP;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.NE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.CompareAndStorageBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.TaskResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Sync an NE and its LTPs with adapter data. */
class CompareAndStorageJobTest {
    /**
     * A single untruncated page with no objects, used wherever a lookup should find nothing.
     */
    private static final String EMPTY = "{\"isTruncated\":false,\"objList\":[]}";

    @BeforeEach
    void replies() {
        // Clearing first keeps replies and recorded requests from an earlier test out of this one.
        // Reply keys are the method, an underscore, then the path with slashes turned into
        // underscores, which is why assertions convert NE and LTP back with replace('_', '/').
        RssStandIn.clear();
        // The stored NE is named NE1; the first test expects the returned object to keep that name
        // even though the adapter sends NE1-new.
        RssStandIn.reply("GET_" + NE, 200,
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"ne-1\",\"name\":\"NE1\",\"ownerId\":7}]}");
        RssStandIn.reply("PUT_" + NE, 200, "[{\"resId\":\"ne-1\"}]");
        RssStandIn.reply("PUT_" + LTP, 200, "[{\"resId\":\"p1\"}]");
        RssStandIn.reply("POST_" + LTP, 200, "{\"result\":{\"object\":[{\"resId\":\"p3\"}]}}");
        // Count replies for LTP statistics queries.
        RssStandIn.reply("POST_" + LTP + "_actions_statistics", 200, "{\"count\":2}");
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200, "{\"objectstates\":[]}");
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_LtpInverseCarriedOnLtps", 200, EMPTY);
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_FDHasNEs", 200, EMPTY);
    }

    @Test
    void neMergedLtpsUpdatedAddedAndSoftDeleted() throws Exception {
        String p1 = "{\"resId\":\"p1\",\"name\":\"GE1\",\"owner\":\"7\",\"refParentNE\":\"ne-1\",\"refTrunkLTP\":\"lag-1\"}";
        String p2 = "{\"resId\":\"p2\",\"name\":\"GE2\",\"owner\":\"7\",\"refParentNE\":\"ne-1\"}";
        // the NE's LTPs, then the existence checks of p1 (update) and p3 (add), then p2 read for the delete
        RssStandIn.replies("GET_" + LTP, "{\"isTruncated\":false,\"objList\":[" + p1 + "," + p2 + "]}",
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"p1\"}]}", EMPTY,
            "{\"isTruncated\":false,\"objList\":[" + p2 + "]}");
        // The adapter NE carries id "other", but the expected PUT targets ne-1, so the id passed
        // to addMeAndLtp decides which NE is merged.
        Map<String, Object> ne = new HashMap<>();
        ne.put("id", "other");
        ne.put("name", "NE1-new");
        Map<String, Object> ltp1 = new HashMap<>();
        ltp1.put("id", "p1");
        ltp1.put("name", "GE1-new");
        ltp1.put("ipAddress", "10.0.0.1");
        Map<String, Object> ltp3 = new HashMap<>();
        ltp3.put("id", "p3");
        ltp3.put("name", "GE3");
        // ltp3 names ne-9 as its NE, yet the expected POST body sets refParentNE to ne-1 and links
        // it from ne-1 by NeHasLtps.
        ltp3.put("meID", "ne-9");
        Map<String, Object> adapter = new HashMap<>();
        adapter.put("ne", ne);
        adapter.put("ltp", Arrays.asList(ltp1, ltp3));
        // Later to(mark, ...) calls see only requests sent from this point on.
        int mark = RssStandIn.mark();

        TaskResult<ManagedElementDO> result = RssStandIn.bean(CompareAndStorageBusiness.class).addMeAndLtp("ne-1", adapter);

        assertTrue(result.isSuccessful());
        assertEquals("NE1", result.getObj().getName());
        List<Map<String, String>> nePuts = RssStandIn.to(mark, "PUT", NE.replace('_', '/'));
        assertEquals(1, nePuts.size());
        assertTrue(nePuts.get(0).get("body").startsWith("[{\"resId\":\"ne-1\",\"name\":\"NE1-new\""));
        List<Map<String, String>> puts = RssStandIn.to(mark, "PUT", LTP.replace('_', '/'));
        // The first three PUTs for p1 must arrive in this order: its stored refTrunkLTP, then
        // refParentLTP cleared to null, then the adapter's ipAddress written as IP.addrv4.
        assertEquals(Arrays.asList("[{\"resId\":\"p1\",\"refTrunkLTP\":\"lag-1\"}]", "[{\"resId\":\"p1\",\"refParentLTP\":null}]",
            "[{\"resId\":\"p1\",\"IP.addrv4\":\"10.0.0.1\"}]"),
            Arrays.asList(puts.get(0).get("body"), puts.get(1).get("body"), puts.get(2).get("body")));
        // The fourth PUT carries the adapter's new name for p1.
        assertTrue(puts.get(3).get("body").contains("\"resId\":\"p1\",\"name\":\"GE1-new\""), puts.get(3).get("body"));
        // p2 is stored but missing from the adapter list, so it is soft deleted with a PUT whose
        // deleteTime must be a positive number with no leading zero.
        assertTrue(puts.get(4).get("body").matches("\\[\\{\"resId\":\"p2\",\"name\":\"GE2\",\"deleteTime\":[1-9]\\d*,.*"),
            puts.get(4).get("body"));
        assertEquals(5, puts.size());
        String add = RssStandIn.to(mark, "POST", LTP.replace('_', '/')).get(0).get("body");
        assertTrue(add.contains("{\"resId\":\"p3\",\"name\":\"GE3\"") && add.contains("\"refParentNE\":\"ne-1\"}"), add);
        assertTrue(add.contains("\"relations\":[{\"source_Instance_Id\":\"ne-1\",\"relation_Name\":\"NeHasLtps\"}]"), add);
    }

    @Test
    void emptyAdapterDataMovesTheNeToTheRecycleBin() throws Exception {
        // With no stored LTPs and no adapter data, there is nothing to compare, and only the NE is
        // affected.
        RssStandIn.reply("GET_" + LTP, 200, EMPTY);
        int mark = RssStandIn.mark();

        TaskResult<ManagedElementDO> result = RssStandIn.bean(CompareAndStorageBusiness.class)
            .addMeAndLtp("ne-1", Collections.emptyMap());

        assertEquals("ne-1", result.getObj().getId());
        List<Map<String, String>> puts = RssStandIn.to(mark, "PUT", NE.replace('_', '/'));
        assertEquals(1, puts.size());
        assertTrue(puts.get(0).get("body").matches(".*\"resId\":\"ne-1\".*\"deleteTime\":[1-9]\\d*.*"), puts.get(0).get("body"));
        // The LTP lookup is filtered on refParentNE equal to ne-1.
        assertTrue(RssStandIn.query(RssStandIn.to(mark, "GET", LTP.replace('_', '/')).get(0))
            .contains("{\"name\":\"refParentNE\",\"value\":\"ne-1\""));
    }
}
