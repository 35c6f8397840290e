/*
 * Runtime annotation on fields or methods describing a string rule: a regex, a length range
 * written like 0-255, a parameter name, a flag for matching the regex, and nullability, allowed by
 * default.
 */
package com.huawei.netmatrix.unicbb.model.validate.paradesc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字符串参数规则: 正则、长度范围(如 "0-255")、参数名、是否匹配正则、是否可空
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface StrRule {
    String regex() default "";

    String range() default "";

    String paramName() default "";

    boolean matches() default false;

    boolean nullable() default true;
}
