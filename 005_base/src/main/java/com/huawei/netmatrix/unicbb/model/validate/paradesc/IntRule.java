/*
 * Runtime annotation on fields or methods that declares an int range, a parameter name and whether
 * null is allowed; the default bounds span the full int range.
 */
package com.huawei.netmatrix.unicbb.model.validate.paradesc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 整数参数规则: 取值范围和参数名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface IntRule {
    int min() default Integer.MIN_VALUE;

    int max() default Integer.MAX_VALUE;

    String paramName() default "";

    boolean nullable() default true;
}
