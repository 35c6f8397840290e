/*
 * Around advice for subclasses that define the actionPoint pointcut. Before the intercepted method
 * runs, it marks the current thread's context with the attach-parameter-map flag. It then proceeds
 * and returns the method's result unchanged.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.aop;

import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;

public abstract class NeedAttachParaMapAspect {
	
	public abstract void actionPoint();
	@Around("actionPoint()")
	public Object methodAround(ProceedingJoinPoint pjp) throws Throwable{
		ThreadContext.setExtAttr(RestfulProxy.FLAG_NEED_ATTACH_PARAMAP, RestfulProxy.FLAG_NEED_ATTACH_PARAMAP);
	    return pjp.proceed();
	}

}
