/*
 * A ServiceException subtype with no members of its own beyond its serialization id.
 */
package com.huawei.netmatrix.unicbb.distributedlock.exception;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public class ResourceHasBeenLockedException extends ServiceException {

	/**
	 * 序列号
	 */
	private static final long serialVersionUID = -5647305804758113568L;

}
