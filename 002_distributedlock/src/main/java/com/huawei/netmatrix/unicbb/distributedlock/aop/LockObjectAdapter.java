/*
 * Contract for turning a lock object into the string key that gets locked.
 */
package com.huawei.netmatrix.unicbb.distributedlock.aop;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 将自定义对象（LockObject）转化为String来处理
 */
public interface LockObjectAdapter {

	public String convert(Object object) throws ServiceException;

}
