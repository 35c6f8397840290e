/*
 * Turns the JSON text of a relation array into a list of QueryRelationResponse objects. Each
 * element map becomes the typed object by writing it back to JSON and reading it as
 * QueryRelationResponse. The fixed relation keys are then stripped from the same map, and what is
 * left is attached as the relation's attributes. Null input, or text that parses to a null or
 * empty array, gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.common;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关联关系模型通用转换器
 * 
 */
public class RelationTranslater implements IModelFiledTranslate {

	private final static Logger LOGGER = LoggerFactory.getLogger(RelationTranslater.class);
	
	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
		if(null == srcFieldValue) {
			LOGGER.info("srcFieldValue is null");
			return null;
		}
		
		List<Map<String, Object>> relations = 
				JsonUtil.fromJson(srcFieldValue.toString(), new TypeReference<List<Map<String, Object>>>() {});
		
		if (CollectionUtils.isEmpty(relations)) {
			LOGGER.warn("relations is null");
			return null;
		}
		
		List<QueryRelationResponse> relationList = new ArrayList<QueryRelationResponse>(relations.size());
		
		for (Map<String, Object> data : relations) {
			// The typed object has to be built before removeDateKey runs, because removal edits
			// this same map and would drop those keys before conversion.
			QueryRelationResponse relation = JsonUtil.fromJson(JsonUtil.toJson(data), QueryRelationResponse.class);
			removeDateKey(data);
			relation.setAttr(data);
			relationList.add(relation);
		}
		
		return relationList;
	}
	
	/**
	 * Removes seven relation keys from the map in place, matching their exact mixed-case spelling.
	 * A key spelled any other way stays among the attributes.
	 */
	private void removeDateKey(Map<String, Object> data) {
		data.remove("source_Instance_Id");
		data.remove("target_Instance_Type");
		data.remove("source_Instance_Type");
		data.remove("target_Instance_Id");
		data.remove("relation_Name");
		data.remove("category");
		data.remove("relation_Id");
	}
}
