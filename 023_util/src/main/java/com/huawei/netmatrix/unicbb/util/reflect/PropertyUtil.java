/*
 * Reads and writes a named property through the bean accessor that Spring's BeanUtils finds, and
 * falls back to direct field access through ReflectionUtil when the property has no such accessor.
 */
package com.huawei.netmatrix.unicbb.util.reflect;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public final class PropertyUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(PropertyUtil.class);

	private PropertyUtil() {
	}

	public static Object getProperty(Object obj, String propertyName) {
		Class<?> clazz = obj.getClass();
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(clazz, propertyName);
		// A missing descriptor and a descriptor without a read method both lead to the field
		// fallback.
		Method getMethod = Optional.ofNullable(pd).map(PropertyDescriptor::getReadMethod).orElse(null);
		if (null == getMethod) {
			return ReflectionUtil.getFieldValue(obj, propertyName);
		}

		Object value = null;
		try {
			value = getMethod.invoke(obj);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			// An invocation failure is logged and null is returned, the same result as a property
			// that holds null.
			LOGGER.error("invoke getMethod failed, {}", e.getMessage());
		}
		return value;
	}

	public static void setProperty(Object obj, String propertyName, Object value) {
		Class<?> clazz = obj.getClass();
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(clazz, propertyName);
		Method setMethod = Optional.ofNullable(pd).map(PropertyDescriptor::getWriteMethod).orElse(null);
		if (null == setMethod) {
			ReflectionUtil.setFieldValue(obj, propertyName, value);
			return;
		}
		try {
			setMethod.invoke(obj, value);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			// A failed setter call is only logged; the caller gets no signal that the value was
			// not set.
			LOGGER.error("invoke setMethod failed, {}", e.getMessage());
		}
	}
}
