/*
 * Checks the NE, NCD, FD and protection-group beans in edge cases: what they refuse, what they
 * return empty, and what they send or hold back. Each test starts with NeInvDaoJobTest.layNe,
 * which clears the shared reply table and lays the default NE replies. A test then overrides the
 * replies it needs and takes a mark on the request log. After calling a bean, it counts or reads
 * only the requests recorded after that mark. Reply keys are the HTTP method, a double underscore,
 * then the path with slashes turned into underscores, so each key lines up with a method and path
 * pair passed to to or last.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEProxyBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryByUserBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup.MEProtectGroupAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.impl.FDResourceImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.impl.NCDResourceImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.NeInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.NeInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/** Faults in the rules the NE, NCD, FD and protection-group jobs rest on. */
class NeFdFaultTest {
    /**
     * Each case lays a reply that should make a bean refuse and asserts the ServiceException id.
     * It then checks that no write reached the matching method and path after the mark.
     */
    @Test
    void errorRepliesAndFailedChecksStopTheWrites() throws Exception {
        // NE me-1 exists and the link GET returns link l-1, so deleting me-1 must fail with the
        // in-use id. No DELETE may go out on the NE path.
        NeInvDaoJobTest.layNe("{\"objList\":[{\"resId\":\"me-1\",\"name\":\"NE1\"}]}");
        RssStandIn.reply("GET__rest_resource_v3_instances_objects_FixedNetworkLink", 200, "{\"objList\":[{\"resId\":\"l-1\"}]}");
        // One mark serves all three write checks, since each later check filters by its own method
        // and path and earlier requests on other paths do not count.
        int start = RssStandIn.mark();
        assertEquals("brs.resource.isused",
            assertThrows(ServiceException.class, () -> RssStandIn.bean(NeInvDao.class).deleteMO("me-1")).getId());
        assertEquals(0, RssStandIn.to(start, "DELETE", "/rest/resource/v3/instances/objects/FixedNetworkElement").size());

        // With NCD1 laid as existing, adding an NCD named N1 must fail with the duplicate id, and
        // nothing may be POSTed to the NCD path.
        NcdJobTest.lay(NcdJobTest.NCD1);
        assertEquals("brs.resource.exid.duplicate", assertThrows(ServiceException.class,
            () -> RssStandIn.bean(NCDResourceImpl.class).addNCD("{\"networkControlDomain\":{\"name\":\"N1\"}}")).getId());
        assertEquals(0, RssStandIn.to(start, "POST", NcdJobTest.NCD_PATH).size());

        MeProtectGroupJobTest.lay(MeProtectGroupJobTest.EMPTY);
        RssStandIn.reply(NeJobTest.NE, 200, "{\"objList\":[{\"resId\":\"me-1\",\"ownerId\":7}]}");
        // The new group lists me-1 as both its master and its slave unit, so the add must fail
        // with the repeated-NE id before any POST to the group path.
        assertEquals("brs.mepgunit.meid.duplicate", assertThrows(ServiceException.class,
            () -> RssStandIn.bean(MEProtectGroupAddBusiness.class).batchAddProtectGroups(Arrays.asList(MeProtectGroupJobTest
                .group("pg-9", MeProtectGroupJobTest.unit("me-1", "master"), MeProtectGroupJobTest.unit("me-1", "slave"))))).getId());
        assertEquals(0, RssStandIn.to(start, "POST", MeProtectGroupJobTest.PG_PATH).size());

        // A 500 status on the NE GET must surface as a ServiceException rather than as an empty
        // result.
        RssStandIn.reply(NeJobTest.NE, 500, "{\"exceptionId\":\"rss.error\"}");
        assertThrows(ServiceException.class,
            () -> RssStandIn.bean(MEQueryBusiness.class).queryNEByIDs(Arrays.asList("me-1"), null, "exclude"));
    }

    /**
     * Empty or partial replies must give empty results. A missing NCD must make the read fail, and
     * a missing FD must make the delete send nothing.
     */
    @Test
    void emptyPagesAndPartialOrMissingResults() throws Exception {
        NeInvDaoJobTest.layNe(NeInvDaoJobTest.EMPTY);
        // With an empty object list and a count of 0, the page has no objects and a total of 0,
        // and the user's NE id set is empty.
        RssStandIn.reply(NeJobTest.COUNT, 200, "{\"count\":0}");
        PageResult<MENceDO> page = RssStandIn.bean(MEQueryBusiness.class).queryMEsBase(new HashMap<>());
        assertTrue(page.getPageObj().isEmpty());
        assertEquals(0, page.getTotalNum());
        assertTrue(RssStandIn.bean(MEQueryByUserBusiness.class).queryNeIdsByUserId("u1").isEmpty());

        // Two ids are asked for but only me-1 comes back, and the expected result is an empty list
        // rather than one NE.
        RssStandIn.reply(NeJobTest.NE, 200, "{\"objList\":[{\"resId\":\"me-1\"}]}");
        assertTrue(RssStandIn.bean(MEQueryBusiness.class).queryNEByIDs(Arrays.asList("me-1", "me-2"), null, "exclude").isEmpty());

        NcdJobTest.lay(NeInvDaoJobTest.EMPTY);
        assertThrows(ServiceException.class, () -> RssStandIn.bean(NCDResourceImpl.class).getNCDById("ncd-1", new HashMap<>()));
        // No FD is found, so deleteFD must return without sending any PUT to the FD path.
        FdJobTest.lay(NeInvDaoJobTest.EMPTY);
        int start = RssStandIn.mark();
        RssStandIn.bean(FDResourceImpl.class).deleteFD("fd-1");
        assertEquals(0, RssStandIn.to(start, "PUT", FdJobTest.FD_PATH).size());
    }

    /**
     * The recyelebin value must reach both requests of a page query. The page GET carries it in
     * its URL query and the count POST in its body. only adds a deleteTime greater-than-0
     * condition, and include adds no deleteTime condition at all.
     */
    @Test
    void recycleBinFlagReachesPageAndCount() throws Exception {
        NeInvDaoJobTest.layNe(NeInvDaoJobTest.EMPTY);
        // The exact JSON condition expected for only, the same text in the URL query and in the
        // body.
        String only = "{\"name\":\"deleteTime\",\"value\":\"0\",\"caseSensitive\":false,\"operator\":\"greater than\"}";
        RestfulParametes params = new RestfulParametes();
        params.put("recyelebin", "only");
        int start = RssStandIn.mark();
        RssStandIn.bean(MEQueryBusiness.class).queryMEsBase(params);
        // Index 0 is the page GET, read through query, and index 1 is the statistics POST, read
        // through its body.
        List<Map<String, String>> sent = RssStandIn.since(start);
        assertTrue(RssStandIn.query(sent.get(0)).contains(only));
        assertTrue(sent.get(1).get("body").contains(only));

        Map<String, String> include = new HashMap<>();
        include.put("recyelebin", "include");
        start = RssStandIn.mark();
        RssStandIn.bean(MEQueryBusiness.class).queryMEsBase(include);
        sent = RssStandIn.since(start);
        assertFalse(RssStandIn.query(sent.get(0)).contains("\"name\":\"deleteTime\""));
        assertFalse(sent.get(1).get("body").contains("\"name\":\"deleteTime\""));

        // The first queued reply is truncated with marker m1, so the DAO asks a second time, and
        // both pages' objects are merged, giving 2.
        RssStandIn.replies("POST__rest_resource_v3_instances_objects_FixedNetworkElement_actions_query",
            "{\"isTruncated\":true,\"marker\":\"m1\",\"objList\":[{\"resId\":\"me-1\"}]}", "{\"objList\":[{\"resId\":\"me-2\"}]}");
        start = RssStandIn.mark();
        assertEquals(2, RssStandIn.bean(NeInvQueryDao.class).queryMOsByNativeIds(Arrays.asList("n1", "n2"), include).size());
        // Both page requests to actions/query must keep the include setting, so neither body may
        // hold a deleteTime condition.
        assertEquals(2, RssStandIn.since(start).stream().filter(r -> r.get("path").endsWith("/actions/query"))
            .filter(r -> !r.get("body").contains("\"name\":\"deleteTime\"")).count());
    }

    /**
     * Ids go out 100 per NE GET, 40 per FDHasNEs relation GET, and NEs 500 per add POST.
     */
    @Test
    void idsGoOutInBatches() throws Exception {
        NeInvDaoJobTest.layNe(NeInvDaoJobTest.EMPTY);
        // 150 ids split as 100 plus 50, so exactly two GETs are expected.
        List<String> ids = IntStream.range(0, 150).mapToObj(i -> "me-" + i).collect(Collectors.toList());
        int start = RssStandIn.mark();
        RssStandIn.bean(MEQueryBusiness.class).queryNEByIDs(ids, null, "include");
        List<Map<String, String>> sent = RssStandIn.since(start);
        assertEquals(2, sent.size());
        // Splitting on the quote before "me-" counts ids: n occurrences give n+1 pieces, hence the
        // minus 1.
        assertEquals(100, RssStandIn.query(sent.get(0)).split("\"me-").length - 1);
        assertEquals(50, RssStandIn.query(sent.get(1)).split("\"me-").length - 1);

        // The NE reply returns all 45 requested ids, so the FDHasNEs lookups cover 45 ids in
        // chunks of 40 and then 5.
        RssStandIn.reply(NeJobTest.NE, 200, "{\"objList\":[" + ids.subList(0, 45).stream()
            .map(id -> "{\"resId\":\"" + id + "\"}").collect(Collectors.joining(",")) + "]}");
        start = RssStandIn.mark();
        RssStandIn.bean(MEQueryBusiness.class).queryMEBaseByIDs(ids.subList(0, 45), new HashMap<>());
        sent = RssStandIn.since(start).stream().filter(r -> r.get("path").endsWith("/relations/FDHasNEs"))
            .collect(Collectors.toList());
        assertEquals(2, sent.size());
        assertEquals(40, RssStandIn.query(sent.get(0)).split("\"me-").length - 1);
        assertEquals(5, RssStandIn.query(sent.get(1)).split("\"me-").length - 1);

        RssStandIn.reply("POST__rest_resource_v3_instances_objects_FixedNetworkElement", 200,
            "{\"result\":{\"object\":[{\"resId\":\"me-x\"}]}}");
        List<MENceDO> nes = new ArrayList<>();
        // 501 empty NEs go out as a 500-item POST and a 1-item POST; counting the "object" key
        // counts the items in each body.
        for (int i = 0; i < 501; i++) {
            nes.add(new MENceDO());
        }
        start = RssStandIn.mark();
        RssStandIn.bean(MEProxyBusiness.class).batchAdd(nes);
        sent = RssStandIn.since(start);
        assertEquals(2, sent.size());
        assertEquals(500, sent.get(0).get("body").split("\"object\"").length - 1);
        assertEquals(1, sent.get(1).get("body").split("\"object\"").length - 1);
    }
}
