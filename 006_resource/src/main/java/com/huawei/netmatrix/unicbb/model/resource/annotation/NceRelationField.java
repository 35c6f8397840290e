/*
 * Marker annotation for fields, with no attributes, kept at runtime so reflection can find the
 * fields that carry it.
 */
package com.huawei.netmatrix.unicbb.model.resource.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NceRelationField {
}
