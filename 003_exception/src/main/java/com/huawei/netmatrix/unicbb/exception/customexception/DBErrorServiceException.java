/*
 * ServiceException for a failed database operation, with the fixed id "1032002" and HTTP status
 * 500; the no-arg form delegates with a default message.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 数据库异常
 */
public class DBErrorServiceException extends ServiceException {
    private static final long serialVersionUID = 1L;

    public DBErrorServiceException() {
        this("DB operate errror.");
    }

    public DBErrorServiceException(String message) {
        super(String.valueOf(1032002), message);
        super.setHttpCode(500);
    }

}
