/*
 * Runs one RSSProxyBean through id-batched paged reads, a map-filter query, a RestfulParametes
 * query, a batched delete and getResourceByFilter. It then checks the eight logged requests by
 * index. Replies for the GET route are queued in order, so the paging and batching order of the
 * bean decides which body each request receives.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssProxyJobTest.OBJ;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssProxyJobTest.json;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssProxyJobTest.query;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssProxyJobTest.route;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.junit.jupiter.api.Test;

class RssProxyBeanJobTest {
    @Test
    void beanPagesIdBatchesAndBuildsQueries() throws Exception {
        RssStandIn.clear();
        // Three bodies used in order: the first batch's page one (truncated, marker "m"), its page
        // two, then the second batch's single page.
        RssStandIn.replies(route("GET", OBJ),
            "{\"isTruncated\":true,\"marker\":\"m\",\"objList\":[{\"resId\":\"id0\"}]}",
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"id1\"}]}",
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"id100\",\"name\":\"NE1\"}]}");
        RssStandIn.reply(route("DELETE", OBJ), 200, "{}");
        int before = RssStandIn.mark();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 101; i++) {
            ids.add("id" + i);
        }
        // 103 entries but only two batches, 100 ids and then id100 alone, so the repeated id0 and
        // the blank entry are never sent.
        ids.add("id0");
        ids.add("");

        RSSProxyBean bean = new RSSProxyBean().resource(MENceDO.class);
        QueryResponse<MENceDO> all = bean.getResourceByResId(ids,
            new TypeReference<QueryResponse<MENceDO>>() {
            }, null, "only");
        assertEquals(3, all.getObjList().size());
        assertEquals("id100", all.getObjList().get(2).getResId());

        Map<String, String> filter = new HashMap<>();
        filter.put("name", "NE1");
        filter.put("limit", "10");
        // "-name" becomes orderBy on name with asc false. The name key becomes a condition on
        // name. With no recycle-bin key, the "is null" clause is added.
        filter.put("sort", "-name");
        QueryResponse<MENceDO> page = bean.getResource(ManagedElementDO.class,
            new TypeReference<QueryResponse<MENceDO>>() {
            }, filter);
        assertEquals("NE1", page.getObjList().get(0).getName());
        RestfulParametes params = new RestfulParametes();
        // The owner parameter becomes an ownerId condition (log 4).
        params.getParamMap().put("owner", "7");
        bean.getResource(ManagedElementDO.class, params);
        // 101 ids are deleted as 100, then ["id100"], both with deletePolicy 1 (logs 5 and 6).
        bean.deleteResource(ids.subList(0, 101));
        List<CaseInsensitiveMap> rows = RSSProxyBean.getResourceByFilter("FixedNetworkElement", "name", "NE1",
            Collections.singletonList("name"));
        // Rows are CaseInsensitiveMap, so "NAME" finds the name field.
        assertEquals("NE1", rows.get(0).get("NAME"));

        List<Map<String, String>> log = RssStandIn.since(before);
        assertEquals(8, log.size());
        Map<String, String> first = query(log.get(0));
        // Id lookups request pages of 1000 rows.
        assertEquals("1000", first.get("limit"));
        JsonNode complex = json(first.get("condition")).get("filter").get("complex");
        assertEquals(100, complex.get(0).get("simple").get(0).get("value").size());
        assertEquals("in", complex.get(0).get("simple").get(0).get("operator").asText());
        assertEquals("deleteTime", complex.get(1).get("simple").get(0).get("name").asText());
        assertEquals("greater than", complex.get(1).get("simple").get(0).get("operator").asText());
        // The second request carries the marker from the first page to fetch page two of the same
        // batch.
        assertEquals("m", query(log.get(1)).get("marker"));
        assertEquals(1, json(query(log.get(2)).get("condition")).get("filter").get("complex").get(0)
            .get("simple").get(0).get("value").size());
        Map<String, String> built = query(log.get(3));
        assertEquals("10", built.get("limit"));
        assertEquals(false, json(built.get("orderBy")).get(0).get("asc").asBoolean());
        String condition = built.get("condition");
        assertEquals(true, condition.contains("\"name\":\"name\"") && condition.contains("\"value\":\"NE1\""));
        assertEquals(true, condition.contains("\"is null\""));
        assertEquals(true, query(log.get(4)).get("condition").contains("\"ownerId\""));
        assertEquals(100, json(query(log.get(5)).get("ids")).size());
        assertEquals(Arrays.asList("[\"id100\"]", "1"),
            Arrays.asList(query(log.get(6)).get("ids"), query(log.get(6)).get("deletePolicy")));
        // getResourceByFilter sends the given field list as content-selector (log 7).
        assertEquals("[\"name\"]", query(log.get(7)).get("content-selector"));
    }
}
