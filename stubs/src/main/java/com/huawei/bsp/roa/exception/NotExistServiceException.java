/*
 * Stand-in for the platform's REST registry error: removing a REST resource object that is not registered.
 */
package com.huawei.bsp.roa.exception;

public class NotExistServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public NotExistServiceException(String message) {
        super(message);
    }
}
