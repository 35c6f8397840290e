package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ResValidateService;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache.FDCacheProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache.NECacheProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy.FDProxy;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Faults in the rules that jobs 6-13 rest on. */
class BulkExportFaultTest {
    private static final String NE = "_rest_resource_v3_instances_objects_FixedNetworkElement";

    @BeforeEach
    void clear() {
        RssStandIn.context();
        RssStandIn.clear();
    }

    @Test
    void nesWithoutControllerAreNotUnderOneController() {
        RssStandIn.reply("GET_" + NE, 200, "{\"isTruncated\":false,\"objList\":[{\"resId\":\"ne-1\"},{\"resId\":\"ne-2\"}]}");
        assertThrows(BadParamException.class, () -> RssStandIn.bean(ResValidateService.class)
            .checkUnitsMECtrlIDAreTheSame(Arrays.asList("ne-1", "ne-2")));
    }

    @Test
    void fdLookupsWithoutRecycleBinLeaveDeletedFdsOut() throws Exception {
        RssStandIn.reply("GET__rest_resource_v3_instances_objects_ForwardingDomain", 200,
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"fd-f1\",\"name\":\"FD1\"}]}");
        RssStandIn.reply("GET__rest_resource_v3_instances_relations_FDNestesFDs", 200, "{\"isTruncated\":false,\"objList\":[]}");
        int mark = JobRequests.mark();
        FDCacheProxy.queryByIdsWithoutMeIds(Collections.singletonList("fd-f1"), false);
        FDProxy.queryFDName("fd-f1", false);
        assertEquals(2, JobRequests.since(mark).size());
        for (java.util.Map<String, String> request : JobRequests.since(mark)) {
            assertTrue(JobRequests.query(request).contains("{\"name\":\"deleteTime\",\"caseSensitive\":false,\"operator\":\"is null\"}"));
        }
    }

    @Test
    void neCachedWithTheRecycleBinIsNotServedWithoutIt() throws Exception {
        RssStandIn.reply("GET_" + NE, 200, "{\"isTruncated\":false,\"objList\":[{\"resId\":\"ne-d1\",\"deleteTime\":5}]}");
        assertEquals("ne-d1", NECacheProxy.queryNeMapByIds(Collections.singletonList("ne-d1"), true, false).get("ne-d1").getId());
        RssStandIn.reply("GET_" + NE, 200, "{\"isTruncated\":false,\"objList\":[]}");
        assertNull(NECacheProxy.queryNeById("ne-d1", "exclude"));
    }
}
