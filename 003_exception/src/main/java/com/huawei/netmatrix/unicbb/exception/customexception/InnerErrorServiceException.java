/*
 * ServiceException for internal errors; all three constructors use the id "1032005" with status
 * 500 and differ only in whether a message, a cause or neither is attached.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public class InnerErrorServiceException extends ServiceException {
    private static final long serialVersionUID = 1L;

    public InnerErrorServiceException() {
        super(String.valueOf(1032005), 500);
    }

    public InnerErrorServiceException(String message) {
        super(String.valueOf(1032005), message);
        super.setHttpCode(500);
    }

    public InnerErrorServiceException(Throwable ex) {
        super(String.valueOf(1032005), ex);
        super.setHttpCode(500);
    }
}
