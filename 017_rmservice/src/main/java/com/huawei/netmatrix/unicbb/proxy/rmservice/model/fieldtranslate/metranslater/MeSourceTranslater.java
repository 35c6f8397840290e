/*
 * Same two-way source mapping as MeMOSourceTranslater, except that only ManagedElementDO is routed
 * to the numeric form. MENceDO sources are turned back into "os" or "user", and anything else
 * gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater;

import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

/**
 * 将ManagedElement实体的Source属性
 * 
 */
public class MeSourceTranslater implements IModelFiledTranslate
{
    private final static String DATA_FROM_CONTROLLER = "-1";

    private final static String DATA_FROM_USER = "-2";

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject)
    {
        // The super-model check runs first, so an object that matches both checks is encoded, not
        // decoded.
        if (isSuperModel(srcObjectValue))
        {
            return translateToNce((String) srcFieldValue);
        }
        if (srcObjectValue instanceof MENceDO)
        {
            return translateToSuper((String) srcFieldValue);
        }
        return null;
    }

    /**
     * Protected so subclasses can change which types are encoded.
     */
    protected boolean isSuperModel(Object srcObjectValue)
    {
        return srcObjectValue instanceof ManagedElementDO;
    }

    public String translateToNce(String srcFieldValue)
    {
        if (null == srcFieldValue)
        {
            return null;
        }
        // Every non-null value except the exact string "user" becomes "-1"; null stays null.
        String retValue = DATA_FROM_CONTROLLER;
        if ("user".equals(srcFieldValue))
        {
            retValue = DATA_FROM_USER;
        }
        return retValue;
    }

    public String translateToSuper(String srcFieldValue)
    {
        // Null, "-1" or any unrecognized code gives "os"; only "-2" gives "user".
        String retValue = "os";
        if (DATA_FROM_USER.equals(srcFieldValue))
        {
            retValue = "user";
        }
        return retValue;
    }
}
