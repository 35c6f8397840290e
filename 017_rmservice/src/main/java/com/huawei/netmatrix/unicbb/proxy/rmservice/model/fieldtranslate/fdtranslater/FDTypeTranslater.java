/*
 * Passes the detail-type field through unchanged, except that a blank value on a
 * ForwardingDomainDO source becomes "Normal".
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.fdtranslater;

import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

import org.apache.commons.lang3.StringUtils;

/**
 * 标准化模型和资源系统中的FD的type转换
 * 标准化模型type
 * 资源系统detailType
 * FD类型 Normal OutofSite redundancy Mixed
 * 值为空时置为Normal
 * 
 */
public class FDTypeTranslater implements IModelFiledTranslate {

	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue,
			Object snkObject) {
		// The String cast runs only after the instanceof test passes, so with other sources a
		// non-String value passes through unchanged. Null, "" and "  " all count as blank.
		if (srcObjectValue instanceof ForwardingDomainDO && StringUtils.isBlank((String)srcFieldValue)) {
			return "Normal";
		}
		return srcFieldValue;
	}

}
