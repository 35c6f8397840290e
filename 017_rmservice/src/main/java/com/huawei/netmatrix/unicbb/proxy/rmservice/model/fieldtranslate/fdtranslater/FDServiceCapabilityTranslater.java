/*
 * Packs the three supported-type values of a ForwardingDomainDO into one map under
 * supportedVpnTechTypes, supportedTunnelTypes and supportedProtectionTypes. That map becomes the
 * single element of a list, which is returned as JSON text. The field value is not read. The
 * supported-types translaters in this package read element 0 of this array back.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.fdtranslater;

import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标准化模型和资源系统中的FD的业务能力转换
 * 资源系统supportVpnTechTypes
 * 资源系统也没有其对应值，组合logical_resource_id, resilience_type, support_vpn_tech_types集合
 * 资源系统这里比较特殊，对应的是一个list
 * 标准化模型为list,内部项为{"supportedTunnelTypes":["mplsTE"],"supportedVpnTechTypes":["vpn"],"supportedProtectionTypes":["protection"]}
 * 
 */
public class FDServiceCapabilityTranslater implements IModelFiledTranslate {

	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue,
			Object snkObject) {
		// The source object must be a ForwardingDomainDO, or the cast throws ClassCastException.
		// Null getter results are still put in the map, so the map always holds all three keys.
		ForwardingDomainDO forwardingDomainDO = (ForwardingDomainDO) srcObjectValue;
		Map<String,Object> supportMap = new HashMap<String,Object>();
		
		supportMap.put("supportedVpnTechTypes",
				forwardingDomainDO.getSupportedVpnTechTypes());
		supportMap.put("supportedTunnelTypes",
				forwardingDomainDO.getSupportedTunnelTypes());
		supportMap.put("supportedProtectionTypes", 
				forwardingDomainDO.getSupportedProtectionTypes());
		
		// The list has exactly one element; readers take only element 0.
		List<Map<String,Object>> retValue = new ArrayList<Map<String,Object>>(1);
		retValue.add(supportMap);
		
		return JsonUtil.toJson(retValue);
	}

}
