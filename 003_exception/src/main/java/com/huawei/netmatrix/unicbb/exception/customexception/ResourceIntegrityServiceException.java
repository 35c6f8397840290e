/*
 * Signals incomplete user input, with the fixed id "10010002", a fixed message about a blank
 * parameter and HTTP 400; the four argument arrays are wrapped into a new ExceptionArgs.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 用户输入的资源不完整
 */
public class ResourceIntegrityServiceException extends ServiceException {
    private static final long serialVersionUID = 1L;

    public ResourceIntegrityServiceException(String[] descArgs, String[] reasonsArgs, String[] detailArgs,
            String[] adviceArgs) {
        super(String.valueOf(10010002),
                "A user input parameter is left blank.");
        super.setHttpCode(400);
        super.setExceptionArgs(new ExceptionArgs(descArgs, reasonsArgs, detailArgs, adviceArgs));

    }
}
