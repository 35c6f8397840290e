/*
 * Converts an operational state between the words up/down and the codes "0"/"1", choosing the
 * direction by the source type. NetworkElementMO values go to codes and MENceDO values go back to
 * words. Any other source object gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater;

import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

import java.util.Locale;

/**
 * 将ManagedElement等的实体的OperState属性
 * 
 */
public class MeOperStateTranslater implements IModelFiledTranslate
{
	private static final String DATA_FROM_UP = "0";

	private static final String DATA_FROM_DOWN = "1";

	@Override
	public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject)
	{
		if (isSuperModel(srcObjectValue))
		{
			return translateToNce((String) srcFieldValue);
		}
		else if (srcObjectValue instanceof MENceDO)
		{
			return translateToSuper((String) srcFieldValue);
		}
		return null;
	}

	/**
	 * Protected so a subclass can widen the set of types that translateToNce handles.
	 */
	protected boolean isSuperModel(Object srcObjectValue)
	{
		return srcObjectValue instanceof NetworkElementMO;
	}

	public String translateToNce(String srcFieldValue) {
		String retValue = null;
		if (srcFieldValue == null) {
			return retValue;
		}
		// The comparison ignores case using an English locale, so "UP" or "Up" become "0". Any
		// other word, such as "testing", leaves null.
		if ("up".equals(srcFieldValue.toLowerCase(Locale.ENGLISH))) {
			retValue = DATA_FROM_UP;
		}
		if ("down".equals(srcFieldValue.toLowerCase(Locale.ENGLISH))) {
			retValue = DATA_FROM_DOWN;
		}
		return retValue;
	}

	public String translateToSuper(String srcFieldValue) {
		// The reverse direction gives "unknown" for null or any code other than "0" or "1".
		String retValue = "unknown";
		if (DATA_FROM_UP.equals(srcFieldValue))
			retValue = "up";
		if (DATA_FROM_DOWN.equals(srcFieldValue)) {
			retValue = "down";
		}
		return retValue;
	}

}
