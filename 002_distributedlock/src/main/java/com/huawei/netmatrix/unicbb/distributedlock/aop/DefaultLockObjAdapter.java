/*
 * Turns any object into a lock key, the decimal text of a hash computed reflectively from its
 * fields; equal field values give equal keys.
 */
package com.huawei.netmatrix.unicbb.distributedlock.aop;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 将任意对象转化为对应的lock object
 */
public class DefaultLockObjAdapter implements LockObjectAdapter {

	@Override
	public String convert(Object object) throws ServiceException {
		return String.valueOf(HashCodeBuilder.reflectionHashCode(object));
	}

}
