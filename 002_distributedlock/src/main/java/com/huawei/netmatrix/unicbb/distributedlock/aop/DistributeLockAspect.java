/*
 * Runs an annotated method only after taking a PessimisticLock on each key derived from its
 * arguments, and releases those locks afterwards. The around advice checks the requested lock
 * type. getLockObj finds the first LockObject parameter that yields keys, and appendLocks and
 * getSingleOriginLockObj turn its value or container elements into strings. doLock then locks them
 * one by one before calling proceed. The enable flag and retryExpirationTime are read on every
 * call and set through the accessors.
 */
package com.huawei.netmatrix.unicbb.distributedlock.aop;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.distributedlock.PessimisticLock;
import com.huawei.netmatrix.unicbb.distributedlock.exception.FailedToLockResourceException;
import com.huawei.netmatrix.unicbb.util.containerwapper.inf.ContainerWrapper;
import com.huawei.netmatrix.unicbb.util.containerwapper.inf.ContainerWrapperFactory;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.reflect.FieldUtils;
import org.apache.commons.lang3.ClassUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/**
 * 分布式锁切面实现，目前主要从包含LOCK注解的方法中获取需要进行加锁的对象
 * <br>
 * 本分布式锁目前具备如下特点：
 * <br>
 * 
 * 1、仅针对需要业务加锁的对象id加锁，业务对象仍然需要结合其他手段处理并发问题；<br>
 * 2、指定尝试加锁时间，超时时间内未成功加锁，则抛出FailedToLockResourceException；<br>
 * 3、该分布式锁基于事务脚本实现，加锁和解锁的操作均发生在Around切面；<br>
 * 4、可通过<code>LockObject</code>注解标识需要进行加锁的POJO对象或字段；<br>
 * 5、如果需要扩展当前分布式锁的类型（如从悲观锁扩展为乐观锁）可将分布式锁切面（或相关对象）转换为抽象即可。<br>
 */

public class DistributeLockAspect {

	/**
	 * Logger
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DistributeLockAspect.class);

	/**
	 * 缺省的重复加锁时间
	 */
	private static final int DEFAULT_RETRY_EXPIRATION_TIME = 30;

	/**
	 * 重复加锁时间（锁定时间的单位可在具体实现类中定义）
	 */
	private int retryExpirationTime = DEFAULT_RETRY_EXPIRATION_TIME;

	/**
	 * <code>false</code>不启用Lock机制 <code>true</code>
	 * 启用Lock机制
	 */
	private boolean enable = true;

	/**
	 * Used only when batchLock is set, to walk the elements of a container argument.
	 */
	@Autowired
	private ContainerWrapperFactory wrapperFactory;

	public void after(JoinPoint joinPoint, DistributeLock distributeLock) {

	}

	public void before(JoinPoint joinPoint, DistributeLock distributeLock) {

	}

	public void afterReturning(JoinPoint joinPoint, DistributeLock distributeLock, Object returnVal) {

	}

	public void afterThrowing(JoinPoint jp, DistributeLock distributeLock, Throwable error) {

	}

	/**
	 * 对加锁对象加锁后在切面中执行业务
	 */
	public Object around(ProceedingJoinPoint pjp, DistributeLock distributeLock) throws Throwable {

		// When disabled, neither the type check nor any locking happens; the method simply runs.
		if (!enable) {
			return pjp.proceed();
		}
		// The type is checked before keys are gathered, so a non-pessimistic request fails before
		// any lock is taken.
		check(distributeLock);

		// 从ProceedingJoinPoint获取加锁对象
		Set<String> lockObjects = getLockObj(pjp);

		// 执行加锁
		return doLock(pjp, lockObjects);
	}

	private Object doLock(ProceedingJoinPoint pjp, Set<String> lockObjects) throws Throwable {

		// Only locks whose tryLock succeeded go here, so the finally block releases exactly those;
		// with keys a and b, if b fails, a is still unlocked before the exception leaves.
		Set<PessimisticLock> locks = new HashSet<>();
		try {
			// 依次、逐个加锁
			for (String lockObject : lockObjects) {
				
				PessimisticLock lock = new PessimisticLock();
				// retryExpirationTime is handed to tryLock as is; its unit is up to
				// PessimisticLock.
				if (lock.tryLock(lockObject, retryExpirationTime)) {
					locks.add(lock);
				} else {
					LOGGER.error("Failed to lock the object: {}", lockObject);
					throw new FailedToLockResourceException();
				}

				LOGGER.warn("Succeed to lock the object: {}", lockObject);
			}

			// 执行方法
			Object result = pjp.proceed();

			return result;
		} finally {
			// 解锁，批量解锁，确保全部解锁
			for (PessimisticLock lock : locks) {
				// Runs whether proceed returned or threw, including when a later key failed to
				// lock.
				lock.unLock();
			}
		}
	}

	/**
	 * 根据方法签名获取加锁对象集合
	 */
	private Set<String> getLockObj(ProceedingJoinPoint pjp) throws ServiceException {

		Signature signature = pjp.getSignature();

		if (!(signature instanceof MethodSignature)) {
			LOGGER.error("The annotation @Lock can only be used on the method");
			throw new FailedToLockResourceException();
		}

		Set<String> lockObjs = new HashSet<>();

		// 实现类重写接口方法后，aop中无法获取实现类的Declared Method，需要手动处理
		Method method = getDeclaredMethod(pjp);
		// Annotations are indexed by parameter position, matching the order of getArgs.
		Annotation[][] parameterAnnotations = method.getParameterAnnotations();
		Object[] args = pjp.getArgs();

		// Only checked when the JVM runs with assertions enabled.
		assert args.length == parameterAnnotations.length;
		for (int argNum = 0; argNum < args.length; argNum++) {
			for (Annotation annotation : parameterAnnotations[argNum]) {
				if (annotation instanceof LockObject) {
					LockObject lockObjAnno = (LockObject) annotation;
					appendLocks(lockObjs, args, argNum, lockObjAnno);
					break;
				}
			}

			// Scanning stops at the first parameter that produced keys, so later annotated
			// parameters are ignored; a batch parameter with an empty container yields nothing and
			// lets the scan go on. With no annotated parameter the set stays empty and doLock runs
			// the method without locking.
			if (CollectionUtils.isNotEmpty(lockObjs)) {
				break;
			}

		}

		return lockObjs;
	}

	private void appendLocks(Set<String> lockObjs, Object[] args, int argNum,
			LockObject lockObjAnno) throws ServiceException {
		// In batch mode each element of the container argument becomes its own key; equal keys
		// collapse into one entry of the set.
		if (lockObjAnno.batchLock()) {

			ContainerWrapper containerWrapper = wrapperFactory.create(args[argNum]);
			containerWrapper.foreach(element -> {
				lockObjs.add(getSingleOriginLockObj(element, lockObjAnno));
			});
		} else {
			lockObjs.add(getSingleOriginLockObj(args[argNum], lockObjAnno));
		}
	}

	private Method getDeclaredMethod(ProceedingJoinPoint pjp) throws ServiceException {
		
		String methodName = pjp.getSignature().getName();
		MethodSignature methodSignature = (MethodSignature) pjp.getSignature();
		Method method = methodSignature.getMethod();
		// An interface method carries the interface's parameter annotations, so the method with
		// the same name and parameter types is looked up on the target class; getDeclaredMethod
		// sees only methods declared directly there.
		if (method.getDeclaringClass().isInterface()) {
			try {
				method = pjp.getTarget().getClass().getDeclaredMethod(methodName,
						method.getParameterTypes());
			} catch (NoSuchMethodException | SecurityException e) {
				LOGGER.error("Can't get the declared method: {}", methodName);
				throw new FailedToLockResourceException();
			}
		}
		
		return method;
	}

	private String getSingleOriginLockObj(Object singleObject, LockObject lockObjAnno)
			throws ServiceException {

		// A String argument is its own key, with no adapter or attribute applied.
		if (String.class == singleObject.getClass()) {
			return (String) singleObject;
		}

		String lockObject = "";
		// Wrappers become their text, so a Long of 42 locks the key "42".
		if (ClassUtils.isPrimitiveOrWrapper(singleObject.getClass())) {
			lockObject = String.valueOf(singleObject);
		} else {
			// Without an attribute, a new adapter is built through its public no-argument
			// constructor on every call; any reflection failure becomes
			// FailedToLockResourceException.
			if (StringUtils.isEmpty(lockObjAnno.attribute())) {
				try {
					LockObjectAdapter adapter = lockObjAnno.adapter().getConstructor().newInstance();
					lockObject = adapter.convert(singleObject);
				} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
						| InvocationTargetException | NoSuchMethodException | SecurityException e) {
					LOGGER.error("Failed to run self-define lock object adapter",
							ExceptionStackLogger.getCallStack(e));
					throw new FailedToLockResourceException();
				}
			} else {
				try {
					// The named field is read even if private; with attribute id and id 7 the key
					// is "7", while a non-simple field value is reduced to its reflection hash
					// code.
					Object fieldValue = FieldUtils.readField(singleObject, lockObjAnno.attribute(),
							true);
					if (isPrimitiveTypeOrString(fieldValue)) {
						lockObject = String.valueOf(fieldValue);
					} else {
						lockObject = String
								.valueOf(HashCodeBuilder.reflectionHashCode(fieldValue));
					}
				} catch (SecurityException | IllegalAccessException e) {
					LOGGER.error("Failed to run self-define lock object adapter",
							ExceptionStackLogger.getCallStack(e));
					throw new FailedToLockResourceException();
				}
			}
		}

		return lockObject;
	}

	private void check(DistributeLock distributeLock) throws ServiceException {
		// 目前仅支持悲观锁
		if (!distributeLock.type().equals(LockType.PESSIMISTIC_LOCK)) {
			throw new FailedToLockResourceException();
		}

	}

	private boolean isPrimitiveTypeOrString(Object object) {

		Class<?> clazz = object.getClass();

		return String.class == clazz || ClassUtils.isPrimitiveOrWrapper(clazz);
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getRetryExpirationTime() {
		return retryExpirationTime;
	}

	/**
	 * Passed to tryLock for every key; defaults to 30.
	 */
	public void setRetryExpirationTime(int retryExpirationTime) {
		this.retryExpirationTime = retryExpirationTime;
	}

}
