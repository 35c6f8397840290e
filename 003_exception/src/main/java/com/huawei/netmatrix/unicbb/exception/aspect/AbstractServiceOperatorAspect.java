/*
 * Around advice for methods carrying ServiceOperation that records the annotation value as the
 * thread's current operation before proceeding. Exception parameters that ServiceExceptionMgr
 * builds during the call can then name the operation.
 */
package com.huawei.netmatrix.unicbb.exception.aspect;

import com.huawei.netmatrix.unicbb.exception.ServiceExceptionMgr;
import com.huawei.netmatrix.unicbb.exception.model.ServiceOperation;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;

/**
 * 接口切面是获取当前的服务方法来保存到ThreadLocal中，
 * 
 *
 */
public abstract class AbstractServiceOperatorAspect {
  /**
   * 定义切面对象需要切入的点 由继承该类实现切入点切面对象，默认的类都是带有@Aspect的类存在，若其他相对类切入则单独作用
   */
  public abstract void actionPoint();

  /**
   * 方法环绕
   * 
   * @param joinPoint 切点
   * @return Object 返回
   * @throws Throwable 虚拟机内部错误
   */
  @Around(value = "actionPoint()  && @annotation(serviceOperation)", argNames = "serviceOperation")
  public Object methodAround(ProceedingJoinPoint joinPoint, ServiceOperation serviceOperation)
    throws Throwable {
    // The value follows setCurrentOperation's rules: a "!" prefix is used as given and other
    // values are resolved as message keys. An empty value keeps the earlier operation.
    if (serviceOperation != null) {
      ServiceExceptionMgr.setCurrentOperation(serviceOperation.value());
    }
    // The operation is not reset after the call, so it stays on the thread.
    return joinPoint.proceed();
  }

}
