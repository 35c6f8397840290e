/*
 * Reads the JSON object text held in the field and returns its "deviceType" entry as parsed,
 * without converting it to String. This is the key FDDivisionPlanTranslater writes. Null input, or
 * an object without that key, gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.fdtranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Map;

/**
 * 标准化模型和资源系统中的FD详细类型转换
 * 标准化模型fd.detailType
 * 资源系统FD detailType
 * 详见模型定义
 * 
 */
public class FDDetailTypeTranslater implements IModelFiledTranslate {

	@SuppressWarnings("unchecked")
	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue,
			Object snkObject) {
		Map<String, Object> divisionPlanMap = null;
		if(srcFieldValue != null) {
			divisionPlanMap = JsonUtil.fromJson(
					srcFieldValue.toString(), new TypeReference<Map<String, Object>>() {});
			return divisionPlanMap.get("deviceType");
		}
		
		return null;
	}

}
