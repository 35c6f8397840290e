/*
 * Converts a field between Integer and String, taking the direction from the runtime type of the
 * source value. Blank text becomes 0, and any other type, including null, gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.common;

import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

import org.apache.commons.lang3.StringUtils;

/**
 * Integer and String的标准化转换
 *
 */
public class IntegerWithStringTranslater implements IModelFiledTranslate {
	
	private static final Integer ZERO = 0;

	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue,
			Object snkObject) {
		if(srcFieldValue instanceof String) {
			// 去除首位空格字符串为“”时置为0
			if (StringUtils.isBlank(((String) srcFieldValue))) {
				return ZERO;
			} else {
				// Text with surrounding spaces such as " 12" is not blank, yet parseInt rejects it
				// with NumberFormatException. The same happens with "12.5" and with numbers beyond
				// the int range.
				return Integer.parseInt(((String) srcFieldValue));
			}
		}
		
		if(srcFieldValue instanceof Integer) {
			return String.valueOf(srcFieldValue);
		}
		
		return null;
	}

}
