/*
 * Class-level annotation, kept at runtime for reflection, that tags a type with one resource type
 * string.
 */
package com.huawei.netmatrix.unicbb.model.resource.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ResourceType {
    /**
     * There is no default, so every use must supply this string.
     */
    String value();
}
