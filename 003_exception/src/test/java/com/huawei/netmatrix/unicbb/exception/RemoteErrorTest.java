/*
 * Covers errors read from remote calls. BaseExceptionResponseHelper must turn a framework 2.0
 * error body in a RestfulResponse into an InteractionBaseException carrying its id, status, detail
 * and sub-exceptions, unless InvokeParams supplies its own id and code. ResponseParser must
 * classify a response by its body. ExceptionUtil.resetException must rebuild a ServiceException
 * from a JSON error body found in its detail, and must throw a wrapping exception for 503.
 * formatException and extractExceptionData must give localised texts.
 */
package com.huawei.netmatrix.unicbb.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.InteractionBaseException;
import com.huawei.netmatrix.unicbb.exception.handler.BaseExceptionResponseHelper;
import com.huawei.netmatrix.unicbb.exception.handler.ResponseParser;
import com.huawei.netmatrix.unicbb.exception.model.CheckType;
import com.huawei.netmatrix.unicbb.exception.model.InvokeParams;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionUtil;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class RemoteErrorTest {
    /**
     * The exceptionTag marks this as a framework 2.0 body; the sub-errors sit under
     * subBaseExceptionMos.
     */
    private static final String FRAMEWORK2_BODY = "{\"exceptionTag\":\"exception_framework2_0\","
            + "\"exceptionId\":\"res.notfound\",\"descArgs\":[\"Not found\"],\"detailArgs\":[\"no ne1\"],"
            + "\"subBaseExceptionMos\":[{\"exceptionId\":\"res.sub\",\"descArgs\":[\"sub\"]}]}";

    private static RestfulResponse response(int status, String body) {
        RestfulResponse response = new RestfulResponse();
        response.setStatus(status);
        response.setResponseContent(body);
        return response;
    }

    @Test
    void framework2ErrorBodyBecomesInteractionException() {
        InteractionBaseException e = assertThrows(InteractionBaseException.class,
                () -> BaseExceptionResponseHelper.checkBaseExceptionResponse(response(404, FRAMEWORK2_BODY),
                        new InvokeParams("ResourceService", "/rest/resource/v1/nes")));
        assertEquals("res.notfound", e.getId());
        assertEquals(404, e.getHttpCode());
        assertEquals("no ne1", e.getExceptionArgs().getDetailArgs()[0]);
        assertEquals("res.sub", e.getSubExceptions().get(0).getId());

        InteractionBaseException own = assertThrows(InteractionBaseException.class,
                () -> BaseExceptionResponseHelper.checkBaseExceptionResponse(response(404, FRAMEWORK2_BODY),
                        new InvokeParams("ResourceService", "/rest/resource/v1/nes", "my.error", 500, null)));
        assertEquals("my.error", own.getId());
        assertEquals(500, own.getHttpCode());

        ResponseParser parser = new ResponseParser();
        assertEquals(CheckType.RESPONSE_BASE_EXCEPTION, parser.doCheckBaseExceptionMo(response(404, FRAMEWORK2_BODY)));
        // A body typed SERVICE_EXCEPTION counts as a common exception; a 204 with no body counts
        // as OK.
        assertEquals(CheckType.RESPONSE_COMMON_EXCEPTION,
                parser.doCheckBaseExceptionMo(response(500, "{\"exceptionType\":\"SERVICE_EXCEPTION\"}")));
        assertEquals(CheckType.RESPONSE_OK, parser.doCheckBaseExceptionMo(response(204, null)));
    }

    @Test
    void resetAndFormatRemoteServiceException() throws Exception {
        Host.context();
        ServiceException remote = new ServiceException("bad status", 400);
        // The JSON sits in the first detail argument; reset must take the id and description from
        // it and keep only the first of its two details.
        remote.setExceptionArgs(new ExceptionArgs(null, null, new String[] {"{\"exceptionId\":\"1032007\","
                + "\"descArgs\":[\"Locked\"],\"detailArgs\":[\"ne1 is locked\",\"more\"]}"}, null));
        ExceptionUtil.resetException(remote);
        assertEquals("1032007", remote.getId());
        assertEquals("Locked", remote.getExceptionArgs().getDescArgs()[0]);
        assertEquals(1, remote.getExceptionArgs().getDetailArgs().length);

        // A 503 with empty arguments is not rebuilt; reset throws a new ServiceException whose
        // cause is the original.
        ServiceException fiveHundredThree = new ServiceException("bad status", 503);
        fiveHundredThree.setExceptionArgs(new ExceptionArgs());
        ServiceException wrapped = assertThrows(ServiceException.class,
                () -> ExceptionUtil.resetException(fiveHundredThree));
        assertSame(fiveHundredThree, wrapped.getCause());

        HttpContext context = new HttpContext(new MockHttpServletRequest("GET", "/rest/x"),
                new MockHttpServletResponse());
        CommonServiceException remoteCommon = new CommonServiceException("1032005", "failed", new ExceptionArgs());
        // Formatting keeps the remote id 1032005 and fills in its localised description, "Internal
        // error.".
        CommonServiceException formatted = (CommonServiceException) ExceptionUtil.formatException(context, remoteCommon);
        assertEquals("1032005", formatted.getId());
        assertEquals("Internal error.", formatted.getExceptionArgs().getDescArgs()[0]);
        ServiceException plain = new ServiceException("1032007", 409);
        // A plain ServiceException whose id is 1032007 gets the same "Resource locked." text used
        // for sub-operations.
        assertEquals("Resource locked.", ExceptionUtil.extractExceptionData(context, plain).getDesc());
    }
}
