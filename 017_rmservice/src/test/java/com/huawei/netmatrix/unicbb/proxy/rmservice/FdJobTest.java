/*
 * Drives forwarding domain reads and writes through FDResourceImpl, along with NE assignment by IP
 * range and default FD creation through FDUpdateBusiness and FDAddBusiness. lay() resets
 * RssStandIn and registers the replies these flows use. The FD GET and POST-query replies are set
 * to the body passed in, so a test can make the FD store look empty or hold FD1. Tests call lay()
 * again between phases to switch that body. Assertions read the last request sent, or the last one
 * matching a method and path.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.ForwardingDomainMO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd.FDAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd.FDUpdateBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.impl.FDResourceImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Forwarding domains through FDResourceImpl and the FD businesses against the stand-in. */
class FdJobTest {
    /**
     * Reply key for FD reads; FD_PATH is the same route in slash form, used to look up recorded
     * requests.
     */
    static final String FD = "GET__rest_resource_v3_instances_objects_ForwardingDomain";

    static final String FD_PATH = "/rest/resource/v3/instances/objects/ForwardingDomain";

    /**
     * One FD, fd-1, under controller 7. Its divisionPlan and managementElementIDs are JSON strings
     * escaped inside the JSON. The plan has addByIp set, one IP range and one rule, and the
     * element list holds one relation to me-1.
     */
    static final String FD1 = "{\"objList\":[{\"resId\":\"fd-1\",\"name\":\"F1\",\"controllerId\":\"7\","
        + "\"divisionPlan\":\"{\\\"addByIp\\\":true,\\\"ipArray\\\":[\\\"10.0.0.1,10.0.0.9\\\"],"
        + "\\\"ruleArray\\\":[\\\"PE,name,startswith,NE\\\"]}\","
        + "\"managementElementIDs\":\"[{\\\"target_Instance_Id\\\":\\\"me-1\\\"}]\"}]}";

    static void lay(String fdReply) {
        RssStandIn.clear();
        RssStandIn.reply(FD, 200, fdReply);
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_ForwardingDomain_actions_statistics", 200, "{\"count\":1}");
        // The POST query gets the same body as the GET, so both kinds of lookup see the same FD
        // set.
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_ForwardingDomain_actions_query", 200, fdReply);
        // Existing relation r1 from fd-1 to me-1; the update test expects it to be removed through
        // the DELETE registered below.
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_FDHasNEs", 200,
            "{\"objList\":[{\"source_Instance_Id\":\"fd-1\",\"target_Instance_Id\":\"me-1\",\"relation_Id\":\"r1\"}]}");
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_FDNestesFDs", 200, "{\"objList\":[]}");
        RssStandIn.reply("POST__rest_resource_v3_instances_relations", 200, "{\"result\":[{\"resId\":\"r2\"}]}");
        RssStandIn.reply("DELETE__rest_resource_v3_instances_relations_FDHasNEs_r1", 200, "{}");
        RssStandIn.reply("PUT__rest_resource_v3_instances_objects_ForwardingDomain", 200, "[{\"resId\":\"fd-1\"}]");
        RssStandIn.reply("PUT__rest_resource_v3_instances_objects_FixedNetworkElement", 200, "[{\"resId\":\"me-5\"}]");
        RssStandIn.reply("POST__rest_resource_v3_instances_objects_ForwardingDomain", 200,
            "{\"result\":{\"object\":[{\"resId\":\"fd-9\"}]}}");
        RssStandIn.reply("POST__rest_idmappingservice_v1_ids_actions_query", 200, "{\"idMappings\":[]}");
        RssStandIn.reply("POST__rest_idmappingservice_v1_ids_actions_create", 200, "{}");
        // Access point 7 supplies hostName host1 and productName P1, which make up the expected
        // default FD name host1-FD-P1.
        RssStandIn.reply("GET__rest_ies_systemaccesspoint_v1_instance_7", 200,
            "{\"systemId\":\"7\",\"hostName\":\"host1\",\"productName\":\"P1\"}");
    }

    @Test
    void pagesAndGetsByNeAndById() throws Exception {
        lay(FD1);
        FDResourceImpl impl = RssStandIn.bean(FDResourceImpl.class);
        // With no NE id, getFDs returns a PageResult; with an NE id it returns a map keyed by
        // forwardingDomain, hence the two different casts.
        PageResult<ForwardingDomainMO> page = (PageResult<ForwardingDomainMO>) impl.getFDs(null, new HashMap<>());
        assertEquals(1, page.getTotalNum());
        // The managementElementIDs string from the reply comes back as a list of target ids.
        assertEquals(Arrays.asList("me-1"), page.getPageObj().get(0).getManagementElementIDs());
        // The FD GET asks for the FDHasNEs association, aliased as managementElementIDs, so the NE
        // ids arrive together with each FD.
        assertTrue(RssStandIn.query(RssStandIn.last("GET", FD_PATH)).contains(
            "association=[{\"direction\":\"out\",\"alias\":\"managementElementIDs\","
                + "\"attrs\":[\"target_Instance_Id\"],\"relationName\":\"FDHasNEs\"}]"));

        Map<String, ?> byNe = (Map<String, ?>) impl.getFDs("me-1", new HashMap<>());
        assertEquals(1, ((List<?>) byNe.get("forwardingDomain")).size());
        // The by-NE lookup starts from the NE as a FixedNetworkElement source and follows FDHasNEs
        // in the in direction.
        assertTrue(RssStandIn.lastRequest().get("body").contains(
            "\"sourceIds\":[\"me-1\"],\"sourceClassName\":\"FixedNetworkElement\","
                + "\"relationships\":[{\"relationNames\":[\"FDHasNEs\"],\"direction\":\"in\""));

        assertEquals("F1", impl.getFDById("fd-1", new HashMap<>()).get("forwardingDomain").getName());
        assertTrue(RssStandIn.query(RssStandIn.lastRequest()).contains("{\"name\":\"resId\",\"value\":\"fd-1\""));
    }

    @Test
    void addsUpdatesWithRelationDiffAndDeletes() throws Exception {
        lay("{\"objList\":[]}");
        FDResourceImpl impl = RssStandIn.bean(FDResourceImpl.class);
        // The added FD has no id in the input; one is assigned, returned, and used as resId in the
        // POST body.
        Map<String, Object> added = impl.addFD("{\"forwardingDomain\":{\"name\":\"F2\"}}");
        String id = (String) ((Map<String, Object>) added.get("forwardingDomain")).get("id");
        assertTrue(RssStandIn.last("POST", FD_PATH).get("body").contains("\"resId\":\"" + id + "\",\"name\":\"F2\""));

        lay(FD1);
        // Replacing me-1 with me-2 writes the FD, removes relation r1 for the dropped NE, and
        // creates a relation for the new one; the relation creation is the last request sent.
        impl.updateFD("fd-1", "{\"forwardingDomain\":{\"name\":\"F1\",\"managementElementIDs\":[\"me-2\"]}}");
        assertTrue(RssStandIn.last("PUT", FD_PATH).get("body").startsWith("[{\"resId\":\"fd-1\",\"name\":\"F1\""));
        RssStandIn.last("DELETE", "/rest/resource/v3/instances/relations/FDHasNEs/r1");
        assertEquals("[{\"source_Instance_Id\":\"fd-1\",\"target_Instance_Id\":\"me-2\",\"relation_Name\":\"FDHasNEs\"}]",
            RssStandIn.lastRequest().get("body"));

        // Deletion is soft: the last request writes fd-1 with a positive deleteTime.
        impl.deleteFD("fd-1");
        assertTrue(RssStandIn.lastRequest().get("body").matches("\\[\\{\"resId\":\"fd-1\".*\"deleteTime\":[1-9]\\d*.*"));
    }

    @Test
    void addsNesByIpRangeAndCreatesTheDefaultFd() throws Exception {
        lay(FD1);
        ManagedElementDO inRange = new ManagedElementDO();
        inRange.setId("me-5");
        inRange.setName("NE5");
        inRange.setIpAddress("10.0.0.5");
        inRange.setControllerID(Arrays.asList("7"));
        ManagedElementDO outOfRange = new ManagedElementDO();
        outOfRange.setId("me-6");
        outOfRange.setIpAddress("10.0.1.6");
        outOfRange.setControllerID(Arrays.asList("7"));
        RssStandIn.bean(FDUpdateBusiness.class).autoAddNesToFd(Arrays.asList(inRange, outOfRange), true);
        // The FD lookup filters on the controller ids taken from the NEs.
        assertTrue(RssStandIn.query(RssStandIn.last("GET", FD_PATH)).contains(
            "{\"name\":\"controllerId\",\"value\":[\"7\"]"));
        assertEquals("[{\"source_Instance_Id\":\"fd-1\",\"target_Instance_Id\":\"me-5\",\"relation_Name\":\"FDHasNEs\"}]",
            RssStandIn.lastRequest().get("body"));
        // me-5 gets the PE role: its name NE5 starts with NE, which matches the rule in FD1's
        // division plan.
        assertEquals("[{\"resId\":\"me-5\",\"Plan.roles\":\"[\\\"PE\\\"]\"}]",
            RssStandIn.last("PUT", "/rest/resource/v3/instances/objects/FixedNetworkElement").get("body"));

        // An empty FD store before the default FD is created.
        lay("{\"objList\":[]}");
        List<String> ids = RssStandIn.bean(FDAddBusiness.class).creatDefaultFD("7", Arrays.asList("ncd-1"));
        assertTrue(RssStandIn.last("POST", FD_PATH).get("body").contains(
            "\"resId\":\"" + ids.get(0) + "\",\"name\":\"host1-FD-P1\""));
        // The new default FD is linked from the ncd-1 id passed in, through an NCDAssociatesFD
        // relation.
        assertTrue(RssStandIn.lastRequest().get("body").contains(
            "\"source_Instance_Id\":\"ncd-1\",\"target_Instance_Id\":\"" + ids.get(0) + "\",\"relation_Name\":\"NCDAssociatesFD\""));
    }
}
