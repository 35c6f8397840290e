/*
 * For an MENceDO source, the inherited translateToSuper parses the JSON relation list, and only
 * the first non-empty source_Instance_Id is kept as a single string. Any other source object
 * yields null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater;

import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 将父ManagedElement转为子元素的属性:areaPopIDs
 * 
 */
public class AreaPopIDTranslater extends MERelationTranslater implements IModelFiledTranslate
{

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject)
    {
        if (srcObjectValue instanceof MENceDO)
        {
            List<String> relIDs = translateToSuper((String) srcFieldValue);
            // A null list and an empty list both give null. With related IDs "a" and "b", only "a"
            // is returned and the rest are dropped.
            return CollectionUtils.isEmpty(relIDs) ? null : relIDs.get(0);
        }
        return null;
    }

}
