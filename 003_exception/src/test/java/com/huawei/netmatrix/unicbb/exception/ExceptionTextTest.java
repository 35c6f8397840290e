/*
 * Checks the text forms of errors. ExceptionParseUtil must render an exception as one log line
 * joined by the given separator, including the ids of its sub-operations. It must render a JSON
 * error body as multi-line text, where a missing reason or advice falls back to the id followed by
 * _reason or _advice, and it must give an empty string for a non-string object such as the Integer
 * 404. JsonExceptionUtil must write service and framework errors to a response as UTF-8 JSON with
 * the given status.
 */
package com.huawei.netmatrix.unicbb.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionParseUtil;
import com.huawei.netmatrix.unicbb.exception.util.JsonExceptionUtil;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class ExceptionTextTest {
    @Test
    void exceptionBecomesLogText() {
        // Called only for its side effect of starting the Spring context that the texts come from.
        Host.context();
        String[] svc = {"FaultService"};
        CommonServiceException e = new CommonServiceException("SERVICE.CONNECT.ERROR", "down",
                new ExceptionArgs(svc, svc, svc, svc));
        e.setSubopExceptionList(Collections.singletonList(new SubOPException("1032007", new ExceptionArgs())));
        // Expected fields are ID, Reason, Detail with "(Service: unicbb, TraceID: 0)" added, and
        // Advice, then the sub-operation part, each joined by " | ".
        assertEquals("Exception ID:SERVICE.CONNECT.ERROR | Reason:FaultService | Detail:FaultService "
                + "(Service: unicbb, TraceID: 0) | Advice:FaultService |  Sub-operation exception:"
                + "{Sub-exception ID:1032007 | }", ExceptionParseUtil.parseException2String("en_US", e, true, " | "));

        HttpContext context = new HttpContext(new MockHttpServletRequest(), new MockHttpServletResponse());
        String body = "{\"exceptionId\":\"1032007\",\"exceptionType\":\"SERVICE_EXCEPTION\","
                + "\"descArgs\":[\"Locked\"],\"detailArgs\":[\"ne1\"]}";
        // Every line, including the last one, ends with the platform line separator.
        String n = System.lineSeparator();
        // The body has no reason or advice, so both fall back to "1032007_reason" and
        // "1032007_advice".
        assertEquals("Exception ID:1032007" + n + "Description:Locked" + n + "Reason:1032007_reason" + n
                + "Detail:ne1 (Service: unicbb, TraceID: 0)" + n + "Advice:1032007_advice" + n,
                ExceptionParseUtil.parseObj2String(context, body, true));
        // An Integer argument is not parsed as a body and yields an empty string.
        assertEquals("", ExceptionParseUtil.parseObj2String(context, 404, true));
    }

    @Test
    void errorIsWrittenAsJsonToTheResponse() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        JsonExceptionUtil.writeServiceException(new MockHttpServletRequest(), response, 400,
                "sdnobasecbb.invalid_parameter.error", new ExceptionArgs());
        assertEquals(400, response.getStatus());
        assertEquals("application/json;charset=UTF-8", response.getContentType());
        JsonNode body = new ObjectMapper().readTree(response.getContentAsString());
        assertEquals("sdnobasecbb.invalid_parameter.error", body.get("exceptionId").asText());
        // descArgs is read with asText, so it must be a single JSON string here, while detailArgs
        // is an array read with get(0).
        assertEquals("Invalid request.", body.get("descArgs").asText());
        assertEquals("The request was rejected. Service: unicbb", body.get("detailArgs").get(0).asText());

        response = new MockHttpServletResponse();
        // A framework error carries only a status and an id, and is typed ROA_EXFRAME_EXCEPTION.
        JsonExceptionUtil.writeFrameworkException(response, 404, "framework.notfound");
        body = new ObjectMapper().readTree(response.getContentAsString());
        assertEquals(404, response.getStatus());
        assertEquals("ROA_EXFRAME_EXCEPTION", body.get("exceptionType").asText());
    }
}
