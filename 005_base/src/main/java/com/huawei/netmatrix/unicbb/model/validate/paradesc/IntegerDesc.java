/*
 * Runtime annotation on fields or methods giving a long value range; the defaults sit at the long
 * extremes, so a bound left unset puts no limit on that side.
 */
package com.huawei.netmatrix.unicbb.model.validate.paradesc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 整数描述: 取值范围
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface IntegerDesc {
    long minVal() default Long.MIN_VALUE;

    long maxVal() default Long.MAX_VALUE;
}
