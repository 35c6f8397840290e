/*
 * Covers the network control domain read, write, soft-delete and default-creation paths through
 * NCDResourceImpl and the NCD business beans, with replies laid on RssStandIn. lay() clears the
 * recorded state and lays replies for the NCD object, its statistics, the NCDHasNEs relation from
 * ncd-1 to me-1 through r1, relation create and delete, object PUT and POST, and id mapping. Only
 * the NCD GET reply changes between calls. The last test holds the controller's lock itself to
 * show that default creation waits for it before touching NCD objects.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.distributedlock.PessimisticLock;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.NetworkControlDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd.NCDAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd.NCDGetBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd.NCDUpdateBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.impl.NCDResourceImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** Network control domains through NCDResourceImpl and NCDAddBusiness against the stand-in and Redis. */
class NcdJobTest {
    /**
     * The class name is spelled NetworkControllDomain in every key and path; it must match what
     * the beans request.
     */
    static final String NCD = "GET__rest_resource_v3_instances_objects_NetworkControllDomain";

    static final String NCD_PATH = "/rest/resource/v3/instances/objects/NetworkControllDomain";

    static final String NCD1 = "{\"objList\":[{\"resId\":\"ncd-1\",\"name\":\"N1\"}]}";

    static void lay(String ncdReply) {
        RssStandIn.clear();
        RssStandIn.reply(NCD, 200, ncdReply);
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_NetworkControllDomain_actions_statistics", 200,
            "{\"count\":1}");
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_NCDHasNEs", 200,
            "{\"objList\":[{\"source_Instance_Id\":\"ncd-1\",\"target_Instance_Id\":\"me-1\",\"relation_Id\":\"r1\"}]}");
        RssStandIn.reply("POST__rest_resource_v3_instances_relations", 200, "{\"result\":[{\"resId\":\"r2\"}]}");
        RssStandIn.reply("DELETE__rest_resource_v3_instances_relations_NCDHasNEs_r1", 200, "{}");
        RssStandIn.reply("PUT__rest_resource_v3_instances_objects_NetworkControllDomain", 200, "[{\"resId\":\"ncd-1\"}]");
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_NetworkControllDomain", 200,
            "{\"result\":{\"object\":[{\"resId\":\"ncd-9\"}]}}");
        RssStandIn.reply("POST__rest_idmappingservice_v1_ids_actions_query", 200, "{\"idMappings\":[]}");
        RssStandIn.reply("POST__rest_idmappingservice_v1_ids_actions_create", 200, "{}");
    }

    @Test
    void pagesAndGetsByIdAndByNe() throws Exception {
        lay(NCD1);
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_NetworkControllDomain_actions_query", 200, NCD1);
        NCDResourceImpl impl = RssStandIn.bean(NCDResourceImpl.class);

        // With no NE id, getNcds returns a page; the cast is unchecked because the method's return
        // type is wider.
        PageResult<NetworkControlDomainDO> page = (PageResult<NetworkControlDomainDO>) impl.getNcds(null, new HashMap<>());
        assertEquals(1, page.getTotalNum());
        assertEquals(Arrays.asList("me-1"), page.getPageObj().get(0).getManagementElementIDs());
        // The page query filters by the ids taken from the listing.
        assertTrue(RssStandIn.query(RssStandIn.lastRequest()).contains("\"value\":[\"ncd-1\"]"));

        // With an NE id, the result is a map of lists; this test reads only its first value.
        Map<String, List<NetworkControlDomainDO>> byNe =
            (Map<String, List<NetworkControlDomainDO>>) impl.getNcds("me-1", new HashMap<>());
        assertEquals("N1", byNe.values().iterator().next().get(0).getName());
        assertTrue(RssStandIn.last("POST", NCD_PATH + "/actions/query").get("body").contains(
            "\"sourceIds\":[\"me-1\"],\"sourceClassName\":\"FixedNetworkElement\","
                + "\"relationships\":[{\"relationNames\":[\"NCDHasNEs\"],\"direction\":\"in\""));

        assertEquals("N1", impl.getNCDById("ncd-1", new HashMap<>()).get("networkControlDomain").getName());

        NCDGetBusiness get = RssStandIn.bean(NCDGetBusiness.class);
        assertEquals("N1", get.queryNCDByName(Arrays.asList("N1"), "exclude").get(0).getName());
        // "exclude" becomes a deleteTime equal to "0" condition in the query.
        assertTrue(RssStandIn.query(RssStandIn.lastRequest()).contains("{\"name\":\"deleteTime\",\"value\":\"0\""));
    }

    @Test
    void addsUpdatesWithRelationDiffDeletesAndRecovers() throws Exception {
        lay("{\"objList\":[]}");
        NCDResourceImpl impl = RssStandIn.bean(NCDResourceImpl.class);
        Map<String, Object> added = impl.addNCD("{\"networkControlDomain\":{\"name\":\"N2\"}}");
        Map<String, String> post = RssStandIn.last("POST", NCD_PATH);
        // The id returned by addNCD must be the resId in the POST body.
        String id = (String) ((Map<String, Object>) added.get("networkControlDomain")).get("id");
        assertTrue(post.get("body").contains("\"resId\":\"" + id + "\",\"name\":\"N2\""));

        lay(NCD1);
        // Moving the NCD from me-1 to me-2 deletes relation r1 and posts one relation for me-2.
        impl.updateNCD("ncd-1", "{\"networkControlDomain\":{\"name\":\"N1\",\"managementElementIDs\":[\"me-2\"]}}");
        assertTrue(RssStandIn.last("PUT", NCD_PATH).get("body").contains("\"resId\":\"ncd-1\",\"name\":\"N1\""));
        RssStandIn.last("DELETE", "/rest/resource/v3/instances/relations/NCDHasNEs/r1");
        assertEquals("[{\"source_Instance_Id\":\"ncd-1\",\"target_Instance_Id\":\"me-2\",\"relation_Name\":\"NCDHasNEs\"}]",
            RssStandIn.lastRequest().get("body"));

        impl.deleteNCD("ncd-1");
        // Delete is a soft delete: the body sets a positive deleteTime for ncd-1.
        assertTrue(RssStandIn.lastRequest().get("body").matches(".*\"resId\":\"ncd-1\".*\"deleteTime\":[1-9]\\d*.*"));
        RssStandIn.bean(NCDUpdateBusiness.class).recoverFromRecycleBin("NetworkControllDomain", "ncd-1");
        // Recovery sets deleteTime back to 0.
        assertTrue(RssStandIn.lastRequest().get("body").contains("\"deleteTime\":0"));
    }

    @Test
    void defaultNcdIsLookedUpAndCreatedUnderTheControllerLock() throws Exception {
        lay("{\"objList\":[]}");
        RssStandIn.reply("GET__rest_ies_systemaccesspoint_v1_instance_ctrl-1", 200,
            "{\"systemId\":\"ctrl-1\",\"hostName\":\"host1\",\"productName\":\"P1\"}");
        // The test takes the lock key ctrl-1-NCD itself, so creatDefaultNCD for ctrl-1 must wait.
        PessimisticLock held = new PessimisticLock();
        assertTrue(held.tryLock("ctrl-1-NCD", 5));
        int start = RssStandIn.mark();
        CompletableFuture<List<String>> created = CompletableFuture.supplyAsync(() -> {
            try {
                return RssStandIn.bean(NCDAddBusiness.class).creatDefaultNCD("ctrl-1");
            } catch (Exception e) {
                // The supplier cannot throw checked exceptions, so they are wrapped; created.get()
                // then rethrows them wrapped again.
                throw new IllegalStateException(e);
            }
        });
        Thread.sleep(1500);
        // During the 1.5 second wait no NCD request may appear, which shows that the lookup and
        // create happen under the lock.
        assertEquals(0, RssStandIn.since(start).stream().filter(r -> r.get("path").equals(NCD_PATH)).count());
        held.unLock();

        List<String> ids = created.get();
        // The first NCD request after the lock is released is the lookup by nativeId ctrl-1.
        Map<String, String> lookup = RssStandIn.since(start).stream().filter(r -> r.get("path").equals(NCD_PATH))
            .findFirst().get();
        assertTrue(RssStandIn.query(lookup).contains("{\"name\":\"nativeId\",\"value\":\"ctrl-1\""));
        String body = RssStandIn.last("POST", NCD_PATH).get("body");
        // The default is named from the hostName reply plus "-NCD", and records ctrl-1 as its
        // controller.
        assertTrue(body.contains("\"resId\":\"" + ids.get(0) + "\",\"name\":\"host1-NCD\",\"controllerId\":\"ctrl-1\""));
    }
}
