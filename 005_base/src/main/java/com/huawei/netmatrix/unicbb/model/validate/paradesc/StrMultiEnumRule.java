/*
 * Runtime annotation on fields or methods naming the allowed values of a multi-value string in
 * range, plus a parameter name; it has no nullable flag.
 */
package com.huawei.netmatrix.unicbb.model.validate.paradesc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 多值字符串枚举规则: range 为可选值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface StrMultiEnumRule {
    String range() default "";

    String paramName() default "";
}
