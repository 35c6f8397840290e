/*
 * Checks the relation business classes against replies registered in RssStandIn, then checks the
 * exact sequence of relation requests they sent. rows builds an objList reply with one relation
 * row per source/target pair, and filter reads the filter node out of a logged request's condition
 * parameter. The single test registers every reply first and takes a mark. It then runs the calls
 * in a fixed order and reads the log from that mark by index. Adding, removing or reordering any
 * call shifts every later index and the expected total of twelve.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssProxyJobTest.json;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssProxyJobTest.query;
import static com.huawei.netmatrix.unicbb.proxy.rmservice.RssProxyJobTest.route;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.NetworkControlDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.FDHasNEsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.LinkPortRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.NCDAssociatesFDRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.NCDHasNEsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.NCDLocatedInNCDRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.NeHasLtpsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RelationJobTest {
    /**
     * Base path for relation routes; GET routes append the relation name, and the delete route
     * also appends the relation id.
     */
    private static final String REL = "/rest/resource/v3/instances/relations";

    /**
     * Reads sourceTarget in pairs: index i is the source and i+1 the target, so an odd-length
     * array throws on the last pair. relation_Id is "r" plus the pair index, so rows("X", "a",
     * "b", "c", "d") yields rows r0 (a to b) and r1 (c to d).
     */
    private static String rows(String relation, String... sourceTarget) {
        StringBuilder sb = new StringBuilder("{\"objList\":[");
        for (int i = 0; i < sourceTarget.length; i += 2) {
            // The comma goes only before the second and later rows, so the objList array stays
            // valid JSON.
            sb.append(i == 0 ? "" : ",").append("{\"relation_Name\":\"").append(relation)
                .append("\",\"relation_Id\":\"r").append(i / 2).append("\",\"source_Instance_Id\":\"")
                .append(sourceTarget[i]).append("\",\"target_Instance_Id\":\"").append(sourceTarget[i + 1])
                .append("\",\"role\":\"A\"}");
        }
        return sb.append("]}").toString();
    }

    /**
     * Parses the URL-decoded condition query parameter as JSON and returns its filter node; this
     * throws if the request carried no condition.
     */
    private static JsonNode filter(Map<String, String> request) throws Exception {
        return json(query(request).get("condition")).get("filter");
    }

    @Test
    void relationsQueryBySourceOrTargetCreateAndDelete() throws Exception {
        RssStandIn.clear();
        // Three bodies for one route, used in turn: the 100-id batch, the 1-id batch for ncd100,
        // and the source-and-target lookup that deleteRelations makes before deleting r0.
        RssStandIn.replies(route("GET", REL + "/NCDHasNEs"), rows("NCDHasNEs", "ncd0", "ne1", "ncd0", "ne2"),
            rows("NCDHasNEs", "ncd100", "ne3"), rows("NCDHasNEs", "ncd0", "ne1"));
        RssStandIn.reply(route("GET", REL + "/NCDAssociatesFD"), 200, rows("NCDAssociatesFD", "ncd0", "fd1"));
        RssStandIn.reply(route("GET", "/rest/resource/v3/instances/objects/NetworkControllDomain"), 200,
            "{\"objList\":[{\"resId\":\"ncd0\",\"name\":\"NCD zero\"}]}");
        RssStandIn.reply(route("GET", REL + "/FDHasNEs"), 200, rows("FDHasNEs", "fd1", "ne1"));
        RssStandIn.reply(route("GET", REL + "/NCDLocatedInNCD"), 200, rows("NCDLocatedInNCD", "p1", "ncd0"));
        RssStandIn.reply(route("GET", REL + "/LinkPort"), 200, rows("LinkPort", "link1", "ltp1"));
        RssStandIn.reply(route("GET", REL + "/NeHasLtps"), 200, rows("NeHasLtps", "ne1", "ltp1"));
        RssStandIn.reply(route("POST", REL), 200, "{\"result\":[{\"resId\":\"r9\"}]}");
        RssStandIn.reply(route("DELETE", REL + "/NCDHasNEs/r0"), 200, "{}");
        // The mark lets since(before) return only the requests made after all replies were
        // registered.
        int before = RssStandIn.mark();

        List<NetworkControlDomainDO> ncds = new ArrayList<>();
        // 101 domains is one more than the 100 ids the first request carries, so ncd100 is sent
        // alone in a second request.
        for (int i = 0; i < 101; i++) {
            NetworkControlDomainDO ncd = new NetworkControlDomainDO();
            ncd.setId("ncd" + i);
            ncds.add(ncd);
        }
        NCDHasNEsRelationBusiness ncdHasNes = RssStandIn.bean(NCDHasNEsRelationBusiness.class);
        List<NetworkControlDomainDO> filled = ncdHasNes.queryNEIdByNCD(ncds);
        // The first reply's rows ncd0 to ne1 and ncd0 to ne2 are grouped by source onto the domain
        // at index 0; the second reply fills index 100.
        assertEquals(Arrays.asList("ne1", "ne2"), filled.get(0).getManagementElementIDs());
        assertEquals(Collections.singletonList("ne3"), filled.get(100).getManagementElementIDs());
        // createRelations sends one POST holding one relation per target (log 2). deleteRelations
        // first queries by source and target (log 3), then deletes the returned id r0 (log 4).
        ncdHasNes.createRelations("ncd0", Arrays.asList("ne4", "ne5"));
        ncdHasNes.deleteRelations("ncd0", Collections.singletonList("ne1"));

        ForwardingDomainDO fd = new ForwardingDomainDO();
        fd.setId("fd1");
        // Resolves the domain in two steps: NCDAssociatesFD queried by target fd1 (log 5), then
        // the NetworkControllDomain object fetched for ncd0 (log 6) for its id and name.
        RssStandIn.bean(NCDAssociatesFDRelationBusiness.class).buildNCDOfFD(fd, "include");
        assertEquals("ncd0", fd.getNetworkContrllDomainID());
        assertEquals("NCD zero", fd.getNetworkContrllDomainName());
        // Queries FDHasNEs by source fd1 (log 7) and sets the returned targets on the forwarding
        // domain.
        RssStandIn.bean(FDHasNEsRelationBusiness.class).queryNEIdByFD(Collections.singletonList(fd));
        assertEquals(Collections.singletonList("ne1"), fd.getManagementElementIDs());
        // Queries by target ncd0 (log 8) and returns the source side, p1.
        assertEquals(Collections.singletonList("p1"),
            RssStandIn.bean(NCDLocatedInNCDRelationBusiness.class).getParentNcdsByNcd(Arrays.asList("ncd0")));
        // Queries LinkPort by target ltp1 (log 9) and returns the source, link1.
        assertEquals(Collections.singletonList("link1"),
            RssStandIn.bean(LinkPortRelationBusiness.class).queryLinkIdByLtp(Arrays.asList("ltp1")));
        NeHasLtpsRelationBusiness neHasLtps = RssStandIn.bean(NeHasLtpsRelationBusiness.class);
        // Queries by source ne1 (log 10) and returns the targets.
        assertEquals(Collections.singletonList("ltp1"), neHasLtps.queryLtpIdsByNe("ne1"));
        ObjectRelationParam withAttr = new ObjectRelationParam("ne1", "ltp2", "NeHasLtps");
        withAttr.setAttr(Collections.singletonMap("role", "A"));
        // The attr map set on the parameter is sent in the POST body (log 11).
        neHasLtps.addRelations(Collections.singletonList(withAttr));

        List<Map<String, String>> log = RssStandIn.since(before);
        // Twelve requests in order: two NCD batches, create, narrowed query, delete, NCD-of-FD
        // relation, NCD object, FD to NE, parent NCD, link by port, NE to port, and the add with
        // attr.
        assertEquals(12, log.size());
        JsonNode first = filter(log.get(0)).get("simple").get(0);
        assertEquals("source_Instance_Id", first.get("name").asText());
        assertEquals("in", first.get("operator").asText());
        assertEquals(100, first.get("value").size());
        assertEquals("[\"ncd100\"]", filter(log.get(1)).get("simple").get(0).get("value").toString());
        JsonNode created = json(log.get(2).get("body"));
        assertEquals(2, created.size());
        assertEquals("ncd0", created.get(1).get("source_Instance_Id").asText());
        assertEquals("ne5", created.get(1).get("target_Instance_Id").asText());
        assertEquals("NCDHasNEs", created.get(1).get("relation_Name").asText());
        JsonNode narrowed = filter(log.get(3)).get("simple");
        assertEquals("[\"ncd0\"]", narrowed.get(0).get("value").toString());
        assertEquals("target_Instance_Id", narrowed.get(1).get("name").asText());
        assertEquals("[\"ne1\"]", narrowed.get(1).get("value").toString());
        assertEquals("DELETE " + REL + "/NCDHasNEs/r0", log.get(4).get("method") + " " + log.get(4).get("path"));
        assertEquals("target_Instance_Id", filter(log.get(5)).get("simple").get(0).get("name").asText());
        // The domain object lookup nests its id under a complex filter, unlike the relation
        // queries, which use simple entries.
        assertEquals("ncd0", json(query(log.get(6)).get("condition")).get("filter").get("complex").get(0)
            .get("simple").get(0).get("value").get(0).asText());
        assertEquals("[\"fd1\"]", filter(log.get(7)).get("simple").get(0).get("value").toString());
        assertEquals("target_Instance_Id", filter(log.get(8)).get("simple").get(0).get("name").asText());
        assertEquals("target_Instance_Id", filter(log.get(9)).get("simple").get(0).get("name").asText());
        assertEquals("source_Instance_Id", filter(log.get(10)).get("simple").get(0).get("name").asText());
        assertEquals("A", json(log.get(11).get("body")).get(0).get("attr").get("role").asText());
    }
}
