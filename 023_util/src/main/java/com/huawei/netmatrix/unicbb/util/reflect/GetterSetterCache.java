/*
 * Loads a class by name and, for each listed field, resolves its bean getter and setter through
 * Spring's property descriptors, keeping them in two maps keyed by field name. init must run and
 * find the class before getGetter or getSetter are used, because the maps are only assigned there.
 * A field lacking a descriptor, a getter or a setter is logged and left out of both maps.
 */
package com.huawei.netmatrix.unicbb.util.reflect;

import com.huawei.bsp.as.util.Pair;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;

/**
 * 给定类名称,类中的字段名称列表, 从该类中获取字段对应的Setter/Getter
 * 
 */
public final class GetterSetterCache {

	private static final Logger LOGGER = LoggerFactory.getLogger(GetterSetterCache.class);

	private final String clazzName;
	private final Collection<String> fields;
	private Map<String, Method> getterMap;
	private Map<String, Method> setterMap;
	private Class<?> modelClass;

	public GetterSetterCache(String clazzName, Collection<String> fields) {
		this.clazzName = clazzName;
		this.fields = fields;
	}

	/**
	 * Uses this class's own loader; returns null when the class is not found.
	 */
	public static Class<?> loadClass(String clazzName) {
		ClassLoader classLoader = GetterSetterCache.class.getClassLoader();
		return loadClass(classLoader, clazzName);
	}

	private static Class<?> loadClass(ClassLoader classLoader, String clazzName) {
		try {
			if (classLoader != null) {
				return classLoader.loadClass(clazzName);
			}
			LOGGER.error("fail to load class, classLoader is null.");

		} catch (ClassNotFoundException e) {
			LOGGER.error("fail to load class", e);
		}
		return null;
	}

	/**
	 * @return 加载到的class，未加载到返回null
	 */
	public Class<?> getModelClass() {
		return modelClass;
	}

	/**
	 * Read-only view over the caller's collection, so changes made later through the original
	 * reference still show.
	 */
	public Collection<String> getFields() {
		return Collections.unmodifiableCollection(fields);
	}

	/**
	 * 启用默认类加载器判断类是否存在且获取类中相应字段的get/set方法
	 */
	public void init() {
		ClassLoader classLoader = GetterSetterCache.class.getClassLoader();
		init(classLoader);
	}

	/**
	 * 使用指定类加载器判断类是否存在且获取类中相应字段的get/set方法
	 * 
	 * @param classLoader
	 *            类对应的classLoader
	 */
	public void init(ClassLoader classLoader) {
		LOGGER.info("will initialize getter map for class {}", clazzName);
		Class<?> clazz = loadClass(classLoader, clazzName);

		if (clazz == null) {
			LOGGER.error("clazz is null");
			return;
		}

		// Results are built in local maps and assigned together at the end, so a failed class load
		// leaves any earlier modelClass and maps unchanged.
		Map<String, Method> tmpGetterMap = new HashMap<>(fields.size());
		Map<String, Method> tmpSetterMap = new HashMap<>(fields.size());
		for (String fieldName : fields) {
			// A field goes into both maps or neither, so any field in getterMap also has its
			// setter in setterMap.
			Pair<Method, Method> methodPair = getGetterSetter(clazz, fieldName);
			if (methodPair != null) {
				tmpGetterMap.put(fieldName, methodPair.first());
				tmpSetterMap.put(fieldName, methodPair.second());
			}
		}
		modelClass = clazz;
		getterMap = tmpGetterMap;
		setterMap = tmpSetterMap;
	}

	private Pair<Method, Method> getGetterSetter(Class<?> clazz, String fieldName) {
		PropertyDescriptor pd = null;
		try {
			pd = BeanUtils.getPropertyDescriptor(clazz, fieldName);
		} catch (BeansException e) {
			LOGGER.error("field {} is not present for class {}", fieldName, clazz.getName(), e);
			return null;
		}
		if (pd == null) {
			LOGGER.error(MessageFormat.format("Fail to get property descriptor for field {0} of class {1}", fieldName,
					clazzName));
			return null;
		}

		Method getter = pd.getReadMethod();
		Method setter = pd.getWriteMethod();
		// Both accessors are required; a read-only or write-only property is rejected as a whole.
		if (getter == null || setter == null) {
			LOGGER.error("field {} is not readable/writable for class {}", fieldName, clazz.getName());
			return null;
		}
		return new Pair<>(getter, setter);
	}

	/**
	 * Returns null for a field that init did not resolve.
	 */
	public Method getGetter(String fieldName) {
		return getterMap.get(fieldName);
	}

	public Method getSetter(String fieldName) {
		return setterMap.get(fieldName);
	}

}
