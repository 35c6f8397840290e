/*
 * Covers two edge cases in the REST helper: copying inbound servlet parameters when one of them
 * has no values, and passing a remote 400 error on with its per-parameter details.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class RestFaultsTest {
    @Test
    void anEmptyInboundParameterDoesNotStopCopyingTheOthers() {
        MockHttpServletRequest inbound = new MockHttpServletRequest();
        // A parameter with an empty value array must be skipped without stopping the copy, so
        // scope=all still arrives.
        inbound.setParameter("empty", new String[0]);
        inbound.setParameter("scope", "all");
        RestfulParametes params = new RestfulParametes();
        RestUtil.fillParams(params, new HttpContext(inbound, null), true);
        assertEquals("all", params.get("scope"));
    }

    @Test
    void passedOnRemoteErrorKeepsItsParameterErrors() {
        // The remote body lists one bad field. The thrown exception must keep that field's name
        // and reason, not just the id.
        StandIn.reply("POST__rest_resource_v1_vlans", 400, "{\"exceptionId\":\"vlan.invalid\","
                + "\"exceptionType\":\"SERVICE_EXCEPTION\",\"errorParas\":[{\"name\":\"vlanId\",\"value\":\"5000\","
                + "\"reason\":\"out of range\"}]}");
        CommonServiceException e = assertThrows(CommonServiceException.class,
                () -> RestfulProxy.post("/rest/resource/v1/vlans", new RestfulParametes()));
        assertEquals("vlan.invalid", e.getId());
        assertEquals("vlanId", e.getErrorParas().get(0).getName());
        assertEquals("out of range", e.getErrorParas().get(0).getReason());
    }
}
