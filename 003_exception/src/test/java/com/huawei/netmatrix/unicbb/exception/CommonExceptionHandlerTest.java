/*
 * Takes CommonExceptionHandler from the shared Host context and formats exceptions for a POST
 * request carrying the locale cookie en_US, so the expected texts are in English. A
 * CommonServiceException with a sub-operation list must become CommonExceptionData with localised
 * description and detail and translated sub-operation texts, and must convert back into an
 * exception that keeps the object id and name. Formatting the same exception a second time must
 * still translate its sub-operation. A ParamCheckException must become a BaseExceptionMo tagged
 * exception_framework2_0 with code 400, while a plain runtime exception is not formatted and maps
 * to 500.
 */
package com.huawei.netmatrix.unicbb.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.handler.CommonExceptionHandler;
import com.huawei.netmatrix.unicbb.exception.model.BaseExceptionMo;
import com.huawei.netmatrix.unicbb.exception.model.CommonExceptionData;
import com.huawei.netmatrix.unicbb.exception.model.SubOPExceptionData;

import java.util.Collections;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class CommonExceptionHandlerTest {
    /**
     * Host.context builds the Spring context once per JVM, so every test class shares the same
     * handler bean.
     */
    private final CommonExceptionHandler handler = Host.context().getBean(CommonExceptionHandler.class);

    private final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/rest/demo/v1/vlans");

    CommonExceptionHandlerTest() {
        request.setCookies(new Cookie("locale", "en_US"));
    }

    @Test
    void commonServiceExceptionWithSubOperationBecomesErrorBody() {
        // The same array fills all four argument kinds; only the description and detail texts are
        // checked.
        String[] svc = {"FaultService"};
        CommonServiceException e = new CommonServiceException("SERVICE.CONNECT.ERROR", "down",
                new ExceptionArgs(svc, svc, svc, svc));
        // An explicitly set code must be what getHttpCode returns.
        e.setHttpCode(503);
        SubOPException failed = new SubOPException("1032007", new ExceptionArgs());
        failed.setObjId("ne-1");
        failed.setObjName("NE 1");
        e.setSubopExceptionList(Collections.singletonList(failed));

        assertTrue(handler.needFormat(request, e));
        assertEquals(503, handler.getHttpCode(e));
        CommonExceptionData data = (CommonExceptionData) handler.formatException(request, e);
        assertEquals("SERVICE.CONNECT.ERROR", data.getExceptionId());
        assertEquals("Service FaultService is unavailable.", data.getDescArgs()[0]);
        // "FaultService" fills the placeholder, and "Service: unicbb" is appended after the
        // localised detail.
        assertEquals("Service FaultService cannot be reached. Service: unicbb", data.getDetailArgs()[0]);
        SubOPExceptionData sub = data.getSubopExceptionList().get(0);
        // Sub-operation 1032007 with empty arguments must get its text from the id alone:
        // "Resource locked." and "Try again later.".
        assertEquals("Resource locked.", sub.getDesc()[0]);
        assertEquals("Try again later.", sub.getAdvice()[0]);
        // Converting the formatted data back must keep the object id and name that were set on the
        // sub-operation.
        SubOPException rebuilt = data.transferCommonExcpData2CommonExcpService().getSubopExceptionList().get(0);
        assertEquals("ne-1", rebuilt.getObjId());
        assertEquals("NE 1", rebuilt.getObjName());
    }

    @Test
    void subOperationIsTranslatedEachTimeTheExceptionIsFormatted() {
        CommonServiceException e = new CommonServiceException("SERVICE.CONNECT.ERROR", "down", new ExceptionArgs());
        e.setSubopExceptionList(Collections.singletonList(new SubOPException("1032007", new ExceptionArgs())));
        // The first result is thrown away; the second call on the same exception object must still
        // give the translated text.
        handler.formatException(request, e);

        CommonExceptionData again = (CommonExceptionData) handler.formatException(request, e);
        assertEquals("Resource locked.", again.getSubopExceptionList().get(0).getDesc()[0]);
    }

    @Test
    void baseExceptionBecomesFramework2Body() {
        // Only a parameter name array is passed, so the expected id, tag, code and description all
        // come from the exception type.
        ParamCheckException e = new ParamCheckException(null, null, new String[] {"name"}, null);
        assertTrue(handler.needFormat(request, e));
        assertEquals(400, handler.getHttpCode(e));
        BaseExceptionMo mo = (BaseExceptionMo) handler.formatException(request, e);
        assertEquals("unicbb.paramcheck.error", mo.getExceptionId());
        assertEquals("exception_framework2_0", mo.getExceptionTag());
        assertEquals("Parameter check failed.", mo.getDescArgs()[0]);

        assertFalse(handler.needFormat(request, new IllegalStateException()));
        assertEquals(500, handler.getHttpCode(new IllegalStateException()));
    }
}
