package com.huawei.netmatrix.unicbb.proxy.operlog.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <br>
 * 操作日志注解
 */
@Inherited
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OperLogMethod {
    /**
     * 注册操作日志原数据类型
     * 
     * @Description:<br>
     * @return Class
     */
    Class<?> sourceClass();

}
