/*
 * Marks the method parameter whose value supplies lock keys: batchLock treats it as a container of
 * elements, attribute names a field to read, and adapter converts it when no attribute is given.
 */
package com.huawei.netmatrix.unicbb.distributedlock.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 加锁对象
 * <br>
 * 1、该注解指定的对象为POJO
 * 2、该注解只允许用在方法参数中，并且方法参数应减少基本类型、jdk自带jar中的类的使用，否则分布式锁的效果难以保证；
 * 3、建议定制分布式锁对象时，选用较少被人引用的字符型数据作为Lock对象；
 */
@Inherited
@Target({ ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface LockObject {
	
	boolean batchLock() default false;
	
	String attribute() default "";
	
	Class<? extends LockObjectAdapter> adapter() default DefaultLockObjAdapter.class;
	
}
