/*
 * Covers two export paths. BatchRssProxyBean.exportResourcesInCondition splits a list of ids into
 * IN-filtered queries and follows relation pages by marker. RSSExportProxy starts an export task
 * with a POST, and queryHfsFiles then polls that task until it reports file names or an error.
 * Every test clears RssStandIn, queues replies, takes a mark, and then inspects the requests
 * recorded after the mark. The batch tests call RssStandIn.context() before doing anything else.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.batch.BatchRssProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.batch.RssLoadParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MappingQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectExportQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.export.ExportConfig;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.export.RelationExportParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.export.RelationQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.TaskInfo;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Batch export by an IN list, export to files. */
class ExportJobTest {
    /**
     * The type token makes each reply deserialize into a QueryResponse of plain maps, so rows can
     * be read by key.
     */
    private static final TypeReference<QueryResponse<Map<String, Object>>> MAPS =
        new TypeReference<QueryResponse<Map<String, Object>>>() {
        };

    @BeforeEach
    void clear() {
        RssStandIn.clear();
    }

    @Test
    void objectsInChunksOf100OnThePool() throws Exception {
        RssStandIn.context();
        // Every chunk query gets the same one-row reply, so the number of rows returned equals the
        // number of requests sent.
        RssStandIn.reply("GET__rest_resource_v3_instances_objects_FixedNetworkLTP", 200,
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"p1\"}]}");
        List<String> ids = new ArrayList<>();
        // 250 ids give chunks of 100, 100 and 50.
        for (int i = 0; i < 250; i++) {
            ids.add("id" + i);
        }
        RssLoadParam param = new RssLoadParam();
        param.setObjectName("FixedNetworkLTP");
        param.setControlerId("ctrl-1");
        param.buildDefaultQueryParam();
        int mark = RssStandIn.mark();

        // Three rows come back, one from each chunk request.
        List<Map<String, Object>> rows = BatchRssProxyBean.exportResourcesInCondition(param, "resId", ids, MAPS);

        assertEquals(3, rows.size());
        assertEquals("p1", rows.get(0).get("resId"));
        List<Integer> sizes = new ArrayList<>();
        for (Map<String, String> get : RssStandIn.since(mark)) {
            String query = RssStandIn.query(get);
            assertTrue(query.contains("{\"name\":\"ownerId\",\"value\":\"ctrl-1\""), query);
            assertTrue(query.contains("\"caseSensitive\":true,\"operator\":\"in\""), query);
            // Counts the ids in one query by splitting on quoted idN tokens; for example, a query
            // holding "id0" and "id1" splits into three pieces, which gives 2.
            sizes.add(query.split("\"id\\d+\"").length - 1);
        }
        // Sorting makes the check independent of the order in which the chunk requests were sent.
        Collections.sort(sizes);
        assertEquals(Arrays.asList(50, 100, 100), sizes);
        // The caller's param ends the export with no marker set.
        assertEquals(null, param.getQueryParam().getMarker());
    }

    @Test
    void relationsPageByMarker() throws Exception {
        RssStandIn.context();
        // The first page is truncated and carries marker m1; the second page is final, so exactly
        // two GETs are expected.
        RssStandIn.replies("GET__rest_resource_v3_instances_relations_NeHasLtps",
            "{\"isTruncated\":true,\"marker\":\"m1\",\"objList\":[{\"relation_Id\":\"r1\"}]}",
            "{\"isTruncated\":false,\"objList\":[{\"relation_Id\":\"r2\"}]}");
        RssLoadParam param = new RssLoadParam();
        param.setRelationName("NeHasLtps");
        int mark = RssStandIn.mark();

        List<Map<String, Object>> rows = BatchRssProxyBean.exportResourcesInCondition(param, "source_Instance_Id",
            Arrays.asList("ne-1", "ne-2"), MAPS);

        assertEquals(Arrays.asList("r1", "r2"), Arrays.asList(rows.get(0).get("relation_Id"), rows.get(1).get("relation_Id")));
        List<Map<String, String>> gets = RssStandIn.since(mark);
        assertEquals(2, gets.size());
        // Both source ids go into one IN list; this relation filter is case-insensitive, while the
        // object filter above is case-sensitive.
        assertTrue(RssStandIn.query(gets.get(0)).contains("\"value\":[\"ne-1\",\"ne-2\"],\"caseSensitive\":false,\"operator\":\"in\""));
        // The first page request has no marker, and the second passes on the m1 returned by the
        // first.
        assertTrue(!gets.get(0).get("query").contains("marker=") && gets.get(1).get("query").contains("marker=m1"));
    }

    @Test
    void objectsExportPollsTheTaskForTheHfsFiles() throws Exception {
        RssStandIn.reply("POST__rest_resource_v3_objects_action_export", 200, "{\"taskId\":\"t1\"}");
        // The task reports RUNNING first and FINISHED second, so queryHfsFiles must poll twice
        // before it returns the file list.
        RssStandIn.replies("GET__rest_resource_v3_export-tasks_t1", "{\"status\":\"RUNNING\"}",
            "{\"status\":\"FINISHED\",\"fileNameList\":[\"/export/rss/ltp-1.json\",\"/export/rss/ltp-2.json\"]}");
        MappingQueryParam param = new MappingQueryParam();
        ObjectExportQueryParam query = new ObjectExportQueryParam();
        query.setClassName("FixedNetworkLTP");
        param.setQuery(query);
        param.setExport(exportConfig());
        int mark = RssStandIn.mark();

        TaskInfo task = RSSExportProxy.doExportObjectFromRSS(param);
        List<String> files = RSSExportProxy.queryHfsFiles(task);

        assertEquals(Arrays.asList("/export/rss/ltp-1.json", "/export/rss/ltp-2.json"), files);
        // Expected request order: one export POST, then two GETs of the same task.
        assertEquals(Arrays.asList("POST /rest/resource/v3/objects/action/export",
            "GET /rest/resource/v3/export-tasks/t1", "GET /rest/resource/v3/export-tasks/t1"), RssStandIn.routes(mark));
        String body = RssStandIn.since(mark).get(0).get("body");
        assertTrue(body.contains("\"query\":{\"className\":\"FixedNetworkLTP\"}"), body);
        assertTrue(body.contains("\"directory\":\"/export/rss\"") && body.contains("\"format\":\"JSON\""), body);
    }

    @Test
    void relationsExportFailingTaskGivesTheExportError() throws Exception {
        RssStandIn.reply("POST__rest_resource_v3_relations_action_export", 200, "{\"taskId\":\"t2\"}");
        // The second poll reports ERROR, which queryHfsFiles turns into a ServiceException.
        RssStandIn.replies("GET__rest_resource_v3_export-tasks_t2", "{\"status\":\"RUNNING\"}",
            "{\"status\":\"ERROR\",\"retCode\":\"1\"}");
        RelationExportParam param = new RelationExportParam();
        RelationQueryParam query = new RelationQueryParam();
        query.setRelationName("NeHasLtps");
        param.setQuery(query);
        param.setExport(exportConfig());
        int mark = RssStandIn.mark();

        TaskInfo task = RSSExportProxy.doExportRelationFromRSS(param);
        ServiceException e = assertThrows(ServiceException.class, () -> RSSExportProxy.queryHfsFiles(task));

        assertEquals("brs.export.file.error", e.getId());
        // Three requests: the export POST and the two polls.
        assertEquals(3, RssStandIn.since(mark).size());
        // The request body carries version v1.0, although the test sets only the relation name.
        assertTrue(RssStandIn.since(mark).get(0).get("body")
            .contains("\"query\":{\"relationName\":\"NeHasLtps\",\"version\":\"v1.0\"}"));
    }

    /**
     * Shared export target; its directory and JSON format are asserted in the objects export
     * request body.
     */
    private static ExportConfig exportConfig() {
        ExportConfig config = new ExportConfig();
        config.setDirectory("/export/rss");
        config.setFormat(ExportConfig.FormatEnum.JSON);
        return config;
    }
}
