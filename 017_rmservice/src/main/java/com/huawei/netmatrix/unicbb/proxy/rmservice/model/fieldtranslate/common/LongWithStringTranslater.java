/*
 * Converts a field between Long and String, taking the direction from the runtime type of the
 * source value. Blank text becomes 0L, and any other type, including null, gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.common;

import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

import org.apache.commons.lang3.StringUtils;

/**
 * Long and String的标准化转换
 *
 */
public class LongWithStringTranslater implements IModelFiledTranslate{

	private static final Long ZERO = 0L;
	
	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue,
			Object snkObject) {
		if(srcFieldValue instanceof String) {
			// 去除首位空格字符串为“”时置为0
			if (StringUtils.isBlank(((String) srcFieldValue))) {
				return ZERO;
			} else {
				// Padded text such as " 7", decimals, or numbers beyond the long range make
				// parseLong throw NumberFormatException.
				return Long.parseLong(((String) srcFieldValue));
			}
		}
		
		if(srcFieldValue instanceof Long) {
			return String.valueOf(srcFieldValue);
		}
		
		return null;
	}
	
}
