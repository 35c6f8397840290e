/*
 * Lists the lock types an annotation may request; the aspect accepts only PESSIMISTIC_LOCK and
 * rejects the other.
 */
package com.huawei.netmatrix.unicbb.distributedlock.aop;

/**
 * 锁的类型
 * 
 * 悲观锁(目前仅支持该类型)：在该锁声明的时间段内，只有成功获取该锁的线程才可以操作被锁定的资源，
 * 悲观锁会影响业务性能 乐观锁：在该锁声明的时间段内，所有线程都可以操作被锁定的资源
 * 如一个线程试图将该资源的值加1，一个线程试图将该资源的值减1，则二者执行结果最终在该资源上表现为+1-1，
 * 如果该操作涉及到对数据库中某行的更新，即乐观锁相当于将更新数据库的语句中加上了where中的条件约束
 */
public enum LockType {

	PESSIMISTIC_LOCK, OPTIMISTIC_LOCK

}
