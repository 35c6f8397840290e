/*
 * Stand-in for the platform's time format error.
 */
package com.huawei.cloudsop.sys.util.time;

public class FormatException extends Exception {
    private static final long serialVersionUID = 1L;

    public FormatException(String message) {
        super(message);
    }
}
