/*
 * Numeric error codes that OptimisticLock passes, as strings, to ServiceException.
 */
package com.huawei.netmatrix.unicbb.distributedlock;

final class ErrorCode {
    public static final int RESOURCE_NOT_EXIST = 10010013;

    public static final int DELETE_RESOURCE_ERROR = 10010014;

    private ErrorCode() {

    }
}
