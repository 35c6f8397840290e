/*
 * Signals that data returned by IES could not be parsed, raising a business exception that always
 * carries the same fixed error code and English message.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.exception;

import com.huawei.netmatrix.unicbb.exception.customexception.DefaultBusinessBaseException;

/**
 * ies调用异常
 */
public class IesResponseDataException extends DefaultBusinessBaseException {
    /**
     * ies query request error
     */
    public static final String IES_GET_URL_ERROR = "unicbb.ies.return.error";
    /**
     * ies query request error description
     */
    public static final String ERR_MSG = "Query URL from IES parse return data error.";
    private static final long serialVersionUID = -542950905004649730L;

    /**
     * 构造方法
     */
    public IesResponseDataException() {
        // Both arguments are constants, so every instance reports the same code and message and no
        // cause is attached.
        super(IES_GET_URL_ERROR, ERR_MSG);
    }
}
