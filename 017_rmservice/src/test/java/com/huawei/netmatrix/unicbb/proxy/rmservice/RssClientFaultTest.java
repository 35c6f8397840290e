/*
 * Covers failure and edge paths of RSSProxy, RSSProxyBean and FDHasNEsRelationBusiness. These are
 * error statuses, truncated pages with no rows, recycle-bin filter variants, id batching, and
 * user-id propagation. complex reads the complex filter array from a logged request's condition
 * parameter. Each test clears RssStandIn, registers its replies, takes a mark and reads only the
 * requests logged after it.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssProxyJobTest.OBJ;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssProxyJobTest.json;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssProxyJobTest.query;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssProxyJobTest.route;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.since;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.MEProtectGroupNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.FDHasNEsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.StatisticsParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.RssUserRightManager;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RssClientFaultTest {
    /**
     * Reusable type reference so replies deserialise into QueryResponse of MENceDO.
     */
    private static final TypeReference<QueryResponse<MENceDO>> ME = new TypeReference<QueryResponse<MENceDO>>() {
    };

    private static JsonNode complex(Map<String, String> request) throws Exception {
        // Throws if the logged request has no condition parameter or its filter has no complex
        // node.
        return json(query(request).get("condition")).get("filter").get("complex");
    }

    @Test
    void errorRepliesRaiseServiceException() {
        RssStandIn.clear();
        // A 500 with an exceptionId body and a 404 with an empty body are both expected to raise
        // ServiceException. The relation query targets a route with no registered reply.
        RssStandIn.reply(route("GET", OBJ), 500, "{\"exceptionId\":\"rss.failed\"}");
        RssStandIn.reply(route("POST", OBJ + "/actions/statistics"), 404, "");
        assertThrows(ServiceException.class, () -> RSSProxy.getResources("FixedNetworkElement", new QueryParam()));
        assertThrows(ServiceException.class, () -> new RSSProxyBean().resource(MENceDO.class)
            .getResourceByResId(Collections.singletonList("me-1"), ME, null));
        assertThrows(ServiceException.class, () -> RSSProxyBean.getResourceByFilter("FixedNetworkElement", "name",
            "NE1", Collections.singletonList("name")));
        assertThrows(ServiceException.class, () -> RssStandIn.bean(FDHasNEsRelationBusiness.class)
            .queryRelationsByTarget("FDHasNEs", Collections.singletonList("ne-1")));
        assertThrows(ServiceException.class, () -> RSSProxy.statisticsResource("FixedNetworkElement",
            (StatisticsParam) null));
    }

    @Test
    void emptyPagesEndPagingWithEmptyResults() throws Exception {
        RssStandIn.clear();
        // isTruncated is true, but there is neither a marker nor an objList, so paging has to stop
        // and return an empty list instead of asking again.
        RssStandIn.reply(route("GET", OBJ), 200, "{\"isTruncated\":true}");
        RssStandIn.reply(route("GET", "/rest/resource/v3/instances/relations/FDHasNEs"), 200, "{}");
        int before = RssStandIn.mark();
        assertTrue(new RSSProxyBean().resource(MENceDO.class)
            .getResourceByResId(Collections.singletonList("me-1"), ME, null).getObjList().isEmpty());
        FDHasNEsRelationBusiness fdHasNes = RssStandIn.bean(FDHasNEsRelationBusiness.class);
        assertTrue(fdHasNes.queryRelationsBySource("FDHasNEs", Collections.singletonList("fd-1")).isEmpty());
        // An empty source list returns an empty result without sending a request.
        assertTrue(fdHasNes.queryRelationsBySource("FDHasNEs", new ArrayList<>()).isEmpty());
        assertTrue(new RSSProxyBean().resource(MENceDO.class)
            .getResourceByResId(Collections.singletonList(""), ME, null).getObjList().isEmpty());
        // Only two requests are logged, the id query and the fd-1 relation query. The empty list
        // and the blank id send nothing.
        assertEquals(2, since(before).size());
    }

    @Test
    void recycleBinFlagsShapeTheFilter() throws Exception {
        RssStandIn.clear();
        RssStandIn.reply(route("GET", OBJ), 200, "{}");
        RssStandIn.reply(route("GET", "/rest/resource/v3/instances/objects/VPNGatewayPSN"), 200, "{}");
        int before = RssStandIn.mark();
        RSSProxyBean bean = new RSSProxyBean().resource(MENceDO.class);
        bean.getResourceByResId(Collections.singletonList("me-1"), ME, null);
        bean.recyclebin("include").getResourceByResId(Collections.singletonList("me-1"), ME, null);
        new RSSProxyBean().resource(MEProtectGroupNceDO.class).recyclebin("only").getResourceByResId(
            Collections.singletonList("pg-1"), new TypeReference<QueryResponse<MEProtectGroupNceDO>>() {
            }, null);
        List<Map<String, String>> log = since(before);
        // Without a recycle-bin setting, a second complex entry is added: an or of deleteTime "is
        // null" and an "equal" test.
        JsonNode exclude = complex(log.get(0)).get(1);
        assertEquals("or", exclude.get("logOp").asText());
        assertEquals("is null", exclude.get("simple").get(0).get("operator").asText());
        assertEquals("equal", exclude.get("simple").get(1).get("operator").asText());
        // "include" and "only" each leave one complex entry.
        assertEquals(1, complex(log.get(1)).size());
        assertEquals(1, complex(log.get(2)).size());

        QueryParamBuilder builder = QueryParamBuilder.createBuilder(ManagedElementDO.class, MENceDO.class);
        Map<String, String> para = new HashMap<>();
        // getCondition reads the key spelled "recyelebin". An unknown value falls back to the "is
        // null" exclusion, and "include" drops every deleteTime clause.
        para.put("recyelebin", "bogus");
        assertTrue(JsonUtil.toJson(builder.getCondition(para)).contains("\"is null\""));
        para.put("recyelebin", "include");
        assertTrue(!JsonUtil.toJson(builder.getCondition(para)).contains("deleteTime"));
        // getCondition leaves the caller's map value unchanged.
        assertEquals("include", para.get("recyelebin"));
    }

    @Test
    void idBatchesAndUserRightsOnEveryCall() throws Exception {
        RssStandIn.clear();
        RssStandIn.reply(route("GET", OBJ), 200, "{}");
        RssStandIn.reply(route("DELETE", OBJ), 200, "{}");
        int before = RssStandIn.mark();
        List<String> ids = new ArrayList<>();
        // 200 ids are sent as two GET batches of 100; deleting the first 100 is one DELETE, giving
        // three requests.
        for (int i = 0; i < 200; i++) {
            ids.add("me" + i);
        }
        RSSProxyBean bean = new RSSProxyBean().resource(MENceDO.class);
        bean.getResourceByResId(ids, ME, Collections.singletonList("resId"));
        // RssUserRightManager.setHeader is static, so the finally block clears it and later tests
        // do not send u7.
        try {
            bean.setUserId("u7");
            bean.deleteResource(ids.subList(0, 100));
        } finally {
            RssUserRightManager.setHeader(null);
        }
        List<Map<String, String>> log = since(before);
        assertEquals(3, log.size());
        assertEquals(100, complex(log.get(0)).get(0).get("simple").get(0).get("value").size());
        assertEquals(100, complex(log.get(1)).get(0).get("simple").get(0).get("value").size());
        assertEquals(100, json(query(log.get(2)).get("ids")).size());
        // The user id goes out both as a header and as the user-id query parameter.
        assertEquals("u7", log.get(2).get("header.user-id"));
        assertEquals("u7", query(log.get(2)).get("user-id"));
    }
}
