/*
 * Provides around advice for methods matched by a subclass's actionPoint pointcut and annotated
 * with OperLogMethod. Before the call it finds the HttpContext argument and the first argument of
 * the annotation's source class and hands them to ModifiedParamMgr; afterwards it writes a
 * one-line trace entry and an operation log. Success logs result code 0 and only reports logging
 * failures; a caught exception logs code 1031003 and is rethrown unchanged.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.aspect;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.proxy.operlog.ModifiedParamMgr;
import com.huawei.netmatrix.unicbb.proxy.operlog.OperationLogUtil;
import com.huawei.netmatrix.unicbb.proxy.operlog.annotation.OperLogMethod;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: <br>
 * 操作日志切面基类
 */
public abstract class AppAbstractOperLogAspect {
    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AppAbstractOperLogAspect.class);

    /**
     * 获取方法参数中第一个指定类型的对象
     * 
     * @param arguments
     * @param tclass
     * @return 匹配的参数对象，没有则返回null
     */
    private static <T> T getArgumentObject(Object[] arguments, Class<T> tclass) {
        // Returns the first non-null argument that is an instance of the class, or null when none
        // matches; isInstance guarantees the unchecked cast holds.
        for (Object argument : arguments) {
            if (null != argument && tclass.isInstance(argument)) {
                return (T) argument;
            }
        }
        return null;
    }

    /**
     * @Description: AOP切面点
     */
    public abstract void actionPoint();

    /**
     * @Description: <br>
     * 切面写操作日志
     */
    @Around(value = "actionPoint() && @annotation(log) ", argNames = "log")
    public Object writeOperLogForException(ProceedingJoinPoint joinPoint, OperLogMethod log)
            throws Throwable {
        // initModifyParam runs before the target method; an exception it throws is handled by the
        // catch blocks below like a failure of the method itself.
        try {
            HttpContext httpContext = getArgumentObject(joinPoint.getArgs(), HttpContext.class);
            Object operObject = getArgumentObject(joinPoint.getArgs(), log.sourceClass());
            ModifiedParamMgr.getInstance().initModifyParam(httpContext, operObject);

            Object result = joinPoint.proceed();
            // A RuntimeException while logging success is reported and swallowed, so the caller
            // still gets the method's result.
            try {
                traceLogAspect(joinPoint, null);
                operLogAspect(joinPoint, log, 0, null);
            } catch (RuntimeException logEx) {
                LOGGER.error("write success log failed, class:" + logEx.getClass().getName());
            }
            return result;
        }catch (ServiceException e){
            traceLogAspect(joinPoint, e);
            operLogAspect(joinPoint, log, 1031003, e);
            throw e;
        }catch (Exception e) {
            traceLogAspect(joinPoint, e);
            operLogAspect(joinPoint, log, 1031003, null);
            throw e;
        }
    }

    /**
     * <br>
     * 切面写操作日志
     */
    private void operLogAspect(ProceedingJoinPoint joinPoint, OperLogMethod log, int result, ServiceException excption) {
        HttpContext httpContext = getArgumentObject(joinPoint.getArgs(), HttpContext.class);
        Object operObject = getArgumentObject(joinPoint.getArgs(), log.sourceClass());
        // Without both an HttpContext and a source-class argument no operation log is written.
        if (null == httpContext || null == operObject) {
            return;
        }
        if (excption == null) {
            OperationLogUtil.operationLog(httpContext, operObject, result);
        } else {
            OperationLogUtil.operationLogForException(httpContext, operObject, result, excption);
        }
    }

    /**
     * <br>
     * 切面细粒度运行日志写入
     */
    private void traceLogAspect(ProceedingJoinPoint joinPoint, Throwable e) {
        HttpContext httpContext = getArgumentObject(joinPoint.getArgs(), HttpContext.class);
        if (httpContext == null) {
            LOGGER.error("httpContext is null.");
            return;
        }
        HttpServletRequest httpServletRequest = httpContext.getHttpServletRequest();
        // Builds "url, method" text, adding exception class and message on failure; tabs, carriage
        // returns and line feeds are stripped so each call yields one log line, at error level on
        // failure and info otherwise.
        String errorStr = "writeOperLogForException.service url:" + httpServletRequest.getRequestURI() + ", method:"
                + httpServletRequest.getMethod();

        if(e != null) {
            errorStr = errorStr + ", class:" + e.getClass().getName() + ", exception:" + e.getMessage();
        }

        String msg = errorStr.replaceAll("[\\t\\r\\n]*", "");

        if (e != null) {
            LOGGER.error(msg);
        } else {
            LOGGER.info(msg);
        }
    }
}
