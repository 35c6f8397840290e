/*
 * Runtime annotation on fields or methods giving a string's maximum length, unlimited by default,
 * and whether it must be non-empty, which is off by default.
 */
package com.huawei.netmatrix.unicbb.model.validate.paradesc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字符串描述: 最大长度, 是否非空
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface StringDesc {
    int maxLen() default Integer.MAX_VALUE;

    boolean notEmpty() default false;
}
