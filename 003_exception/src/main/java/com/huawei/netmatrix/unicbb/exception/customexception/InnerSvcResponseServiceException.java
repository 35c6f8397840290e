/*
 * Reports an error response from another service, using the id "1032025", the message "<svcName>
 * response error." and the caller's status code as the HTTP code.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public class InnerSvcResponseServiceException extends ServiceException {
    private static final long serialVersionUID = 1L;

    public InnerSvcResponseServiceException(String svcName, int statusCode) {
        super(String.valueOf(1032025), svcName + " response error.");
        super.setHttpCode(statusCode);
    }

}
