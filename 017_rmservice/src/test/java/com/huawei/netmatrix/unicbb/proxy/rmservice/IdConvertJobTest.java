/*
 * Exercises the lookups that translate between resource ids and native ids, LSR ids and IP
 * addresses for NEs and LTPs. It also covers the mapping-query request builders and finding an
 * NE's management system and controller. replies() registers one NE (NE1) and one LTP (P1) page
 * that most lookups read. Tests override single replies where a case needs different data and take
 * marks in the request log to pick out the requests made by particular calls. The assertions check
 * both the converted values and the filters each lookup sends.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.OBJECTS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.ControllerMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.controller.QueryControllerByNeDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.mgsys.MgSystemDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.mediation.NeIdUtils;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.mediation.LtpIdUtils;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ConditionUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.MappingQueryUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.Uuid2NativeIdConvertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Mapping query, id conversion, management system and controller by NE. */
class IdConvertJobTest {
    private static final String NE1 = "{\"resId\":\"ne-1\",\"nativeId\":\"n-1\",\"name\":\"NE1\",\"ownerId\":7,"
        + "\"IP.devLsrId\":\"1.1.1.1\"}";

    private static final String P1 = "{\"resId\":\"p-1\",\"nativeId\":\"np-1\",\"name\":\"GE1\",\"refParentNE\":\"ne-1\","
        + "\"IP.addrv4\":\"10.0.0.1\"}";

    @BeforeEach
    void replies() {
        RssStandIn.context();
        RssStandIn.clear();
        RssStandIn.reply("GET_" + OBJECTS + "FixedNetworkElement", 200, page(NE1));
        RssStandIn.reply("GET_" + OBJECTS + "FixedNetworkLTP", 200, page(P1));
        RssStandIn.reply("POST_" + OBJECTS + "FixedNetworkLTP_actions_query", 200, page(P1));
        RssStandIn.reply("POST_" + OBJECTS + "FixedNetworkLTP_actions_statistics", 200, "{\"count\":1}");
        RssStandIn.reply("GET__rest_statemonitorservice_v1_states", 200, "{\"objectstates\":[]}");
        // page("") yields a page with an empty objList.
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_LtpInverseCarriedOnLtps", 200, page(""));
    }

    @Test
    void mappingQueryPostsTheMappingParam() throws Exception {
        RssStandIn.reply("POST__rest_resource_v3_objects_action_mapping-query", 200, page(P1));
        Condition rows = new Condition(ConditionUtil.buildEqualFilter("refParentNE", "ne-1"));

        // Builds the export query with a class, a version and columns, then wraps it with a limit
        // of 50 and a start marker of m0; the expected body below shows the resulting JSON.
        List<FixedNetworkLTPDO> ltps = MappingQueryUtil.batchQueryLtpByQueryParam(MappingQueryUtil.buildMappingParam(
            MappingQueryUtil.buildExportParam(rows, "FixedNetworkLTP", "v1", Arrays.asList("resId", "name")), null, 50, "m0"));

        assertEquals("GE1", ltps.get(0).getName());
        assertEquals("{\"marker\":\"m0\",\"limit\":50,\"query\":{\"className\":\"FixedNetworkLTP\",\"version\":\"v1\","
            + "\"columnFilter\":[\"resId\",\"name\"],\"rowFilter\":{\"logOp\":\"and\",\"simple\":[{\"name\":\"refParentNE\","
            + "\"value\":\"ne-1\",\"caseSensitive\":false,\"operator\":\"equal\"}]}}}", RssStandIn.lastRequest().get("body"));
    }

    @Test
    void idsConvertBothWays() throws Exception {
        // Two NEs share native id n-1, and the older one carries a deleteTime; e2i must return the
        // one that is not deleted.
        RssStandIn.reply("GET_" + OBJECTS + "FixedNetworkElement", 200, page(
            "{\"resId\":\"ne-old\",\"nativeId\":\"n-1\",\"deleteTime\":1700},{\"resId\":\"ne-1\",\"nativeId\":\"n-1\",\"ownerId\":7}"));
        int mark = RssStandIn.mark();
        assertEquals("ne-1", NeIdUtils.e2i("n-1"));
        assertTrue(RssStandIn.query(RssStandIn.lastRequest()).contains(
            "{\"name\":\"nativeId\",\"value\":\"n-1\",\"caseSensitive\":true,\"operator\":\"equal\"}"));
        assertEquals("n-1", NeIdUtils.i2e("ne-1"));
        // When the NE read back has ownerId 100 and no nativeId, i2e returns the given id
        // unchanged.
        RssStandIn.reply("GET_" + OBJECTS + "FixedNetworkElement", 200, page("{\"resId\":\"ne-1\",\"ownerId\":100}"));
        assertEquals("ne-1", NeIdUtils.i2e("ne-1"));
        assertEquals("p-1", LtpIdUtils.e2i("np-1"));
        assertEquals("np-1", LtpIdUtils.i2e("p-1"));
        // Five GETs since the mark, one for each of the five conversions above.
        assertEquals(5, RssStandIn.since(mark).size());

        RssStandIn.reply("GET_" + OBJECTS + "FixedNetworkElement", 200, page(NE1));
        assertEquals("1.1.1.1", NeIdUtils.getLsrId("ne-1"));
        RssStandIn.reply("POST_" + OBJECTS + "FixedNetworkElement_actions_statistics", 200, "{\"count\":1}");
        // The LSR id lookup also needs the NE statistics reply registered just before it.
        assertEquals("ne-1", NeIdUtils.getNeIdByLsrId("1.1.1.1"));
        List<Map<String, String>> nes = RssStandIn.to(mark, "GET", (OBJECTS + "FixedNetworkElement").replace('_', '/'));
        assertTrue(RssStandIn.query(nes.get(nes.size() - 1))
            .contains("{\"name\":\"IP.devLsrId\",\"value\":\"1.1.1.1\""));
        assertEquals("p-1", LtpIdUtils.queryLtpIdBySourceIP("10.0.0.1"));
        // Index 2 is the third LTP GET after the mark: the two LtpIdUtils conversions come first,
        // then the source-IP lookup.
        assertTrue(RssStandIn.query(RssStandIn.to(mark, "GET", (OBJECTS + "FixedNetworkLTP").replace('_', '/')).get(2))
            .contains("{\"name\":\"IP.addrv4\",\"value\":\"10.0.0.1\""));
        assertEquals("GE1", LtpIdUtils.queryLtpNameById("p-1"));
        // The returned map uses the key nativeID, with a capital D, alongside resId, IP.addrv4 and
        // refParentNE.
        Map<String, String> ltp = LtpIdUtils.queryLtpsByMeId("ne-1", "GE1");
        assertEquals(Arrays.asList("p-1", "10.0.0.1", "np-1", "ne-1"),
            Arrays.asList(ltp.get("resId"), ltp.get("IP.addrv4"), ltp.get("nativeID"), ltp.get("refParentNE")));
        // The LTP info includes the LSR id of its parent NE, taken from NE1.
        Map<?, ?> info = (Map<?, ?>) LtpIdUtils.getLtpInfoByIds(Collections.singletonList("p-1")).get("p-1");
        assertEquals("1.1.1.1", info.get("lsrID"));

        Uuid2NativeIdConvertor convertor = new Uuid2NativeIdConvertor();
        assertEquals(Collections.singletonMap("ne-1", "n-1"), convertor.getNeUuid2NativeIdMap(Collections.singletonList("ne-1")));
        // A new mark, so the check below sees only the native-id conversion's query.
        mark = RssStandIn.mark();
        assertEquals(Collections.singletonMap("np-1", "p-1"),
            convertor.getLtpNativeId2UuidMap(new ArrayList<>(Collections.singletonList("np-1"))));
        // The conversion sends a POST query whose nativeId value is a list.
        assertTrue(RssStandIn.to(mark, "POST", (OBJECTS + "FixedNetworkLTP_actions_query").replace('_', '/')).get(0)
            .get("body").contains("{\"name\":\"nativeId\",\"value\":[\"np-1\"]"));
    }

    @Test
    void nativeIdsConvertFromAnImmutableList() throws Exception {
        // The same conversion as above, but given an immutable singleton list instead of an
        // ArrayList.
        assertEquals(Collections.singletonMap("np-1", "p-1"),
            new Uuid2NativeIdConvertor().getLtpNativeId2UuidMap(Collections.singletonList("np-1")));
    }

    @Test
    void managementSystemAndControllerOfAnNe() throws Exception {
        // Management system ms-1 with native id ctrl-n, owned by 7.
        RssStandIn.reply("GET_" + OBJECTS + "ManagementSystem", 200, page("{\"resId\":\"ms-1\",\"nativeId\":\"ctrl-n\",\"ownerId\":7}"));
        RssStandIn.reply("POST__rest_resource_v3_objects_action_mapping-query", 200, page("{\"resId\":\"ne-1\",\"ownerId\":7}"));
        RssStandIn.reply("GET__rest_ies_systemaccesspoint_v1_instance_7", 200, "{\"systemId\":\"7\",\"name\":\"ctrl7\"}");
        MgSystemDao mgSystemDao = RssStandIn.bean(MgSystemDao.class);
        int mark = RssStandIn.mark();

        assertEquals("ctrl-n", mgSystemDao.getNCETCtrlIdByOwnerId("7"));
        assertTrue(RssStandIn.query(RssStandIn.lastRequest()).contains("{\"name\":\"ownerId\",\"value\":\"7\""));
        assertEquals("ms-1", mgSystemDao.queryManageSystem(Collections.singletonList("ms-1"), null).get(0).getResId());
        // Resolving by NE reads ne-1's owner 7 through the mapping query and fetches access point
        // instance 7 on the way.
        assertEquals("ctrl-n", mgSystemDao.getNCETCtrlIdByNEId("ne-1"));
        assertTrue(RssStandIn.routes(mark).contains("GET /rest/ies/systemaccesspoint/v1/instance/7"));

        QueryControllerByNeDao byNe = RssStandIn.bean(QueryControllerByNeDao.class);
        ControllerMO controller = byNe.queryCtrlByNeId("ne-1");
        // The controller name comes from the access point reply.
        assertEquals("ctrl7", controller.getName());
        assertEquals("ctrl7", byNe.queryCtrlRecycleByNeId("ne-1").getName());
    }

    /**
     * Wraps comma-separated object JSON in a single untruncated page.
     */
    private static String page(String objects) {
        return "{\"isTruncated\":false,\"objList\":[" + objects + "]}";
    }
}
