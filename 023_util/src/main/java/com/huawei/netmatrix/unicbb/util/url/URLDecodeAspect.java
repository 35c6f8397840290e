/*
 * Around advice that URL-decodes the String arguments of parameters annotated with PathParam, then
 * runs the intercepted method with the rewritten argument array. Other arguments pass through
 * unchanged.
 */
package com.huawei.netmatrix.unicbb.util.url;

import com.huawei.bsp.roa.annotation.PathParam;

import java.lang.annotation.Annotation;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URLDecodeAspect {
    private static final Logger LOGGER = LoggerFactory.getLogger(URLDecodeAspect.class);

    /**
     * 对于URL上的pathParam解码.
     * 带有加密信息的字段禁止使用本方法,因为解码拦截行为,将导致加密和解密不是同一个值!!!
     * @param joinPoint 切点
     * @return ret
     * @throws Throwable 解码异常
     */
    public Object decode(ProceedingJoinPoint joinPoint) throws Throwable {
        // args is changed in place and handed to proceed, so the target method sees the decoded
        // values.
        Object[] args = joinPoint.getArgs();
        if (ArrayUtils.isEmpty(args)) {
            return joinPoint.proceed(args);
        }

        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Annotation[][] annotations = signature.getMethod().getParameterAnnotations();
        if (ArrayUtils.isEmpty(annotations)) {
            return joinPoint.proceed(args);
        }

        // getParameterAnnotations has one entry per declared parameter, so index i matches the
        // argument position.
        for (int i = 0; i < annotations.length; i++) {
            Annotation[] ans = annotations[i];
            Object arg = args[i];
            // Only non-null String arguments that carry at least one annotation can be decoded.
            if (ArrayUtils.isEmpty(ans) || Objects.isNull(arg) || !(arg instanceof String)) {
                continue;
            }
            for (Annotation an : ans) {
                Class<? extends Annotation> annotationType = an.annotationType();
                if (PathParam.class.equals(annotationType)) {
                    args[i] = UrlUtil.decode((String)arg);
                    // Logged only when decoding changed the value, so unchanged arguments add no
                    // log lines.
                    if (!Objects.equals(arg, args[i])) {
                        LOGGER.info("decode from {} to {}", arg, args[i]);
                    }
                    // Stops at the first PathParam, so each value is decoded once.
                    break;
                }
            }
        }
        return joinPoint.proceed(args);
    }
}
