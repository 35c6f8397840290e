/*
 * Reads the division-plan JSON object written by FDDivisionPlanTranslater and returns its
 * "bPhyView" entry as text. For example, an object with bPhyView true gives "true". Null input or
 * a missing key gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.fdtranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Map;

/**
 * 标准化模型和资源系统中的FD层间平面转换
 * 标准化模型fd.division_plan
 * 资源系统box_id
 * Map中的key为 bPhyView
 * 详见模型定义 division_plan（检索结构）
 * 
 */
public class FDPhyViewTranslater implements IModelFiledTranslate {
	
	@SuppressWarnings("unchecked")
	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue,
			Object snkObject) {
		Map<String, Object> divisionPlanMap = null;
		
		if(srcFieldValue != null) {
			divisionPlanMap = JsonUtil.fromJson(
					srcFieldValue.toString(), new TypeReference<Map<String, Object>>() {});
			Object bPhyView = divisionPlanMap.get("bPhyView");
			
			if(bPhyView != null) {
				// toString lets either a Boolean or a string entry come back as a String.
				return bPhyView.toString();
			}
		}
		
		return null;
	}

}
