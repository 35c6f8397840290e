/*
 * Maps an MO source value both ways, choosing the direction by the source object's type.
 * ManagedElementDO or NetworkElementMO values are encoded to a numeric string by translateToNce,
 * and MENceDO values are decoded back to a word by translateToSuper. Any other source object gives
 * null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater;

import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

/**
 * 将ManagedElement实体的MOSource属性
 * 
 */
public class MeMOSourceTranslater implements IModelFiledTranslate
{
    /**
     * Code for any source other than user, paired with DATA_FROM_USER. Codes are compared as
     * strings, not numbers.
     */
    private static final String DATA_FROM_CONTROLLER 		= "-1";
    
    private static final String DATA_FROM_USER 				= "-2";
    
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

    private boolean isSuperModel(Object srcObjectValue)
    {
        return srcObjectValue instanceof ManagedElementDO || srcObjectValue instanceof NetworkElementMO;
    }
					
    private String translateToNce(String srcFieldValue)
	{
		if (null == srcFieldValue)
		{
			return null;
		}
		// Any non-null value other than exactly "user" (case-sensitive), such as "os" or "User",
		// becomes "-1".
		String retValue = DATA_FROM_CONTROLLER;
		if ("user".equals(srcFieldValue))
		{
			retValue = DATA_FROM_USER;
		}
		return retValue;
	}

	private String translateToSuper(String srcFieldValue)
	{
		// Unlike translateToNce, null is not passed through: null, "-1" or any other code becomes
		// "os", and only "-2" becomes "user". So "os" to "-1" to "os" round-trips, but "User"
		// comes back as "os".
		String retValue = "os";
		if (DATA_FROM_USER.equals(srcFieldValue))
		{
			retValue = "user";
		}
		return retValue;
	}
}
