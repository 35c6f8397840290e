/*
 * Runtime annotation on fields or methods listing the allowed string values in range, comma
 * separated as in up,down, with a parameter name and whether null is allowed.
 */
package com.huawei.netmatrix.unicbb.model.validate.paradesc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字符串枚举规则: range 为逗号分隔的可选值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface StrEnumRule {
    String range() default "";

    String paramName() default "";

    boolean nullable() default true;
}
