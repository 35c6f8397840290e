/*
 * Builds the division-plan JSON from the whole ForwardingDomainDO instead of the field value. The
 * bPhyView text becomes a Boolean under "bPhyView", and the detail type is copied under
 * "deviceType". Empty entries are left out, and null is returned when neither entry is set.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.fdtranslater;

import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 标准化模型和资源系统中的FD层间平面信息转换
 * 标准化模型fd.divisionPlan
 * 资源系统 b_phy_view
 * 详见模型定义
 * 
 */
public class FDDivisionPlanTranslater implements IModelFiledTranslate {

	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue,
			Object snkObject) {
		Map<String, Object> divisionPlanMap = new HashMap<>();
		// srcObjectValue must be a ForwardingDomainDO; any other type throws ClassCastException.
		ForwardingDomainDO forwardingDomainDO = (ForwardingDomainDO) srcObjectValue;
		
		String bPhyView = forwardingDomainDO.getbPhyView();
		if (StringUtils.isNotEmpty(bPhyView)) {
			// Boolean.valueOf is true only for "true" in any case; for example, "yes" is stored as
			// false.
			divisionPlanMap.put("bPhyView", Boolean.valueOf(bPhyView));
		}
		
		String detailType = forwardingDomainDO.getDetailType();
		if(StringUtils.isNotEmpty(detailType)) {
			divisionPlanMap.put("deviceType", detailType);
		}
		
		// An empty map yields null rather than the text of an empty JSON object.
		if (!divisionPlanMap.isEmpty()) {
			return JsonUtil.toJson(divisionPlanMap);
		}

		return null;
	}

}
