/*
 * Maps an operating-status string onto "up", "down" or "unknown", ignoring letter case. The value
 * is cast to String, so a non-String value throws ClassCastException, while null falls through to
 * "unknown".
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.common;

import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

/**
 * 运营状态转换器, 为了保持资源适配中对应字段均为string类型，且为标准的枚举型字符串
 * 输入值： up，down，0，1
 * 输出值： up，down，unknown
 *
 */
public class OperateStatusTranslater implements IModelFiledTranslate {

	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
		// "0" counts as up and "1" as down; for example, both "UP" and "0" give "up".
		if ("up".equalsIgnoreCase((String) srcFieldValue)
				|| "0".equalsIgnoreCase((String) srcFieldValue)) {
			return "up";
		}
		
		if ("down".equalsIgnoreCase((String) srcFieldValue)
				|| "1".equalsIgnoreCase((String) srcFieldValue)) {
			return "down";
		}
		
		return "unknown";
	}
}
