/*
 * Throws exceptions through ExceptionMgr's static helpers using parameter objects, then checks the
 * id and HTTP code, and checks the English texts after formatting them without a request context.
 * The current operation set through ServiceExceptionMgr is expected in the description. A name
 * starting with "!" must appear without the "!", while a message key such as
 * sdnobasecbb.dbname.default must be resolved to its text. Database errors must name the database,
 * and an unknown instance must read "Unknown database".
 */
package com.huawei.netmatrix.unicbb.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.BadReqExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.CallServiceExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.DBExceptionParam;
import com.huawei.netmatrix.unicbb.exception.handler.CommonExceptionHandler;
import com.huawei.netmatrix.unicbb.exception.model.CommonExceptionData;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ExceptionMgrTest {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionMgrTest.class);

    @Test
    void badRequestGivesIdCodeAndLocalisedTexts() throws Exception {
        // Getting the handler also starts the Host context, which the text lookups rely on.
        CommonExceptionHandler handler = Host.context().getBean(CommonExceptionHandler.class);
        ServiceExceptionMgr.setCurrentOperation("!Create VLAN");
        // Parameter names and values go in matching arrays; "vlan" and "5000" show up in the
        // detail text.
        BadReqExceptionParam param = ServiceExceptionMgr.getBadReqExceptionParam("parameters.invalid", "bad vlan",
                new String[] {"vlan"}, new String[] {"5000"}, null);

        // The helper always throws, so assertThrows captures the exception for inspection.
        CommonServiceException e = assertThrows(CommonServiceException.class,
                () -> ExceptionMgr.throwBadRequestException(LOGGER, param));
        assertEquals("parameters.invalid", e.getId());
        assertEquals(400, e.getHttpCode());

        CommonExceptionData data = handler.formatExceptionWithoutContext(e);
        assertEquals("Operation Create VLAN failed: invalid parameter.", data.getDescArgs()[0]);
        assertEquals("The parameter value is invalid.", data.getReasonArgs()[0]);
        // The detail is built from the parameter name and value, with " Service: unicbb" appended.
        assertEquals("The value 5000 of parameter vlan is invalid. Service: unicbb", data.getDetailArgs()[0]);
        assertEquals("Correct the parameter and try again.", data.getAdviceArgs()[0]);
    }

    @Test
    void serviceUnavailableAndOperationKey() {
        CommonServiceException e = assertThrows(CommonServiceException.class,
                () -> ExceptionMgr.throwServiceUnavailableException(LOGGER,
                        new CallServiceExceptionParam("fault.down", "down", "FaultService")));
        // This helper uses its own id SERVICE.CONNECT.ERROR instead of the "fault.down" passed in,
        // and the service name becomes the first description argument.
        assertEquals("SERVICE.CONNECT.ERROR", e.getId());
        assertEquals("FaultService", e.getExceptionArgs().getDescArgs()[0]);

        ServiceExceptionMgr.setCurrentOperation("sdnobasecbb.dbname.default");
        assertEquals("Unknown database", ServiceExceptionMgr.getCurrentOperation());
    }

    @Test
    void dbErrorDetailFromCbbTextsNamesDatabaseAndService() {
        CommonExceptionHandler handler = Host.context().getBean(CommonExceptionHandler.class);
        // "other" has no display name, so the database shows up as "Unknown database".
        DBExceptionParam param = new DBExceptionParam("other", "inv");
        param.setDbInstance("other");
        String[] none = {};
        // The detail placeholder is followed by " Database: Unknown database, Service: unicbb" in
        // the formatted text.
        param.setPlaceholderArgs(new ExceptionArgs(none, none, new String[] {"insert into port failed"}, none));
        CommonServiceException e = assertThrows(CommonServiceException.class,
                () -> ExceptionMgr.throwDBException(LOGGER, param));

        assertEquals("insert into port failed Database: Unknown database, Service: unicbb",
                handler.formatExceptionWithoutContext(e).getDetailArgs()[0]);
    }
}
