/*
 * For MENceDO sources, returns every non-empty source_Instance_Id from the JSON relation field
 * through the inherited translateToSuper. It returns null when the field is null or the array is
 * empty, and other source objects give null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater;

import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

/**
 * 将MENceDO实体的SiteId属性
 * 
 */
public class SiteIDTranslater extends MERelationTranslater implements IModelFiledTranslate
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
