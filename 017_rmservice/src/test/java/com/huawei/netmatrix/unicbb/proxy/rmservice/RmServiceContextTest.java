/*
 * Starts the Spring context from every META-INF/spring XML on the classpath and checks that two
 * DAO beans resolve. It then sends one NE record through METranslater to the super model and back.
 * The forward direction maps resId to id, remark to description, ownerId 7 to "7", the neRole JSON
 * array to a comma list, and the area and ncd relation rows to source ids. The reverse direction
 * restores the original NCE fields.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.NeInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.METranslater;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

class RmServiceContextTest {

    @Test
    void contextStartsAndNeTranslatesBothWays() throws Exception {
        // The context is closed by try-with-resources before the translation checks, which call
        // only static METranslater methods.
        try (ClassPathXmlApplicationContext context =
                new ClassPathXmlApplicationContext("classpath*:META-INF/spring/*.xml")) {
            assertNotNull(context.getBean("neInvQueryDao", NeInvQueryDao.class));
            assertNotNull(context.getBean("IGPLinkInvDao"));
        }

        MENceDO nce = new MENceDO();
        nce.setResId("me-1");
        nce.setNativeID("native-1");
        nce.setName("NE1");
        nce.setIpAddress("10.0.0.1");
        nce.setProductName("ROUTER-X");
        nce.setRoles("PE");
        nce.setNeRole("[\"PE\",\"P\"]");
        nce.setRemark("remark");
        nce.setOwnerId(7L);
        // With collectorId "-2" the super model reports source "user", and translating back yields
        // "-2" again.
        nce.setCollectorId("-2");
        nce.setCreateTime(1L);
        nce.setUpdateTime(2L);
        nce.setDeleteTime(3L);
        // area and ncd hold JSON arrays of relation rows; the translation takes source_Instance_Id
        // from each, giving area-1 and the list ncd-1, ncd-2.
        nce.setArea("[{\"source_Instance_Id\":\"area-1\"}]");
        nce.setNcd("[{\"source_Instance_Id\":\"ncd-1\"},{\"source_Instance_Id\":\"ncd-2\"}]");

        ManagedElementDO me = METranslater.translateToSuperModel(nce);
        assertEquals("me-1", me.getId());
        assertEquals("native-1", me.getNativeID());
        assertEquals("NE1", me.getName());
        assertEquals("10.0.0.1", me.getIpAddress());
        assertEquals("ROUTER-X", me.getProductName());
        assertEquals("PE", me.getRoles());
        // The JSON array text ["PE","P"] becomes the comma-joined "PE,P".
        assertEquals("PE,P", me.getNeRole());
        assertEquals("remark", me.getDescription());
        assertEquals("7", me.getOwner());
        assertEquals("user", me.getSource());
        assertEquals(Long.valueOf(1L), me.getCreatetime());
        assertEquals(Long.valueOf(2L), me.getUpdatetime());
        assertEquals(Long.valueOf(3L), me.getDeletetime());
        assertEquals("area-1", me.getAreaID());
        assertEquals(Arrays.asList("ncd-1", "ncd-2"), me.getNetworkControlDomainID());

        MENceDO back = METranslater.translateToNCEModel(me);
        assertEquals("me-1", back.getResId());
        assertEquals("native-1", back.getNativeID());
        assertEquals("NE1", back.getName());
        assertEquals("10.0.0.1", back.getIpAddress());
        assertEquals("ROUTER-X", back.getProductName());
        assertEquals("PE", back.getRoles());
        // The reverse step rebuilds the JSON array text from "PE,P", matching the original input.
        assertEquals("[\"PE\",\"P\"]", back.getNeRole());
        assertEquals("remark", back.getRemark());
        assertEquals(Long.valueOf(7L), back.getOwnerId());
        assertEquals("-2", back.getCollectorId());
        assertEquals(Long.valueOf(1L), back.getCreateTime());
        assertEquals(Long.valueOf(2L), back.getUpdateTime());
        assertEquals(Long.valueOf(3L), back.getDeleteTime());
    }
}
