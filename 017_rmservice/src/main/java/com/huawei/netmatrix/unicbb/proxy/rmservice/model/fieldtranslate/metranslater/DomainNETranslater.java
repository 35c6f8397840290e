/*
 * Turns a JSON array of string maps on an MENceDO into a list of DomainOfNe objects, one per entry
 * that has a non-empty source_Instance_Id. Each object gets that ID and the entry's isBorderNE
 * value. A null field value, or any source object that is not an MENceDO, gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.model.resource.DomainOfNe;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 将NetworkDomain实体的NE属性
 * 
 */
public class DomainNETranslater implements IModelFiledTranslate
{

    @Override
    @SuppressWarnings("unchecked")
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject)
    {
        if (srcObjectValue instanceof MENceDO)
        {
            if (null == srcFieldValue)
            {
                return null;
            }
            List<DomainOfNe> domainOfNes = new ArrayList<>();
            // The field is read as a JSON array of objects with string values; the anonymous
            // TypeReference keeps the generic element type for the parser.
            List<Map<String, String>> rawDatas =
                JsonUtil.fromJson((String) srcFieldValue, new TypeReference<List<Map<String, String>>>()
                {
                });
            for (Map<String, String> rawData : rawDatas)
            {
                DomainOfNe domainOfNe = new DomainOfNe();
                String resId = rawData.get("source_Instance_Id");
                // Entries without an ID are skipped, so two maps where one lacks
                // source_Instance_Id give a one-element list. Input with no valid entries gives an
                // empty list, not null.
                if (StringUtils.isNotEmpty(resId))
                {
                    domainOfNe.setFdId(resId);
                    // isBorderNE is copied as-is and is null when the key is absent.
                    domainOfNe.setInterDomainNe(rawData.get("isBorderNE"));
                    domainOfNes.add(domainOfNe);
                }
            }
            return domainOfNes;
        }
        return null;
    }

}
