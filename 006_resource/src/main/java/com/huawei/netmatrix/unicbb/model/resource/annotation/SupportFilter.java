package com.huawei.netmatrix.unicbb.model.resource.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SupportFilter {
    /**
     * filter param name, default field name
     * if enumField or isUndefined ,must write the name
     * esg: isLogicNEName --> logicNEName
     */
    String paramName() default "";

    /**
     * nce field on json list,not DB field
     */
    boolean jsonField() default false;

    /**
     * query==
     */
    boolean exactQuery() default false;

    /**
     * query oneOf ==
     */
    boolean exactOrQuery() default false;

    boolean ipRange() default false;

    String enumRage() default "";

    boolean isEnum() default false;

    boolean specUndefined() default false;
}
