/*
 * Converts a field between Boolean and String, taking the direction from the runtime type of the
 * source value. Any other type, including null, gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.common;

import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

/**
 * Boolean和String类型之间字段的标准化转换
 * 
 */
public class BooleanWithStringTranslater implements IModelFiledTranslate {

	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue,
			Object snkObject) {
		if(srcFieldValue instanceof String) {
			// parseBoolean gives true only for "true" in any letter case, so "yes", "1" or "" all
			// become false.
			return Boolean.parseBoolean(((String) srcFieldValue));
		}
		
		if(srcFieldValue instanceof Boolean) {
			return String.valueOf(srcFieldValue);
		}
		
		return null;
	}
}
