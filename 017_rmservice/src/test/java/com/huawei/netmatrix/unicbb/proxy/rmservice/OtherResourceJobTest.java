/*
 * Checks card queries, slice id and uuid lookups, and inter-domain neighbour add, update, delete
 * and paging against canned replies. CARD and IDN hold the path part of the reply keys, which are
 * built as method plus path plus any action suffix. Each test starts from a cleared reply table,
 * marks the request log, and inspects only the requests sent after the mark.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.nce.CardNceDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.InterDomainNeighbourNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.card.CardQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.interdomainneighbour.InterDomainNeighbourProxyBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.slice.SliceQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Cards, slices, inter-domain neighbours. */
class OtherResourceJobTest {
    private static final String CARD = "_rest_resource_v3_instances_objects_FixedNetworkCard";

    private static final String IDN = "_rest_resource_v3_instances_objects_InterDomainNeighbour";

    @BeforeEach
    void clear() {
        RssStandIn.clear();
    }

    /**
     * Cards from every page are returned, and the expected order is first page query, one
     * statistics call, then the page with marker m1. The count is requested once, not once per
     * page.
     */
    @Test
    void cardsOfEveryPageWithOneCount() throws Exception {
        RssStandIn.replies("POST_" + CARD + "_actions_query",
            "{\"isTruncated\":true,\"marker\":\"m1\",\"objList\":[{\"resId\":\"c1\",\"slotId\":\"3\"}]}",
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"c2\",\"slotId\":\"3\"}]}");
        RssStandIn.reply("POST_" + CARD + "_actions_statistics", 200, "{\"count\":2}");
        int mark = RssStandIn.mark();

        // The card query is expected to filter on ne-1 as refParentNE and 3 as slotId, joined by
        // and.
        List<CardNceDO> cards = RssStandIn.bean(CardQueryBusiness.class).query("7", "ne-1", "3");

        assertEquals(Arrays.asList("c1", "c2"), Arrays.asList(cards.get(0).getResId(), cards.get(1).getResId()));
        List<Map<String, String>> requests = RssStandIn.since(mark);
        assertEquals(3, requests.size());
        String first = requests.get(0).get("body");
        assertTrue(first.contains("\"sourceClassName\":\"FixedNetworkCard\"") && first.contains("\"logOp\":\"and\"")
            && first.contains("\"name\":\"refParentNE\",\"value\":\"ne-1\"") && first.contains("\"name\":\"slotId\",\"value\":\"3\""),
            first);
        assertTrue(requests.get(1).get("path").endsWith("/actions/statistics"));
        assertTrue(requests.get(2).get("body").contains("\"marker\":\"m1\""));
    }

    @Test
    void sliceIdAndUuidBothWays() throws Exception {
        // Both slices share sliceId 5 and differ by ownerId. Owner 7 picks u7, a null owner gives
        // u6, and owner 9 matches nothing and gives an empty string.
        RssStandIn.reply("GET__rest_resource_v3_instances_objects_NetworkSlice", 200,
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"s1\",\"sliceId\":5,\"ownerId\":6,\"nativeId\":\"u6\"},"
                + "{\"resId\":\"s2\",\"sliceId\":5,\"ownerId\":7,\"nativeId\":\"u7\"}]}");
        SliceQueryBusiness slices = RssStandIn.bean(SliceQueryBusiness.class);
        int mark = RssStandIn.mark();

        assertEquals("u7", slices.querySliceUuid("5", "7"));
        assertEquals("u6", slices.querySliceUuid("5", null));
        assertEquals("", slices.querySliceUuid("5", "9"));
        // The reverse lookup by nativeId returns sliceId as an Integer. Each of the four calls
        // sends its own GET, so four requests follow the mark.
        assertEquals(Integer.valueOf(5), slices.querySliceId("u7"));

        List<Map<String, String>> gets = RssStandIn.since(mark);
        assertEquals(4, gets.size());
        assertTrue(RssStandIn.query(gets.get(0)).contains("{\"name\":\"sliceId\",\"value\":\"5\""));
        assertTrue(RssStandIn.query(gets.get(3)).contains("{\"name\":\"nativeId\",\"value\":\"u7\""));
    }

    @Test
    void neighboursAddedInParallelChunksUpdatedDeletedAndPaged() throws Exception {
        RssStandIn.reply("POST_" + IDN, 200, "{\"result\":{\"object\":[{\"resId\":\"n1\"}]}}");
        RssStandIn.reply("PUT_" + IDN, 200, "[{\"resId\":\"n1\"}]");
        RssStandIn.reply("DELETE_" + IDN, 200, "");
        RssStandIn.reply("GET_" + IDN, 200, "{\"isTruncated\":true,\"marker\":\"m1\",\"objList\":[{\"resId\":\"n1\",\"remoteNode\":\"r\"}]}");
        RssStandIn.reply("POST_" + IDN + "_actions_statistics", 200, "{\"count\":9}");
        InterDomainNeighbourProxyBusiness business = RssStandIn.bean(InterDomainNeighbourProxyBusiness.class);
        List<InterDomainNeighbourNceDO> neighbours = new ArrayList<>();
        // 501 neighbours go out as one chunk of 500 and one of 1. The per-POST counts are sorted
        // so the check does not depend on which chunk is sent first.
        for (int i = 0; i < 501; i++) {
            InterDomainNeighbourNceDO neighbour = new InterDomainNeighbourNceDO();
            neighbour.setRemoteNode("node" + i);
            neighbours.add(neighbour);
        }
        int mark = RssStandIn.mark();

        List<Map<String, String>> added = business.batchAdd(neighbours);

        // One result entry comes back per POST, each taking the resId n1 from the single create
        // reply.
        assertEquals(2, added.size());
        assertEquals("n1", added.get(0).get("id"));
        List<Integer> sizes = new ArrayList<>();
        for (Map<String, String> post : RssStandIn.since(mark)) {
            sizes.add(post.get("body").split("\"remoteNode\"").length - 1);
        }
        Collections.sort(sizes);
        assertEquals(Arrays.asList(1, 500), sizes);

        business.update(neighbours.subList(0, 1));
        // The update body holds only the field that was set, remoteNode.
        assertEquals("[{\"remoteNode\":\"node0\"}]", RssStandIn.lastRequest().get("body"));
        // The ids go into the DELETE's query as a JSON list.
        business.delete(Arrays.asList("n1", "n2"));
        assertEquals("DELETE", RssStandIn.lastRequest().get("method"));
        String query = RssStandIn.query(RssStandIn.lastRequest());
        assertTrue(query.contains("[\"n1\",\"n2\"]"), query);

        Map<String, String> params = new HashMap<>();
        params.put("limit", "1");
        // The page takes its objects and marker from the truncated GET reply and its total of 9
        // from the statistics reply.
        PageResult<InterDomainNeighbourNceDO> page = business.query(params);
        assertEquals("r", page.getPageObj().get(0).getRemoteNode());
        assertEquals("m1", page.getMarker());
        assertEquals(9, page.getTotalNum());
    }
}
