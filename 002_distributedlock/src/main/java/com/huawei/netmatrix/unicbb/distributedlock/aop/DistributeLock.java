package com.huawei.netmatrix.unicbb.distributedlock.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 分布式锁
 * <br>
 * 
 * 1、加锁会对接口性能有影响，因此，如非必要，会建议业务接口不要进行加锁；
 * 2、加锁目前本质上是创建悲观锁，因此不建议对贯穿于整个业务流程的接口进行加锁或与乐观锁冲突；
 */
@Inherited
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface DistributeLock {

	/**
	 * 表示分布式锁的类型，目前仅支持悲观锁
	 */
	LockType type() default LockType.PESSIMISTIC_LOCK;

}
