/*
 * Compares two beans reflectively by reading named properties through their public getters, and
 * decides on the first property that is non-null on either side.
 */
package com.huawei.netmatrix.unicbb.util.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Normalizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CompareUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(CompareUtil.class);

	private static final int FIELD_NAME_POSITION = 3;

	private CompareUtil() {
	}

	/**
	 * 按参数名称顺序比较两个bean的同名参数值。
	 * 
	 * 只比较第一个在任一bean中取值不为空的参数，返回其比较结果；如果所有参数在两个bean中均为空，直接返回true。
	 * 
	 * @param objLeft
	 *            表示一个bean
	 * @param objRight
	 *            表示另外一个bean
	 * @param attrNames
	 *            bean参数名称数组
	 * @return 比较的参数值是否相等
	 */
	public static boolean isAttrEquals(Object objLeft, Object objRight, String[] attrNames) {
		Object left = null;
		Object right = null;
		for (String attrName : attrNames) {
			left = getClassValue(objLeft, attrName);
			right = getClassValue(objRight, attrName);
			// Only the first attribute with a value on either side decides: left null and right 5
			// gives false, while both null moves on to the next name.
			if (null != left || null != right) {
				// equals is taken from the left value, so an Integer 5 on the left and a Long 5 on
				// the right compare unequal.
				return null != left && left.equals(right);
			}
		}
		return true;
	}

	/**
	 * 根据字段名取出该对象的相应字段的值
	 * 
	 * @param obj
	 *            需要取值的对象
	 * @param fieldName
	 *            字段名
	 * @return 对应方法的执行结果
	 */
	private static Object getClassValue(Object obj, String fieldName) {
		if (obj == null) {
			LOGGER.error("getClassValue obj is null,return null.");
			return null;
		}

		Object objValue = null;
		try {

			Class<?> beanClass = obj.getClass();

			Method[] ms = beanClass.getMethods();

			// Every public method whose name starts with get is invoked, getClass included, in the
			// order getMethods returns them; the first non-null match wins.
			for (Method method : ms) {
				String str = Normalizer.normalize(method.getName(), Normalizer.Form.NFKC);
				if (!str.startsWith("get")) {
					continue;
				}

				try {
					objValue = method.invoke(obj);
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					// These exceptions are ignored
					continue;
				}

				if (objValue == null) {
					continue;
				}

				// Matches the whole method name or the part after get, ignoring case, so getName
				// matches name, NAME or getname.
				if (method.getName().equalsIgnoreCase(fieldName)
						|| method.getName().substring(FIELD_NAME_POSITION).equalsIgnoreCase(fieldName)) {
					return objValue;
				}
			}
		} catch (SecurityException e) {
			LOGGER.warn("get methods failed: {}", e.toString());
		}
		return null;
	}
}
