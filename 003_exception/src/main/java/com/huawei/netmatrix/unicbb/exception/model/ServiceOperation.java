package com.huawei.netmatrix.unicbb.exception.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>此注解的作用在于判断是否为操作异常对象，主要跟子业务异常抛出相关<p>
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceOperation {
	
	/**
	 * Return operation object id.
	 * @return : String
	 */
	String value();

}
