/*
 * Business exception the lock aspect throws when a lock, the target method or a key can't be
 * obtained; the String constructor hands its argument to the superclass.
 */
package com.huawei.netmatrix.unicbb.distributedlock.exception;

import com.huawei.netmatrix.unicbb.exception.customexception.AbstractBusinessBaseException;

public class FailedToLockResourceException extends AbstractBusinessBaseException {

   private static final long serialVersionUID = -2312413540156359683L;

    public FailedToLockResourceException() {
        super();
    }

    public FailedToLockResourceException(String errorCode) {
        super(errorCode);
    }

}
