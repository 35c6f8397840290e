/*
 * Reads a JSON array of relation objects and returns each element's target_Instance_Id, in array
 * order. Null input gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.fdtranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 标准化模型和资源系统中的FD的ME(managementElementID)转换
 * 标准化模型fd.managementElementIDs
 * 资源系统management_Element_Id
 * 详见模型定义
 * 
 */
public class FDManagementElementIDsTranslater implements IModelFiledTranslate {

	@SuppressWarnings("unchecked")
	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue,
			Object snkObject) {
		// 资源系统中managementElementID是关联关系数组，取每项的target_Instance_Id
		List<Map<String,String>> meIDMaps= null;
		List<String> meIDs = null;
		
		if(srcFieldValue != null) {
			meIDMaps = JsonUtil.fromJson(srcFieldValue.toString(), 
					new TypeReference<List<Map<String,String>>>() {});
			// An empty array gives an empty list. An element without target_Instance_Id adds a
			// null entry rather than being skipped, so the result has one entry per element.
			meIDs = new ArrayList<String>(meIDMaps.size());
			
			for(Map<String, String> meIDMap : meIDMaps) {
				meIDs.add(meIDMap.get("target_Instance_Id"));
			}
			
			return meIDs;
		}
		
		return null;
	}

}
