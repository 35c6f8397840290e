/*
 * Reads the service-capability JSON array and returns the supportedProtectionTypes entry of its
 * first element as text. This reverses the packing done by FDServiceCapabilityTranslater. Null
 * input, an empty array or a missing key gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.fdtranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * 标准化模型和资源系统中的FD的业务能力中supportedProtectionTypes转换
 * 资源系统没有对应值，组合vpn_domain.logicical_resource_id,resilience_type,support_vpn_tech_types集合
 * 资源系统这里比较特殊，对应的是一个list
 * 标准化模型{"supportedProtectionTypes":["pwProtection"]}外部为list
 * 
 */
public class FDSupportedProtectionTypesTranslater implements IModelFiledTranslate {
	
	@SuppressWarnings("unchecked")
	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue,
			Object snkObject) {
		Object supportedValue = null;
		if (srcFieldValue == null) {
			return null;
		}

		List<Map<String, Object>> serviceCapability = JsonUtil
				.fromJson(srcFieldValue.toString(),
						new TypeReference<List<Map<String, Object>>>() {
						});

		if (CollectionUtils.isNotEmpty(serviceCapability)) {
			// 输入为map
			supportedValue = serviceCapability.get(0).get(
					"supportedProtectionTypes");

			if (supportedValue != null) {
				// If the entry was parsed as a list, toString gives its Java list form, such as
				// [pwProtection], rather than JSON text.
				return supportedValue.toString();
			}
		}

		return null;
	}

}
