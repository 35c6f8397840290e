/*
 * Checks three response helpers against hand-built RestfulResponse objects, with no server
 * involved: ResponseUtils and ResponseUtilsV2 from restcheck, which take a
 * CallServiceExceptionParam, and the response.ResponseUtils facade. A 200 body is bound to Ne. An
 * error status passes the remote exceptionId and status through, or becomes a connect error when
 * the body is not a remote error. The facade throws ServiceException where the others throw
 * CommonServiceException.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.CallServiceExceptionParam;
import com.huawei.netmatrix.unicbb.restclient.resthelper.restcheck.ResponseUtils;
import com.huawei.netmatrix.unicbb.restclient.resthelper.restcheck.ResponseUtilsV2;

import org.junit.jupiter.api.Test;

class ResponseCheckTest {
    /**
     * A remote error in the shape the helpers pass through: an exceptionId, the SERVICE_EXCEPTION
     * type and argument arrays.
     */
    private static final String REMOTE_ERROR = "{\"exceptionId\":\"res.notfound\",\"exceptionType\":\"SERVICE_EXCEPTION\","
            + "\"descArgs\":[\"No NE\"],\"detailArgs\":[\"ne9\"]}";

    public static class Ne {
        public String id;
    }

    private static RestfulResponse response(int status, String body) {
        RestfulResponse response = new RestfulResponse();
        response.setStatus(status);
        response.setResponseContent(body);
        return response;
    }

    /**
     * Only the error code varies between tests; the description and service name stay fixed.
     */
    private static CallServiceExceptionParam param(String errCode) {
        return new CallServiceExceptionParam(errCode, "query NE failed", "ResourceInventoryService");
    }

    @Test
    void restcheckResponseUtils() throws Exception {
        assertEquals("n1", ResponseUtils.transferResponse(response(200, "{\"id\":\"n1\"}"), Ne.class, param("")).id);

        // A 404 with a remote error body keeps the remote id and status, and is flagged
        // transparent.
        CommonServiceException passed = assertThrows(CommonServiceException.class,
                () -> ResponseUtils.checkResonseAndThrowException(response(404, REMOTE_ERROR), param("")));
        assertEquals("res.notfound", passed.getId());
        assertEquals(404, passed.getHttpCode());
        assertTrue(passed.getTransparent());

        // An HTML body is not a remote error, so the 503 becomes SERVICE.CONNECT.ERROR while
        // keeping its status.
        CommonServiceException unavailable = assertThrows(CommonServiceException.class,
                () -> ResponseUtils.checkResonseAndThrowException(response(503, "<html>down</html>"), param("")));
        assertEquals("SERVICE.CONNECT.ERROR", unavailable.getId());
        assertEquals(503, unavailable.getHttpCode());
    }

    @Test
    void errorWithEmptyDescArgsGivesTheServiceException() {
        // Empty descArgs must not break error building: both helpers still throw
        // CommonServiceException.
        String noDesc = "{\"exceptionId\":\"res.notfound\",\"exceptionType\":\"SERVICE_EXCEPTION\",\"descArgs\":[]}";
        assertThrows(CommonServiceException.class,
                () -> ResponseUtilsV2.checkResonseAndThrowException(response(409, noDesc), param("query.ne.failed")));
        assertThrows(CommonServiceException.class,
                () -> ResponseUtils.checkResonseAndThrowException(response(409, noDesc), param("query.ne.failed")));
        // A framework-typed error with empty descArgs still keeps its 400 status in V2.
        String paraCheck = "{\"exceptionId\":\"1032004\",\"exceptionType\":\"ROA_EXFRAME_EXCEPTION\",\"descArgs\":[]}";
        CommonServiceException invalid = assertThrows(CommonServiceException.class,
                () -> ResponseUtilsV2.checkResonseAndThrowException(response(400, paraCheck), param("")));
        assertEquals(400, invalid.getHttpCode());
    }

    @Test
    void responseUtilsV2AndFacade() throws Exception {
        assertEquals("n2", ResponseUtilsV2.transferResponse(response(200, "{\"id\":\"n2\"}"), Ne.class, param("")).id);
        CommonServiceException passed = assertThrows(CommonServiceException.class,
                () -> ResponseUtilsV2.checkResonseAndThrowException(response(409, REMOTE_ERROR), param("")));
        assertEquals("res.notfound", passed.getId());
        assertEquals(409, passed.getHttpCode());

        // The facade takes no CallServiceExceptionParam and throws ServiceException, which still
        // carries the remote id and status.
        assertEquals("n3", com.huawei.netmatrix.unicbb.restclient.resthelper.response.ResponseUtils
                .transferResponse(response(200, "{\"id\":\"n3\"}"), Ne.class).id);
        ServiceException failed = assertThrows(ServiceException.class,
                () -> com.huawei.netmatrix.unicbb.restclient.resthelper.response.ResponseUtils
                        .checkResonseAndThrowException(response(404, REMOTE_ERROR)));
        assertEquals("res.notfound", failed.getId());
        assertEquals(404, failed.getHttpCode());
    }
}
