/*
 * Covers the LTP inventory readers, the Excel import and recycle-bin recovery against replies
 * registered on RssStandIn. setUp stores one LAG port with id ID under ne1, with state "up" and
 * one carried sub-interface sub1, and an empty NeHasLtps relation list. Tests check both the
 * objects built from these replies and the requests sent after RssStandIn.mark().
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.LtpJobTest.find;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.LTP;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.since;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPGetBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPRecoverBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpMemberPortInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.TerminationPointMODao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.CreateRsp;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.LTPImportMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.LtpImportReq;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LtpInvDaoJobTest {
    static final String ID = "11111111-1111-1111-1111-111111111111";

    /**
     * One LAG port named GE0/0/1 under ne1; the import test sends a row with this name on NE1.
     */
    static final String STORED = "{\"objList\":[{\"resId\":\"" + ID + "\",\"name\":\"GE0/0/1\",\"refParentNE\":\"ne1\","
        + "\"logicalType\":\"LAG\"}]}";

    @BeforeEach
    void setUp() {
        RssStandIn.context();
        RssStandIn.clear();
        RssStandIn.reply("GET_" + LTP, 200, STORED);
        RssStandIn.reply("POST_" + LTP + "_actions_query", 200, STORED);
        RssStandIn.reply("POST_" + LTP + "_actions_statistics", 200, "{\"count\":1}");
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200,
            "{\"objectstates\":[{\"id\":\"" + ID + "\",\"statevalue\":\"up\"}]}");
        // ID carries sub1, so readers that follow this relation report sub1 as a sub-interface.
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_LtpInverseCarriedOnLtps", 200,
            "{\"objList\":[{\"source_Instance_Id\":\"" + ID + "\",\"target_Instance_Id\":\"sub1\"}]}");
        LtpJobTest.relations("NeHasLtps");
    }

    @Test
    void ltpGetBusinessReadsByIdsByFdAndWithSubInterfaces() throws Exception {
        LTPGetBusiness get = RssStandIn.bean(LTPGetBusiness.class);
        int from = RssStandIn.mark();
        Map<String, String> para = new HashMap<>();
        para.put("ids", ID);
        // Even with a field list, the by-id query must still request refParentNE and name.
        para.put("fields", "name,meID,logicalTerminationPointID,operState");
        List<?> byIds = (List<?>) get.getLtps(para);
        LogicalTerminationPointDO ltp = (LogicalTerminationPointDO) byIds.get(0);
        assertEquals("ne1", ltp.getMeID());
        assertEquals("up", ltp.getOperState());
        // sub1 arrives only through the inverse-carried relation reply.
        assertTrue(ltp.getLogicalTerminationPointID().contains("sub1"));
        String byIdQuery = find(since(from), "GET", "FixedNetworkLTP");
        assertTrue(byIdQuery.contains("refParentNE") && byIdQuery.contains("\"name\""), byIdQuery);

        Map<String, String> fd = new HashMap<>();
        fd.put("fdID", "fd1");
        fd.put("fields", "name");
        // With fdID the result is a PageResult, and its total 1 comes from statistics.
        PageResult<?> page = (PageResult<?>) get.getLtps(fd);
        assertEquals(1, page.getTotalNum());
        assertEquals("GE0/0/1", ((LogicalTerminationPointDO) page.getPageObj().get(0)).getName());
        assertTrue(find(since(from), "POST", "actions/query").contains("\"fd1\""));

        Map<String, String> detail = new HashMap<>();
        detail.put("detail", "true");
        detail.put("ids", ID);
        String tree = JsonUtil.toJson(get.getLtps(detail));
        // With detail=true the serialized tree uses the key "logicalTernminationPoints" as spelled
        // and includes sub1.
        assertTrue(tree.contains("logicalTernminationPoints") && tree.contains("sub1"), tree);
    }

    @Test
    void ltpDaosQueryByIdsMesAndMembers() throws Exception {
        int from = RssStandIn.mark();
        assertEquals("GE0/0/1", RssStandIn.bean(LtpInvDao.class).queryLtpMOByIds(Arrays.asList(ID), null)
            .get(0).getName());
        assertEquals("GE0/0/1", RssStandIn.bean(LtpInvQueryDao.class).queryNameByIds(Arrays.asList(ID), true)
            .get(ID));
        assertEquals(ID, RssStandIn.bean(TerminationPointMODao.class).queryPortBymeIDs(new java.util.ArrayList<>(Arrays.asList("ne1")), new HashMap<>())
            .get(0).getId());
        assertEquals(ID, RssStandIn.bean(LtpMemberPortInvDao.class).queryById(ID, false).getId());
        List<Map<String, String>> reqs = since(from);
        // Four readers were called, so at least four requests; each must target LTPs, relations or
        // states.
        assertTrue(reqs.size() >= 4, String.valueOf(reqs));
        reqs.forEach(r -> assertTrue(r.get("query").contains("FixedNetworkLTP") || r.get("path").contains("LTP")
            || r.get("path").contains("relations") || r.get("path").contains("states"), String.valueOf(r)));
    }

    @Test
    void portsByMeAndObjectIdKeepTheCallersCondition() throws Exception {
        Map<String, String> condition = new HashMap<>();
        condition.put("name", "GE0/0/7");
        Map<String, List<String>> objectIds = new HashMap<>();
        objectIds.put("ne1", Arrays.asList("n1"));
        int from = RssStandIn.mark();
        RssStandIn.bean(TerminationPointMODao.class).queryPortBymeIDsAndObjectID(Arrays.asList("ne1"), condition,
            objectIds);
        String query = find(since(from), "GET", "FixedNetworkLTP");
        // Both the caller's name condition GE0/0/7 and object id n1 must reach the GET query.
        assertTrue(query.contains("GE0/0/7") && query.contains("\"n1\""), query);
    }

    @Test
    void ltpWithBareIpv6AddressIsRead() throws Exception {
        // The stored IPv6 field is a JSON array in a string. The reader must return the bare
        // address, not the array text.
        RssStandIn.reply("GET_" + LTP, 200,
            "{\"objList\":[{\"resId\":\"" + ID + "\",\"IP.addrv6\":\"[\\\"2001:db8::1\\\"]\"}]}");
        LogicalTerminationPointDO ltp = RssStandIn.bean(LtpInvQueryDao.class)
            .queryLTPByIds(Arrays.asList(ID), "include", null).get(0);
        assertEquals("2001:db8::1", ltp.getIpv6Address());
    }

    /**
     * One import row on the NE named me, with its row number and logical type Ethernet.
     */
    static LTPImportMO row(String name, String me, String rownum) {
        LTPImportMO row = new LTPImportMO();
        row.setName(name);
        row.setMeName(me);
        row.setRownum(rownum);
        row.setLogicalType("Ethernet");
        return row;
    }

    @Test
    void importLtpExcelCreatesValidRowsAndReportsTheRest() throws Exception {
        RssStandIn.reply("GET__rest_resource_v3_instances_objects_FixedNetworkElement", 200,
            "{\"objList\":[{\"resId\":\"ne1\",\"name\":\"NE1\"}]}");
        RssStandIn.reply("POST__rest_idmappingservice_v1_ids_actions_query", 200, "{\"idMappings\":[]}");
        RssStandIn.reply("POST__rest_idmappingservice_v1_ids_actions_create", 200, "{}");
        RssStandIn.reply("POST_" + LTP, 200, "{\"result\":{\"object\":[{\"resId\":\"new1\"}]}}");
        RssStandIn.reply("PUT_" + LTP, 200, "[{\"resId\":\"" + ID + "\"}]");
        int from = RssStandIn.mark();
        LtpImportReq req = new LtpImportReq();
        // Rows 1 and 2 repeat GE0/0/9 on NE1, row 3 reuses the name stored for ID, and row 4 names
        // NEX, which the NE reply lacks.
        req.setLtps(Arrays.asList(row("GE0/0/9", "NE1", "1"), row("GE0/0/9", "NE1", "2"), row("GE0/0/1", "NE1", "3"),
            row("GE0/0/8", "NEX", "4")));
        CreateRsp rsp = RssStandIn.bean(LTPAddBusiness.class).importLTPExcell(req);
        assertEquals("new1", ((Map<?, ?>) rsp.getImpotResults().get(0)).get("id"));
        String errors = JsonUtil.toJson(rsp.getErrors());
        // Each bad row is reported by error code rather than failing the whole import.
        assertTrue(errors.contains("brApp.para.duplicate.name") && errors.contains("brApp.res.name.exist")
            && errors.contains("brApp.res.me.notexist"), errors);
        String post = find(since(from), "POST", "objects/FixedNetworkLTP");
        // Only GE0/0/9 is created, and NE1 is resolved to its id ne1; GE0/0/8 on the unknown NE is
        // never posted.
        assertTrue(post.contains("GE0/0/9") && !post.contains("GE0/0/8") && post.contains("ne1"), post);

        RssStandIn.bean(LTPRecoverBusiness.class).recoverFromRecycleBin("FixedNetworkLTP", ID);
        String put = find(since(from), "PUT", "FixedNetworkLTP");
        // Recovery must PUT deleteTime 0 for ID.
        assertTrue(put.contains("\"deleteTime\":0") && put.contains(ID), put);
    }
}
