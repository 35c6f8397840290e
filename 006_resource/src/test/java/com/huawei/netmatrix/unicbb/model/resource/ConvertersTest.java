/*
 * Tests conversions in the resource model: network element ids between their two text forms,
 * relation rows into response objects, master and slave termination-point lists, and notification
 * bodies and type lookups by description.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.notification.adapter.BaseResNotificationMO;
import com.huawei.netmatrix.unicbb.model.resource.notification.rss.NotificationType;
import com.huawei.netmatrix.unicbb.model.resource.notification.rss.RssEventNotificationMO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.model.resource.util.NeIdUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class ConvertersTest {
    @Test
    void neIdsConvertBothWays() {
        // A logical id packs the form a-b as a times 65536 plus b, so 3-7 gives 196608 + 7 =
        // 196615, and the reverse call splits it back.
        assertEquals(65536 * 3 + 7, NeIdUtils.toIntLogicId("3-7"));
        assertEquals("3-7", NeIdUtils.toPhyNeId(String.valueOf(65536 * 3 + 7)));
        // A part that is not a number yields 0 for the logical id and an empty string for the
        // physical id.
        assertEquals(0, NeIdUtils.toIntLogicId("3-x"));
        assertEquals("", NeIdUtils.toPhyNeId("abc"));
    }

    @Test
    void relationRowsAndLtpMembers() throws Exception {
        Map<String, Object> row = new HashMap<>();
        row.put("source_Instance_Id", "s1");
        row.put("target_Instance_Id", "t1");
        row.put("relation_Name", "carriedOn");
        row.put("role", "virtualMaster");

        QueryRelationResponse relation = QueryRelationResponse.build(row);

        assertEquals("s1", relation.getSourceInstanceId());
        assertEquals("t1", relation.getTargetInstanceId());
        assertEquals("carriedOn", relation.getRelationName());
        // The three named keys become fields; only the leftover key, role, lands in the attribute
        // map.
        assertEquals(1, relation.getAttr().size());
        assertEquals("virtualMaster", relation.getAttr().get("role"));

        LtpExtendAttribute attr = new LtpExtendAttribute();
        // Empty entries between or after commas are dropped from the comma-separated master list.
        attr.setMasterObjects("p1,,p2,");
        attr.setSlaveIbjectList(Arrays.asList("p3", "p4"));
        assertEquals(Arrays.asList("p1", "p2"), attr.parseMasterLtps());
        assertEquals(Arrays.asList("p3", "p4"), attr.parseSlaveLtps());

        LogicalTerminationPointDO ltp = new LogicalTerminationPointDO();
        ltp.buidExtAttr(true, "m1");
        ltp.buidExtAttr(false, "s1");
        ltp.buidExtAttr(true, "m2");
        // Masters come before slaves in the parsed list, whatever order the entries were added in.
        assertEquals(Arrays.asList("m1", "m2", "s1"), ltp.parseExtLtps());
    }

    @Test
    void notificationBodies() {
        RssEventNotificationMO<String> rss = new RssEventNotificationMO<>();
        rss.setModel("m1");
        BaseResNotificationMO notification = new BaseResNotificationMO("2024-01-01", 7, "ctrl",
            com.huawei.netmatrix.unicbb.model.resource.notification.adapter.enums.NotificationType.values()[0], rss);

        assertEquals(com.huawei.netmatrix.unicbb.model.resource.notification.adapter.enums.NotificationType
            .values()[0].getDescription(), notification.getNotificationType());
        // The body is JSON of the wrapped event model, and its text holds the source_Instance_Id
        // key even though the test never sets it.
        assertTrue(notification.getBody().contains("\"model\":\"m1\""));
        assertTrue(notification.getBody().contains("source_Instance_Id"));
        assertEquals(NotificationType.UPDATE_LINK, NotificationType.valueOfByDesc("rss-update-link"));
        // Lookup by description throws NoSuchElementException rather than returning null when no
        // constant matches.
        assertThrows(NoSuchElementException.class, () -> NotificationType.valueOfByDesc("rss-none"));
    }
}
