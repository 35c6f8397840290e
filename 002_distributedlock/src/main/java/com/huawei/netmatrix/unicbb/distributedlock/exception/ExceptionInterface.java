/*
 * Declares an empty interface; it has no methods or constants.
 */
package com.huawei.netmatrix.unicbb.distributedlock.exception;

public interface ExceptionInterface {

}
