/*
 * Around advice that looks for an HttpContext among the intercepted method's arguments and stores
 * it in thread-local holders before the method proceeds. When the context has a servlet request,
 * it also stores the request language and the system context info. Nothing here clears these
 * values after the call.
 */
package com.huawei.netmatrix.unicbb.exception.aspect;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.exception.util.JsonExceptionUtil;
import com.huawei.netmatrix.unicbb.util.reflect.ReflectionUtil;
import com.huawei.netmatrix.unicbb.util.thread.context.SysContextInfoThreadLocal;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;

/**
 * 拦截HttpContext并设置到NBI ThreadLocal中
 */
public abstract class AbstractHttpContextAspect {

  /**
   * 定义切面对象需要切入的点 由继承该类实现切入点切面对象，默认的类都是带有@Aspect的类存在，若其他相对类切入则单独一个作用
   */
  public abstract void actionPoint();

  /**
   * 方法环绕
   * 
   * @param joinPoint 切点
   * @return Object
   * @throws Throwable 虚拟机内部错误
   */
  @Around(value = "actionPoint()")
  public Object methodAround(ProceedingJoinPoint joinPoint) throws Throwable {
    HttpContext httpContext =
      (HttpContext) ReflectionUtil.getArgumentObject(joinPoint.getArgs(), HttpContext.class);
    // Without an HttpContext argument, no thread-local is touched and the call proceeds as is.
    if (httpContext != null) {
      ThreadContext.setHttpContext(httpContext);
      // Language and system context are set only when a servlet request is present.
      if (httpContext.getHttpServletRequest() != null) {
        String lang = JsonExceptionUtil.getLang(httpContext.getHttpServletRequest());
        ThreadContext.setLangThreadLocal(lang);
        SysContextInfoThreadLocal.setSysContextInfo(httpContext.getHttpServletRequest());
      }
    }
    return joinPoint.proceed();
  }
}
