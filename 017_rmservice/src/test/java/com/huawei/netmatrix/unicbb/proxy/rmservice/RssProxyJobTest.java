/*
 * Provides the helpers other tests import statically: the OBJ path, query to decode a logged query
 * string, json to parse text, and route to build RssStandIn route keys. The single test calls
 * every static RSSProxy operation once against registered replies, each reply shaped as that call
 * expects. It then checks the thirteen logged requests by position, so their order follows the
 * call order in the test.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.GraphQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.JoinCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.OrderBy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RealtionParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RelationCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.StatisticsParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RssProxyJobTest {
    /**
     * Object collection path for FixedNetworkElement, shared by the tests that import it.
     */
    static final String OBJ = "/rest/resource/v3/instances/objects/FixedNetworkElement";

    /**
     * One shared mapper, used only to parse text into trees.
     */
    static final ObjectMapper MAPPER = new ObjectMapper();

    /** The logged raw query as a decoded map. */
    static Map<String, String> query(Map<String, String> request) throws UnsupportedEncodingException {
        // Splits the raw query on "&" and URL-decodes key and value as UTF-8; empty pairs are
        // skipped and a key with no "=" maps to "". "limit=50&marker=m1" gives {limit=50,
        // marker=m1}; a repeated key keeps its last value, and a missing "query" entry throws.
        Map<String, String> map = new HashMap<>();
        for (String pair : request.get("query").split("&")) {
            if (!pair.isEmpty()) {
                // The split limit of 2 keeps any "=" inside the value, such as in a JSON
                // condition.
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    static JsonNode json(String text) throws Exception {
        return MAPPER.readTree(text);
    }

    /**
     * Replaces every "/" with "_": route("GET", "/rest/a") gives "GET__rest_a", the same form used
     * for literal keys in ResCheckJobTest.
     */
    static String route(String method, String path) {
        return method + "_" + path.replace('/', '_');
    }

    @Test
    void rssClientReadsWritesAndRelates() throws Exception {
        RssStandIn.clear();
        RssStandIn.reply(route("GET", OBJ), 200,
            "{\"isTruncated\":true,\"marker\":\"m2\",\"objList\":[{\"resId\":\"me-1\",\"name\":\"NE1\"}]}");
        // The create reply nests the created objects under result.object.
        RssStandIn.reply(route("POST", OBJ), 200, "{\"result\":{\"object\":[{\"resId\":\"me-9\"}]}}");
        // The update reply is a bare JSON array, not an objList wrapper.
        RssStandIn.reply(route("PUT", OBJ), 200, "[{\"resId\":\"me-1\"}]");
        RssStandIn.reply(route("DELETE", OBJ), 200, "{}");
        RssStandIn.reply(route("POST", OBJ + "/actions/query"), 200, "{\"objList\":[{\"resId\":\"me-2\"}]}");
        RssStandIn.reply(route("POST", OBJ + "/actions/statistics"), 200, "{\"count\":7}");
        RssStandIn.reply(route("POST", "/rest/resource/v3/instances/graph/query"), 200, "{\"data\":[]}");
        String rel = "/rest/resource/v3/instances/relations";
        RssStandIn.reply(route("GET", rel + "/NCDHasNEs"), 200,
            "{\"objList\":[{\"relation_Id\":\"r1\",\"source_Instance_Id\":\"ncd-1\"}]}");
        RssStandIn.reply(route("POST", rel), 200, "{\"result\":[{\"resId\":\"r2\"}]}");
        RssStandIn.reply(route("DELETE", rel + "/NCDHasNEs/r1"), 200, "{}");
        RssStandIn.reply(route("POST", rel + "/action/batch-delete"), 200, "{}");
        int before = RssStandIn.mark();

        // Each field set here appears as its own query parameter on log 0.
        QueryParam param = new QueryParam();
        param.setLimit(50);
        param.setMarker("m1");
        param.setContentSelector(Arrays.asList("resId", "name"));
        OrderBy orderBy = new OrderBy();
        orderBy.setField("name");
        orderBy.setAsc(false);
        param.setOrderBy(Collections.singletonList(orderBy));
        Filter filter = new Filter();
        filter.addSimple(new PropertyFilterCondition<>("name", "NE1"));
        param.setCondition(new Condition(filter));
        param.setAssociation(Collections.singletonList(new JoinCondition("in", "ncd", "source_Instance_Id")));
        param.setUserId("u1");
        QueryResponse<MENceDO> page = RSSProxy.getResources("FixedNetworkElement", param, MENceDO.class);
        assertTrue(page.isTruncated());
        assertEquals("m2", page.getMarker());
        assertEquals("NE1", page.getObjList().get(0).getName());
        // The by-id read sends one simple filter on the id and a default content-selector of more
        // than three fields (log 1).
        assertEquals("me-1", RSSProxy.getResourceById("FixedNetworkElement", "me-1", MENceDO.class)
            .getObjList().get(0).getResId());

        ObjectCreateParam<MENceDO> create = new ObjectCreateParam<>(new MENceDO());
        // A relation with a null target is still sent with its source and relation name inside the
        // created object.
        create.setRelations(Collections.singletonList(new ObjectRelationParam("ncd-1", null, "NCDHasNEs")));
        assertEquals("me-9", RSSProxy.addResources("FixedNetworkElement", Collections.singletonList(create))
            .getResult().getObject().get(0).getResId());
        assertEquals("me-1", RSSProxy.updateResources("FixedNetworkElement", Collections.emptyList()).get(0).getResId());
        // true sends deletePolicy 1, and the ids go out as a JSON array (log 4).
        RSSProxy.deleteResources("FixedNetworkElement", true, "me-1", "me-2");
        ObjectQueryParam objectQuery = new ObjectQueryParam();
        objectQuery.setCondition(new MultiDegreeCondition());
        assertEquals("me-2", RSSProxy.queryObjectByRelations("FixedNetworkElement", objectQuery, MENceDO.class)
            .getObjList().get(0).getResId());
        assertEquals(7, RSSProxy.statisticsResource("FixedNetworkElement", new StatisticsParam()));
        GraphQueryParam graph = new GraphQueryParam();
        graph.setGremlin("g.V()");
        // The status comes from the 200 registered for the graph route.
        assertEquals(200, RSSProxy.queryObjectByGraphRelations("FixedNetworkElement", graph).getStatus());
        assertEquals("ncd-1", RSSProxy.getRelations("NCDHasNEs", new QueryParam(), Map.class)
            .getObjList().get(0).get("source_Instance_Id"));
        assertEquals("r2", RSSProxy.addRelations(Collections.singletonList(
            new RelationCreateParam("ncd-1", "me-1", "NCDHasNEs"))).getResult().get(0).getResId());
        RSSProxy.deleteRelationById("NCDHasNEs", "r1");
        List<RealtionParam> toDelete = new ArrayList<>();
        // 501 relations are sent as batch-delete POSTs of 500 and then 1 (logs 11 and 12).
        for (int i = 0; i < 501; i++) {
            RealtionParam one = new RealtionParam();
            one.setRelationId("r" + i);
            toDelete.add(one);
        }
        RSSProxy.batchDeleteRelations("NCDHasNEs", toDelete);

        List<Map<String, String>> log = RssStandIn.since(before);
        // Thirteen requests: get, get by id, create, update, delete, query action, statistics,
        // graph, relation get, relation add, relation delete, and two batch deletes.
        assertEquals(13, log.size());
        Map<String, String> get = query(log.get(0));
        assertEquals("50", get.get("limit"));
        assertEquals("m1", get.get("marker"));
        assertEquals("u1", get.get("user-id"));
        assertEquals("[\"resId\",\"name\"]", get.get("content-selector"));
        assertEquals("name", json(get.get("orderBy")).get(0).get("field").asText());
        assertEquals(false, json(get.get("orderBy")).get(0).get("asc").asBoolean());
        JsonNode cond = json(get.get("condition")).get("filter").get("simple").get(0);
        assertEquals("name", cond.get("name").asText());
        assertEquals("NE1", cond.get("value").asText());
        assertEquals("ncd", json(get.get("association")).get(0).get("alias").asText());
        Map<String, String> byId = query(log.get(1));
        assertEquals("me-1", json(byId.get("condition")).get("filter").get("simple").get(0).get("value").asText());
        assertTrue(json(byId.get("content-selector")).size() > 3);
        JsonNode created = json(log.get(2).get("body")).get(0);
        assertEquals("ncd-1", created.get("relations").get(0).get("source_Instance_Id").asText());
        assertEquals("NCDHasNEs", created.get("relations").get(0).get("relation_Name").asText());
        assertEquals("PUT", log.get(3).get("method"));
        assertEquals("[]", log.get(3).get("body"));
        Map<String, String> delete = query(log.get(4));
        assertEquals("[\"me-1\",\"me-2\"]", delete.get("ids"));
        assertEquals("1", delete.get("deletePolicy"));
        assertEquals("POST", log.get(5).get("method"));
        assertTrue(json(log.get(5).get("body")).get("contentSelector").size() > 3);
        assertEquals(OBJ + "/actions/statistics", log.get(6).get("path"));
        assertEquals("g.V()", json(log.get(7).get("body")).get("gremlin").asText());
        assertEquals(rel + "/NCDHasNEs", log.get(8).get("path"));
        JsonNode relation = json(log.get(9).get("body")).get(0);
        assertEquals("me-1", relation.get("target_Instance_Id").asText());
        assertEquals("DELETE", log.get(10).get("method"));
        assertEquals(500, json(log.get(11).get("body")).size());
        assertEquals("r0", json(log.get(11).get("body")).get(0).get("relation_Id").asText());
        assertEquals(1, json(log.get(12).get("body")).size());
        assertEquals(rel + "/action/batch-delete", log.get(12).get("path"));
    }
}
