/*
 * Checks how QueryParamBuilder turns REST parameter maps into a query-parameter map and an
 * object-query body, by walking the JSON condition it builds. The builder is created from the
 * super model class and the NCE model class. The expected names show REST fields mapped to stored
 * ones, for example description to remark. simple prints one condition as name, operator and
 * value, so that entries deep in the nested complex groups can be compared as plain strings.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssProxyJobTest.json;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class QueryParamBuilderJobTest {
    /**
     * path gives a missing node when there is no value, and that prints as empty text, which
     * leaves the trailing space in the null-check expectations. Values print as JSON, so strings
     * keep their quotes and numbers do not.
     */
    private static String simple(JsonNode node) {
        return node.get("name").asText() + " " + node.get("operator").asText() + " " + node.path("value");
    }

    @Test
    void restParametersBecomeNceQuery() throws Exception {
        Map<String, String> para = new HashMap<>();
        para.put("limit", "20");
        para.put("marker", "m");
        // The leading minus sorts descending, and description maps to remark in both orderBy and
        // content-selector.
        para.put("sort", "-description");
        para.put("fields", "name,description");
        para.put("recyelebin", "only");
        para.put("productName", "X,Y");
        para.put("owner", "7");
        para.put("name", "a|b");
        para.put("exclude", "source::user");
        para.put("orContains", "ipAddress::10.0|ipAddress::10.1");
        para.put("sliceFilter", "not_null");
        para.put("ids", "a|b");
        para.put("user-id", "u1");
        QueryParamBuilder builder = QueryParamBuilder.createBuilder(ManagedElementDO.class, MENceDO.class);
        Map<String, String> map = builder.buildQueryParam(para).toQueryParamMap();
        assertEquals("20", map.get("limit"));
        assertEquals("m", map.get("marker"));
        assertEquals("u1", map.get("user-id"));
        assertEquals("[{\"field\":\"remark\",\"asc\":false}]", map.get("orderBy"));
        assertEquals("[\"name\",\"remark\"]", map.get("content-selector"));
        JsonNode complex = json(map.get("condition")).get("filter").get("complex");
        assertEquals("sliceIdList not null ", simple(complex.get(0).get("simple").get(0)));
        // Only the first and third sliceIdList entries are checked here: not null, and not equal
        // to an empty list.
        assertEquals("sliceIdList not equal \"[]\"", simple(complex.get(0).get("simple").get(2)));
        assertEquals("deleteTime greater than \"0\"", simple(complex.get(1).get("simple").get(0)));
        JsonNode rest = complex.get(2).get("complex");
        assertEquals("or", rest.get(0).get("logOp").asText());
        assertEquals("collectorId is null ", simple(rest.get(0).get("simple").get(0)));
        assertEquals("collectorId not equal \"-2\"", simple(rest.get(0).get("simple").get(1)));
        // orContains becomes an or-group, and its second entry is the contain on 10.1.
        assertEquals("ipAddress contain \"10.1\"", simple(rest.get(1).get("simple").get(1)));
        // The field conditions may come in any order, so each expected string is searched across
        // the whole group. The pipe splits ids into an in-list but stays inside the name contain
        // value, and the comma splits productName.
        String fields = rest.get(2).get("simple").toString();
        for (String expected : new String[] {"ownerId equal 7", "productName in [\"X\",\"Y\"]",
            "name contain \"a|b\"", "resId in [\"a\",\"b\"]"}) {
            boolean found = false;
            for (JsonNode node : rest.get(2).get("simple")) {
                found |= expected.equals(simple(node));
            }
            assertEquals(true, found, expected + " in " + fields);
        }

        // With no limit given, the object query defaults to 1000 and keeps the marker. The
        // caller's description filter maps to remark and comes after a group whose second entry is
        // deleteTime.
        Filter superFilter = new Filter();
        superFilter.addFilter("description", "r1", "equal");
        Map<String, String> plain = new HashMap<>();
        plain.put("marker", "m2");
        ObjectQueryParam objectQuery = builder.buildObjectQueryParam(new Condition(superFilter), plain);
        assertEquals(1000, objectQuery.getLimit());
        assertEquals("m2", objectQuery.getMarker());
        assertEquals("FixedNetworkElement", objectQuery.getCondition().getSourceClassName());
        JsonNode body = json(JsonUtil.toJson(objectQuery)).get("condition").get("filter").get("complex");
        assertEquals("deleteTime", body.get(0).get("simple").get(1).get("name").asText());
        assertEquals("remark equal \"r1\"", simple(body.get(1).get("simple").get(0)));
    }

    @Test
    void listWithAnIdThatTranslatesToNullAlsoMatchesRowsWithoutOne() throws Exception {
        Map<String, String> map = QueryParamBuilder.createBuilder(ManagedElementDO.class, MENceDO.class)
            .buildQueryParam(java.util.Collections.singletonMap("phyNeID", "1-2,3-4,5")).toQueryParamMap();
        JsonNode filter = json(map.get("condition")).get("filter");
        assertEquals(null, filter.get("simple"));
        JsonNode group = filter.get("complex").get(1);
        assertEquals("or", group.get("logOp").asText());
        assertEquals("Qx.physicalId in [65538,196612]", simple(group.get("simple").get(0)));
        assertEquals("Qx.physicalId is null ", simple(group.get("simple").get(1)));
    }

    @Test
    void excludeValueWithColonAndEmptyValueBothStayOut() throws Exception {
        Map<String, String> para = new HashMap<>();
        para.put("exclude", "name::10:30|name::");
        Map<String, String> map = QueryParamBuilder.createBuilder(ManagedElementDO.class, MENceDO.class)
            .buildQueryParam(para).toQueryParamMap();
        JsonNode exclude = json(map.get("condition")).get("filter").get("complex").get(1).get("complex").get(0);
        JsonNode group = exclude.get("complex").get(0);
        assertEquals("and", group.get("logOp").asText());
        assertEquals("name not null ", simple(group.get("simple").get(0)));
        assertEquals("name not equal \"10:30\"", simple(group.get("simple").get(1)));
    }
}
