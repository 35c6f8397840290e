/*
 * Tests parameter text checks, UUID checks, name-value list helpers, UUID filling on service
 * models and enum lookup with a default fallback.
 */
package com.huawei.netmatrix.unicbb.model.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.base.AbstractSvcModel;
import com.huawei.netmatrix.unicbb.model.base.CommonName;
import com.huawei.netmatrix.unicbb.model.base.DefaultValue;
import com.huawei.netmatrix.unicbb.model.base.NVString;
import com.huawei.netmatrix.unicbb.model.util.enums.NVEnumUtil;
import com.huawei.netmatrix.unicbb.model.util.paramchecker.ParameterCheckUtils;
import com.huawei.netmatrix.unicbb.model.util.paramchecker.UuidChecker;
import com.huawei.netmatrix.unicbb.model.util.svcutil.NVUtil;
import com.huawei.netmatrix.unicbb.model.util.svcutil.SvcModelUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChecksAndHelpersTest {
    /**
     * Lookup matches the common name, and getDefaultValue supplies SLAVE when no text matches,
     * which the last assertion relies on.
     */
    enum Role implements CommonName, DefaultValue<Role> {
        MASTER("master"), SLAVE("slave");

        private final String commonName;

        Role(String commonName) {
            this.commonName = commonName;
        }

        @Override
        public String getCommonName() {
            return commonName;
        }

        @Override
        public Role getDefaultValue() {
            return SLAVE;
        }
    }

    /**
     * Smallest concrete service model, holding only the uuid that the helpers read and write.
     */
    static class Svc extends AbstractSvcModel {
        private String uuid;

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    @Test
    void parameterChecks() {
        // Names accept spaces, underscores, colons and slashes but not an asterisk.
        assertTrue(ParameterCheckUtils.isName("Link 1_a:b/c"));
        assertFalse(ParameterCheckUtils.isName("bad*name"));
        assertTrue(ParameterCheckUtils.isValidDescription("a b"));
        // Texts beginning with = or @, or with a leading space, are refused; an = later in the
        // text passes.
        assertFalse(ParameterCheckUtils.isValidDescription("=cmd"));
        assertFalse(ParameterCheckUtils.isValidDescription(" lead"));
        assertFalse(ParameterCheckUtils.isNameValid("=SUM(A1)"));
        assertFalse(ParameterCheckUtils.isValidCsvField("@cmd"));
        assertTrue(ParameterCheckUtils.isValidCsvField("a=b"));
        String uuid = "0b6f2c4e-1d2a-4c3b-9e8f-7a6b5c4d3e2f";
        assertTrue(ParameterCheckUtils.isValidUuidList(Arrays.asList(uuid)));
        // The same UUID given twice, once upper-cased, makes the whole list invalid.
        assertFalse(ParameterCheckUtils.isValidUuidList(Arrays.asList(uuid, uuid.toUpperCase())));
        // assertUUIDs accepts ABC_1 as well, so it is looser than isValidUuidList, and a space
        // makes assertUUID throw ServiceException.
        assertDoesNotThrow(() -> UuidChecker.assertUUIDs(Arrays.asList(uuid, "ABC_1")));
        assertThrows(ServiceException.class, () -> UuidChecker.assertUUID("a b", "id"));
    }

    @Test
    void nvAndSvcModelHelpers() {
        // add with a null list creates one; adding an existing name replaces its value, so a reads
        // 3, and remove drops it, leaving only b.
        List<NVString> infos = NVUtil.add(null, "a", "1");
        NVUtil.add(infos, "b", "2");
        NVUtil.add(infos, "a", "3");
        assertEquals("3", NVUtil.getValue(infos, "a"));
        NVUtil.remove(infos, "a");
        assertNull(NVUtil.getValue(infos, "a"));
        assertEquals(1, infos.size());

        Svc fresh = new Svc();
        Svc kept = new Svc();
        kept.setUuid("u1");
        // A uuid is generated only where none is set, so kept keeps u1 and getUuids returns both
        // in input order.
        SvcModelUtil.setUuidIfEmpty(fresh);
        SvcModelUtil.setUuidIfEmpty(kept);
        assertTrue(UuidChecker.isUuid(fresh.getUuid()));
        assertEquals(Arrays.asList(fresh.getUuid(), "u1"), SvcModelUtil.getUuids(Arrays.asList(fresh, kept)));

        assertEquals(Role.MASTER, NVEnumUtil.valueOf(Role.class, "master"));
        assertEquals(Role.SLAVE, NVEnumUtil.valueOf(Role.class, "unknown"));
    }
}
