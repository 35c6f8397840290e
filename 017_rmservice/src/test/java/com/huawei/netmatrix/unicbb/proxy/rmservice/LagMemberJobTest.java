/*
 * Tests how InverseLTPBusiness and CarriedOnLTPBusiness read LtpInverseCarriedOnLtps relations to
 * fill in LTP objects: the owning virtual aggregation, the master and slave lists in extAttr, and
 * sub-interface ids. buildCreateParam is tested going the other way, turning extAttr into
 * role-tagged relations. The first test queues five relation replies that are served in request
 * order, so the order of the business calls decides which reply each call receives.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.CarriedOnLTPBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.InverseLTPBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LagMemberJobTest {
    /**
     * Reply key for relation reads; the same key serves every query in these tests.
     */
    static final String REL = "GET__rest_resource_v3_instances_relations_LtpInverseCarriedOnLtps";

    @BeforeEach
    void setUp() {
        RssStandIn.context();
        RssStandIn.clear();
    }

    /**
     * Every LTP built here belongs to NE ne1, which the create test expects in the NeHasLtps
     * relation.
     */
    static LogicalTerminationPointDO ltp(String id, String type) {
        LogicalTerminationPointDO ltp = new LogicalTerminationPointDO();
        ltp.setId(id);
        ltp.setLogicalType(type);
        ltp.setMeID("ne1");
        return ltp;
    }

    /**
     * Builds one relation whose id is "r" followed by the target, adding a role only when one is
     * given; for example, rel("v1", "m1", "VirtualMaster") yields relation_Id rm1 with role
     * VirtualMaster.
     */
    static String rel(String src, String tgt, String role) {
        return "{\"source_Instance_Id\":\"" + src + "\",\"target_Instance_Id\":\"" + tgt + "\",\"relation_Id\":\"r"
            + tgt + "\"" + (role == null ? "" : ",\"role\":\"" + role + "\"") + "}";
    }

    @Test
    void virtualAggMembersGetOwnerAndExtAttrAndLagGetsSubInterfaces() throws Exception {
        InverseLTPBusiness inverse = RssStandIn.bean(InverseLTPBusiness.class);
        // Replies in the order they are consumed: v1's members by source, e1's owner by target,
        // lag1's children, eth1's children, then eth1's parent.
        RssStandIn.replies(REL,
            "{\"objList\":[" + rel("v1", "m1", "VirtualMaster") + "," + rel("v1", "s1", "VirtualSlave") + "]}",
            "{\"objList\":[" + rel("v2", "e1", "VirtualSlave") + "]}",
            "{\"objList\":[" + rel("lag1", "sub1", null) + "," + rel("lag1", "m1", "VirtualMaster") + "]}",
            "{\"objList\":[" + rel("eth1", "sub2", null) + "]}",
            "{\"objList\":[" + rel("eth0", "eth1", null) + "]}");
        int from = RssStandIn.mark();

        LogicalTerminationPointDO vtp = ltp("v1", "VirtualAggTP");
        LogicalTerminationPointDO master = ltp("m1", "Ethernet");
        LogicalTerminationPointDO other = ltp("e1", "Ethernet");
        // m1 is found among v1's members and gets owner v1; e1 is not among them, so a second
        // query by target, for e1 alone, returns owner v2.
        inverse.queryVirtualAggTP(Arrays.asList(vtp, master, other));
        assertEquals("v1", master.getOwnerVtp());
        assertEquals("v2", other.getOwnerVtp());
        Map<String, Object> ext = JsonUtil.fromJson(vtp.getExtAttr(), Map.class);
        assertTrue(String.valueOf(ext).contains("m1") && String.valueOf(ext).contains("s1"), String.valueOf(ext));

        LogicalTerminationPointDO lag = ltp("lag1", "LAG");
        inverse.querySubIF(Arrays.asList(lag, other));
        // lag1's reply also holds m1 with the VirtualMaster role, yet only sub1, the relation
        // without a role, is kept as a sub-interface.
        assertEquals(Collections.singletonList("sub1"), lag.getLogicalTerminationPointID());

        LogicalTerminationPointDO eth = ltp("eth1", "Ethernet");
        CarriedOnLTPBusiness carried = RssStandIn.bean(CarriedOnLTPBusiness.class);
        // Only eth1's children are queried here, as the fourth request.
        carried.querySubIF(Arrays.asList(eth, ltp("lag2", "LAG")));
        assertEquals(Collections.singletonList("sub2"), eth.getLogicalTerminationPointID());
        carried.queryParentIF(Arrays.asList(eth));

        List<Map<String, String>> reqs = RssStandIn.since(from);
        // Five requests in total, one for each queued reply.
        assertEquals(5, reqs.size());
        assertTrue(LtpJobTest.text(reqs.get(0)).contains("\"source_Instance_Id\"") && LtpJobTest.text(reqs.get(0))
            .contains("[\"v1\"]"), LtpJobTest.text(reqs.get(0)));
        assertTrue(LtpJobTest.text(reqs.get(1)).contains("\"target_Instance_Id\"") && LtpJobTest.text(reqs.get(1))
            .contains("[\"e1\"]"), LtpJobTest.text(reqs.get(1)));
        assertTrue(LtpJobTest.text(reqs.get(2)).contains("[\"lag1\"]"), LtpJobTest.text(reqs.get(2)));
        assertTrue(LtpJobTest.text(reqs.get(4)).contains("target_Instance_Id") && LtpJobTest.text(reqs.get(4))
            .contains("[\"eth1\"]"), LtpJobTest.text(reqs.get(4)));
    }

    @Test
    void virtualAggCreateParamCarriesMasterAndSlaveRoles() throws Exception {
        LogicalTerminationPointDO vtp = ltp("v1", "VirtualAggTP");
        // The slave list is comma-separated with a space; the expected JSON contains "s2" quoted
        // without the space, and nativeName becomes the userLabel.
        vtp.setExtAttr("{\"masterObjects\":\"m1\",\"slaveObjects\":\"s1, s2\",\"nativeName\":\"vagg\"}");
        ObjectCreateParam<FixedNetworkLTPDO> param = RssStandIn.bean(InverseLTPBusiness.class)
            .buildCreateParam(new FixedNetworkLTPDO(), vtp);
        String json = JsonUtil.toJson(param);
        assertEquals("vagg", param.getObject().getUserLabel());
        assertTrue(json.contains("NeHasLtps") && json.contains("\"ne1\""), json);
        assertTrue(json.contains("\"m1\"") && json.contains("VirtualMaster") && json.contains("\"s2\"")
            && json.contains("VirtualSlave"), json);
    }
}
