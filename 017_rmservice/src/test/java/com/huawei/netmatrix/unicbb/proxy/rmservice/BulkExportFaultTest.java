package com.huawei.netmatrix.unicbb.proxy.rmservice;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ResValidateService;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Faults in the rules that jobs 6-13 rest on. */
class BulkExportFaultTest {
    private static final String NE = "_rest_resource_v3_instances_objects_FixedNetworkElement";

    @BeforeEach
    void clear() {
        RssStandIn.clear();
    }

    @Test
    void nesWithoutControllerAreNotUnderOneController() {
        RssStandIn.reply("GET_" + NE, 200, "{\"isTruncated\":false,\"objList\":[{\"resId\":\"ne-1\"},{\"resId\":\"ne-2\"}]}");
        assertThrows(BadParamException.class, () -> RssStandIn.bean(ResValidateService.class)
            .checkUnitsMECtrlIDAreTheSame(Arrays.asList("ne-1", "ne-2")));
    }
}
