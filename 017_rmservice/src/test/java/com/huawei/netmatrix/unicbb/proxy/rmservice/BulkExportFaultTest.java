/*
 * Checks fault and filtering rules of the bulk readers. These are the NE controller check,
 * deleted-object filtering for FD and NE lookups, and how chunked exports and parallel NE reads
 * report a failed reply. Each test starts after RssStandIn.context() and RssStandIn.clear().
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.NE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl.NeAsynQry;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ResValidateService;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.batch.BatchRssProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.RmsAsyncRuntimeException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache.FDCacheProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache.NECacheProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy.FDProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.batch.RssLoadParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Faults in the rules that jobs 6-13 rest on. */
class BulkExportFaultTest {
    @BeforeEach
    void clear() {
        RssStandIn.context();
        RssStandIn.clear();
    }

    @Test
    void nesWithoutControllerAreNotUnderOneController() {
        // Neither NE reply carries a controller id. Two NEs with no controller must be rejected
        // with BadParamException, not treated as sharing the same empty controller.
        RssStandIn.reply("GET_" + NE, 200, "{\"isTruncated\":false,\"objList\":[{\"resId\":\"ne-1\"},{\"resId\":\"ne-2\"}]}");
        assertThrows(BadParamException.class, () -> RssStandIn.bean(ResValidateService.class)
            .checkUnitsMECtrlIDAreTheSame(Arrays.asList("ne-1", "ne-2")));
    }

    @Test
    void fdLookupsWithoutRecycleBinLeaveDeletedFdsOut() throws Exception {
        // One FD, plus an empty FDNestesFDs relation reply.
        RssStandIn.reply("GET__rest_resource_v3_instances_objects_ForwardingDomain", 200,
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"fd-f1\",\"name\":\"FD1\"}]}");
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_FDNestesFDs", 200, "{\"isTruncated\":false,\"objList\":[]}");
        int mark = RssStandIn.mark();
        // Both lookups pass false and must each add a filter requiring deleteTime to be null.
        FDCacheProxy.queryByIdsWithoutMeIds(Collections.singletonList("fd-f1"), false);
        FDProxy.queryFDName("fd-f1", false);
        // Exactly two requests after the mark, one per lookup, and each query carries the
        // deleteTime "is null" condition.
        assertEquals(2, RssStandIn.since(mark).size());
        for (java.util.Map<String, String> request : RssStandIn.since(mark)) {
            assertTrue(RssStandIn.query(request).contains("{\"name\":\"deleteTime\",\"caseSensitive\":false,\"operator\":\"is null\"}"));
        }
    }

    @Test
    void neCachedWithTheRecycleBinIsNotServedWithoutIt() throws Exception {
        // ne-d1 carries a deleteTime, so it is a deleted NE. It is first read with true as the
        // second argument and is expected to be returned.
        RssStandIn.reply("GET_" + NE, 200, "{\"isTruncated\":false,\"objList\":[{\"resId\":\"ne-d1\",\"deleteTime\":5}]}");
        assertEquals("ne-d1", NECacheProxy.queryNeMapByIds(Collections.singletonList("ne-d1"), true, false).get("ne-d1").getId());
        // The NE route now returns nothing, so a lookup with "exclude" must give null. A cached
        // ne-d1 must not be served from the earlier read.
        RssStandIn.reply("GET_" + NE, 200, "{\"isTruncated\":false,\"objList\":[]}");
        assertNull(NECacheProxy.queryNeById("ne-d1", "exclude"));
    }

    @Test
    void longIdListsGoIn30sAndAFailedChunkOrTaskFailsTheWholeRead() throws Exception {
        String ltp = "GET__rest_resource_v3_instances_objects_FixedNetworkLTP";
        RssStandIn.reply(ltp, 200, "{\"isTruncated\":false,\"objList\":[{\"resId\":\"p1\"}]}");
        List<String> ids = new ArrayList<>();
        // 130 ids, each about 29 characters, for one export by resId.
        for (int i = 0; i < 130; i++) {
            ids.add("0123456789abcdef0123456789-" + i);
        }
        RssLoadParam param = new RssLoadParam();
        param.setObjectName("FixedNetworkLTP");
        TypeReference<QueryResponse<Map<String, Object>>> maps = new TypeReference<QueryResponse<Map<String, Object>>>() {
        };
        int mark = RssStandIn.mark();
        // Five requests are made. Each reply holds p1, so the merged export has 5 rows: one per
        // request, with none merged away.
        assertEquals(5, BatchRssProxyBean.exportResourcesInCondition(param, "resId", ids, maps).size());
        assertEquals(5, RssStandIn.since(mark).size());

        // Once the route answers 500, a chunk fails, and the whole export must fail with
        // RmsAsyncRuntimeException instead of returning the rows of the chunks that succeeded.
        RssStandIn.reply(ltp, 500, "{}");
        assertThrows(RmsAsyncRuntimeException.class,
            () -> BatchRssProxyBean.exportResourcesInCondition(param, "resId", ids, maps));
        RssStandIn.reply("GET_" + NE, 500, "{}");
        List<String> neIds = new ArrayList<>();
        for (int i = 0; i < 1001; i++) {
            neIds.add("ne-" + i);
        }
        // A 500 on the parallel NE read of 1001 ids must come back as a ServiceException with id
        // "brs.bad.param".
        ServiceException e = assertThrows(ServiceException.class, () -> RssStandIn.bean(NeAsynQry.class).getMOListByIds(neIds));
        assertEquals("brs.bad.param", e.getId());
    }
}
