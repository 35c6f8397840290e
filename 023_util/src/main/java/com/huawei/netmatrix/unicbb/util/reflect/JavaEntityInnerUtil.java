/*
 * Package-private helpers that list an object's field names, read a named value from a map or an
 * object, gather one field's values across a collection, and coerce numeric values to long, float
 * or int field types.
 */
package com.huawei.netmatrix.unicbb.util.reflect;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JavaEntityInnerUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(JavaEntityInnerUtil.class);

	private JavaEntityInnerUtil() {
	}

	/**
	 * Names follow the order of JavaEntityUtil.getAllField; a SecurityException yields an empty
	 * array.
	 */
	static String[] getFiledName(Object object) {
		try {
			List<Field> fields = JavaEntityUtil.getAllField(object.getClass());
			String[] fieldNames = new String[fields.size()];
			int i = 0;
			for (Field field : fields) {
				fieldNames[i++] = field.getName();
			}
			return fieldNames;
		} catch (SecurityException e) {
			LOGGER.error(e.toString());
			return new String[0];
		}
	}

	/**
	 * Null values are dropped and a collection value is flattened into the result, so two objects
	 * holding [1,2] and 3 give [1,2,3].
	 */
	static List<Object> getFieldValueFromList(Collection<?> objList, String fieldname) {
		List<Object> fieldValue = new ArrayList<>(objList.size());
		for (Object obj : objList) {
			Object value = getFieldValue(fieldname, obj);
			if (value == null) {
				continue;
			}
			if (value instanceof Collection<?>) {
				fieldValue.addAll((Collection<?>) value);
			} else {
				fieldValue.add(value);
			}
		}
		return fieldValue;
	}

	static Object getFieldValue(String fieldName, Object object) {
		if (object == null) {
			return null;
		}
		// A map is read by key instead of by reflection, so its entries act as fields.
		if (object instanceof Map) {
			return ((Map<?, ?>) object).get(fieldName);
		}
		return ReflectionUtil.getFieldValue(object, fieldName);
	}

	static Object convertValueType(Object value, Class<?> fieldType) {
		Object localv = value;
		try {
			if (isLongType(fieldType)) {
				if (!(localv instanceof Long)) {
					// Going through BigDecimal accepts forms such as 1E+2, giving 100; a
					// fractional value like 3.5 fails parsing, is logged and is returned
					// unchanged.
					localv = Long.parseLong(new BigDecimal(localv.toString()).toPlainString());
				}
			} else if (isFloatType(fieldType)) {
				if (!(localv instanceof Float)) {
					localv = Float.parseFloat(new BigDecimal(localv.toString()).toPlainString());
				}
			} else if (isIntegerType(fieldType)) {
				if (!(localv instanceof Integer)) {
					localv = Integer.parseInt(new BigDecimal(localv.toString()).toPlainString());
				}
			}
		} catch (NumberFormatException e) {
			LOGGER.warn("convertValueType fail", e);
		}
		return localv;
	}

	private static boolean isIntegerType(Class<?> type) {
		// Matches both the wrapper class and the primitive, whose Class toString is just int.
		return type.equals(Integer.class) || "int".equals(type.toString());
	}

	private static boolean isFloatType(Class<?> type) {
		return type.equals(Float.class) || "float".equals(type.toString());
	}

	private static boolean isLongType(Class<?> type) {
		return type.equals(Long.class) || "long".equals(type.toString());
	}

}
