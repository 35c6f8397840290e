package com.huawei.netmatrix.unicbb.restclient.resthelper.response;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.util.ComonServiceExceptionUtil;
import com.huawei.netmatrix.unicbb.util.rest.util.RestTransferUtil;

/**
 * Static facade that forwards each call unchanged to the same-named util.rest ResponseUtils,
 * RestTransferUtil or ComonServiceExceptionUtil; it adds no checks of its own.
 */
public final class ResponseUtils {
    /**
     * Static methods only, so the class is never instantiated.
     */
    private ResponseUtils() {
    }

    /**
     * response = json String -> class
     * @param response            response
     * @param clazz      Response mapping object
     * @param <T>        class
     * @return mapping object
     */
    public static <T> T transferResponse(RestfulResponse response, Class<T> clazz) throws ServiceException {
        // The fully qualified name is required because the target class has the same simple name,
        // ResponseUtils, as this one.
        return com.huawei.netmatrix.unicbb.util.rest.util.ResponseUtils.transferResponse(response, clazz);
    }

    /**
     * transfer responseContent to Object
     * @param responseJson   responseContent
     * @param responseClass  Object
     * @param <T>            Object
     * @return object instance
     */
    public static <T> T transferResponse(String responseJson, Class<T> responseClass) throws ServiceException {
        return RestTransferUtil.transferResponse(responseJson, responseClass);
    }

    /**
     * transfer response
     * @param response      response
     * @return response content
     */
    public static String transferResponse(RestfulResponse response) throws ServiceException {
        return com.huawei.netmatrix.unicbb.util.rest.util.ResponseUtils.transferResponse(response);
    }

    /**
     * http response check,throw exception if response failed.
     * @param response      http response
     */
    public static void checkResonseAndThrowException(RestfulResponse response) throws ServiceException {
        com.huawei.netmatrix.unicbb.util.rest.util.ResponseUtils.checkResonseAndThrowException(response);
    }


    /**
     * check whether the returned data is adapter exception data, throw exception if so
     * @param retCode             return code
     * @param retMsg              return message
     * @param controllerFailCode  controller fail code
     * @param descArgs            description args
     * @param reasonArgs          reason args
     */
    public static void checkIsAdapterExceptionData(int retCode, String retMsg, String controllerFailCode,
                                                   String[] descArgs, String[] reasonArgs)
            throws CommonServiceException {

        // The arguments are passed in the same order the delegate declares them, so the order must
        // stay aligned when either signature changes.
        ComonServiceExceptionUtil.checkIsAdapterExceptionData(retCode, retMsg, controllerFailCode, descArgs,
                reasonArgs);
    }
}
