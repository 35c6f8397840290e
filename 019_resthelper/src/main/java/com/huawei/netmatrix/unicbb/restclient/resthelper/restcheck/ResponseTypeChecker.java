/*
 * Package-private predicates that classify a RestfulResponse by HTTP status and by substrings of
 * its body: success, parameter-check failure, common service exception or platform system error.
 * Each check is stateless. The parameter-check code and the system-error flag hold the same values
 * as the constants in this package's ResponseUtils.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.restcheck;

import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.CallServiceExceptionParam;
import com.huawei.netmatrix.unicbb.exception.model.CommonExceptionData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * response type check tool class
 */
final class ResponseTypeChecker {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResponseTypeChecker.class);

    /**
     * param vlid error type identify
     */
    private static final String SDNBASE_PARA_CHECK_FAIL = "1032004";

    /**
     * platform system error
     */
    private static final String PLAT_ERROR_CONTENT_FLAG = "framwork.remote.SystemError";

    private ResponseTypeChecker() {

    }

    /**
     * pre-check, http response
     *
     * @param response http response
     * @param param    exception transfer param
     * @return http response type: true successful; else failed
     */
    static boolean preCheckResponse(RestfulResponse response, CallServiceExceptionParam param) {
        // A null response or param is logged and then reported as success (true), so callers skip
        // their error handling instead of failing on the null.
        if (null == response || null == param) {
            LOGGER.error("the response or param is null.");
            return true;
        }

        return isSuccessResponse(response.getStatus());
    }

    static boolean isParaVerifyError(RestfulResponse response, CommonExceptionData commonExceptionData) {
        // Matches only a status of 400 whose deserialized exception id is the parameter-check
        // failure code. Both arguments must be non-null.
        return 400 == response.getStatus() && SDNBASE_PARA_CHECK_FAIL.equals(commonExceptionData.getExceptionId());
    }

    /**
     * Plain substring tests anywhere in the body, so a flag that appears inside message text also
     * matches. The method returns true at the first of the six flags found.
     */
    static boolean isCommonServiceExceptionType(String responseContent) {
        if (responseContent.contains("SERVICE_EXCEPTION")) {
            return true;
        }

        if (responseContent.contains("ACCEPT_RETRY")) {
            return true;
        }
        if (responseContent.contains("DB_EXCEPTION")) {
            return true;
        }
        if (responseContent.contains("INTERNAL_EXCEPTION")) {
            return true;
        }
        if (responseContent.contains("PARAMETER_INVALID")) {
            return true;
        }
        return responseContent.contains("THIRD_SYS_EXCEPTION");
    }

    static boolean isPlatformError(RestfulResponse response, String responseContent){
        return responseContent.contains(PLAT_ERROR_CONTENT_FLAG) && 500 == response.getStatus();
    }

    /**
     * Only 2xx counts as success: 200 and 299 pass, while 199 and 300 fail.
     */
    static boolean isSuccessResponse(int httpStatus) {
        return httpStatus >= 200 && httpStatus < 300;
    }
}
