/*
 * Runs ResValidateService, ResImportCheckUtil and MarkerGetBusiness against RssStandIn replies
 * registered under route strings, and checks both the results and the logged queries. A BeforeEach
 * clear empties the replies and the request log before each test, so marks and lastRequest refer
 * only to the current test. Within the existence test, the NE route is registered again with
 * ownerId values just before the controller-ID check.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.LTP;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssStandIn.NE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ResValidateService;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.batch.ResImportCheckUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.marker.MarkerGetBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.ErrorEntity;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.MeImportMO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Existence checks, import-row checks, markers and counts. */
class ResCheckJobTest {
    @BeforeEach
    void clear() {
        // Resets registered replies and the request log so one test's replies cannot answer
        // another test's calls.
        RssStandIn.clear();
    }

    @Test
    void existenceChecksAskTheInventoryAndTheController() throws Exception {
        ResValidateService service = RssStandIn.bean(ResValidateService.class);
        RssStandIn.reply("GET_" + NE, 200, "{\"isTruncated\":false,\"objList\":[{\"resId\":\"ne-1\"},{\"resId\":\"ne-2\"}]}");
        int mark = RssStandIn.mark();
        // The reply returns both requested ids, so the check passes. With these flags the logged
        // query lists both ids under resId and also mentions deleteTime.
        service.checkMEExist(Arrays.asList("ne-1", "ne-2"), true, true);
        String query = RssStandIn.query(RssStandIn.since(mark).get(0));
        assertTrue(query.contains("{\"name\":\"resId\",\"value\":[\"ne-1\",\"ne-2\"]"), query);
        assertTrue(query.contains("\"deleteTime\""), query);
        assertThrows(ResourceNotExistException.class,
            () -> service.checkMEExist(Arrays.asList("ne-1", "ne-2", "ne-3"), true, false));

        // A reply with a systemId counts as an existing controller. c2's reply has none, so a list
        // that includes c2 fails.
        RssStandIn.reply("GET__rest_ies_systemaccesspoint_v1_instance_c1", 200, "{\"systemId\":\"sys-1\"}");
        RssStandIn.reply("GET__rest_ies_systemaccesspoint_v1_instance_c2", 200, "{\"name\":\"no system\"}");
        service.checkControllerExist(Collections.singletonList("c1"), true);
        assertThrows(ResourceNotExistException.class, () -> service.checkControllerExist(Arrays.asList("c1", "c2"), true));

        RssStandIn.reply("GET_" + LTP, 200, "{\"isTruncated\":false,\"objList\":[{\"resId\":\"p1\"}]}");
        ServiceException e = assertThrows(ResourceNotExistException.class,
            () -> service.checkLtpExists(Arrays.asList("p1", "p2"), false));
        // The message must not name p1, which the reply did return.
        assertTrue(e.getMessage() == null || !e.getMessage().contains("p1"));
        // Both requested ids go out in one query even though only p1 comes back.
        assertTrue(RssStandIn.query(RssStandIn.lastRequest()).contains("[\"p1\",\"p2\"]"));

        RssStandIn.reply("GET_" + NE, 200,
            "{\"isTruncated\":false,\"objList\":[{\"resId\":\"ne-1\",\"ownerId\":7},{\"resId\":\"ne-2\",\"ownerId\":8}]}");
        // The two NEs report owners 7 and 8, which differ, so the check raises BadParamException.
        assertThrows(BadParamException.class, () -> service.checkUnitsMECtrlIDAreTheSame(Arrays.asList("ne-1", "ne-2")));
    }

    @Test
    void importRowNamesBecomeIdsOrErrors() {
        Map<String, String> sites = new HashMap<>();
        sites.put("s1", "id1");
        sites.put("s2", "id2");
        List<ErrorEntity> errors = new ArrayList<>();
        MeImportMO me = new MeImportMO();
        me.setName("NE1");
        me.setRownum("3");
        me.setSiteName("s1,s2");
        // checkResSite returns false when every name resolves and rewrites siteName in place to
        // the mapped ids in the same order. It returns true when any name is unknown, leaves
        // siteName as given and records an error under the row's number.
        assertFalse(ResImportCheckUtil.checkResSite(me, sites, errors));
        assertEquals("id1,id2", me.getSiteName());
        me.setSiteName("s1,s9");
        assertTrue(ResImportCheckUtil.checkResSite(me, sites, errors));
        assertEquals("s1,s9", me.getSiteName());
        assertEquals("3", errors.get(0).getRownum());
        assertEquals("brApp.res.site.notexist", errors.get(0).getReason().get(0).getErr());
    }

    @Test
    void markerPageAndCountThenMarkerNumberRange() throws Exception {
        RssStandIn.reply("GET_" + NE, 200, "{\"isTruncated\":true,\"marker\":\"m1\",\"objList\":[{\"resId\":\"ne-1\"}]}");
        RssStandIn.reply("POST_" + NE + "_actions_statistics", 200, "{\"count\":5}");
        MarkerGetBusiness markers = RssStandIn.bean(MarkerGetBusiness.class);
        Map<String, String> params = new HashMap<>();
        params.put("limit", "1");
        int mark = RssStandIn.mark();

        // With limit 1, isTruncated and marker come from the GET reply, and totalNum comes from
        // the statistics POST count of 5.
        Map<String, Object> page = markers.getIds(ManagedElementDO.class, MENceDO.class, params);

        assertEquals(true, page.get("isTruncated"));
        assertEquals("m1", page.get("marker"));
        assertEquals(5, page.get("totalNum"));
        String query = RssStandIn.query(RssStandIn.since(mark).get(0));
        // The page query asks only for resId and passes the limit through.
        assertTrue(query.contains("content-selector=[\"resId\"]") && query.contains("limit=1"), query);
        // The second logged route is the statistics POST made after the page GET.
        assertEquals("POST /rest/resource/v3/instances/objects/FixedNetworkElement/actions/statistics",
            RssStandIn.routes(mark).get(1));

        // With no markerNumber the value is 1000. Accepted values run from 1 to 1000 inclusive; 0,
        // 1001, negatives and non-numbers raise BadParamException.
        assertEquals(1000, markers.getMarkerNumber(new HashMap<>()));
        assertEquals(1000, markers.getMarkerNumber(Collections.singletonMap("markerNumber", "1000")));
        assertEquals(1, markers.getMarkerNumber(Collections.singletonMap("markerNumber", "1")));
        for (String bad : new String[] {"0", "1001", "-5", "x"}) {
            assertThrows(BadParamException.class, () -> markers.getMarkerNumber(Collections.singletonMap("markerNumber", bad)));
        }
    }
}
