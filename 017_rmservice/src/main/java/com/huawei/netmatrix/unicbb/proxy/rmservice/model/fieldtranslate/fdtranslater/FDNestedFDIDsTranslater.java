/*
 * Extracts target_Instance_Id from each element of a JSON relation array, as
 * FDManagementElementIDsTranslater does. Here, though, null input yields an empty list instead of
 * null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.fdtranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 标准化模型和资源系统中的嵌套FD的ID列表转换
 * 标准化模型fd.nestedFDIDs
 * 资源系统fd_id
 * 这里的fd的id不仅仅是外层FD包含FDs而且
 * 在资源系统中FD，MacroFIP等包含FDs，比如FabricDomain包含MacroFIP，这里均适用
 * 详见模型定义
 * 
 */
public class FDNestedFDIDsTranslater implements IModelFiledTranslate {
	
	@SuppressWarnings("unchecked")
	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue,
			Object snkObject) {
		List<Map<String,String>> nestedFdIDMaps= null;
		List<String> nestFdIDs = null;
		
		if(srcFieldValue != null) {
			nestedFdIDMaps = JsonUtil.fromJson(srcFieldValue.toString(), 
					new TypeReference<List<Map<String,String>>>() {});
			nestFdIDs = new ArrayList<String>(nestedFdIDMaps.size());
			
			for(Map<String, String> nestFdIDMap : nestedFdIDMaps) {
				// An element without target_Instance_Id contributes a null entry, keeping one
				// entry per element.
				nestFdIDs.add(nestFdIDMap.get("target_Instance_Id"));
			}
			
			return nestFdIDs;
		}
		
		// Collections.EMPTY_LIST is immutable, so adding to this result throws
		// UnsupportedOperationException. The parsed branch returns a mutable ArrayList instead.
		return Collections.EMPTY_LIST;
	}
}
