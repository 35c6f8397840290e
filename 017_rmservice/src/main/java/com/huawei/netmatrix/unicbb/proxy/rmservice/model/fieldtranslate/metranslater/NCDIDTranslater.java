/*
 * For MENceDO sources, returns the whole list of source_Instance_Id values that the inherited
 * translateToSuper parses from the JSON relation field. That list may be null or empty. Other
 * source objects give null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater;

import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

/**
 * 属性NC字段转化为super字段的转换器,在super字段ncdIDs和NC中字段meIDs
 * 
 */
public class NCDIDTranslater extends MERelationTranslater implements IModelFiledTranslate
{

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject)
    {
        if (srcObjectValue instanceof MENceDO)
        {
            return translateToSuper((String) srcFieldValue);
        }
        return null;
    }

}
