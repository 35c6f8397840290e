/*
 * Converts a field between Double and String, taking the direction from the runtime type of the
 * source value. Blank text becomes 0.0, and any other type, including null, gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.common;

import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

import org.apache.commons.lang3.StringUtils;

/**
 * Double and String的标准化转换
 *
 */
public class DoubleWithStringTranslater implements IModelFiledTranslate {
	
	private static final Double ZERO = 0.0;

	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue,
			Object snkObject) {
		if(srcFieldValue instanceof String) {
			// 去除首位空格字符串为“”时置为0
			if (StringUtils.isBlank(((String) srcFieldValue))) {
				// A null, empty or all-space string lands here rather than reaching parseDouble,
				// which would reject it.
				return ZERO;
			} else {
				// Non-numeric text such as "abc" throws NumberFormatException out of translate.
				return Double.parseDouble(((String) srcFieldValue));
			}
		}
		
		if(srcFieldValue instanceof Double) {
			return String.valueOf(srcFieldValue);
		}
		
		return null;
	}

}
