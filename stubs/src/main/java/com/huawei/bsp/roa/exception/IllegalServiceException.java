/*
 * Stand-in for the platform's REST registry error: a REST resource object the registry can not take (null).
 */
package com.huawei.bsp.roa.exception;

public class IllegalServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public IllegalServiceException(String message) {
        super(message);
    }
}
