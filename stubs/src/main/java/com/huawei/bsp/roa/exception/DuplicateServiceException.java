/*
 * Stand-in for the platform's REST registry error: a REST resource object that is already registered.
 */
package com.huawei.bsp.roa.exception;

public class DuplicateServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public DuplicateServiceException(String message) {
        super(message);
    }
}
