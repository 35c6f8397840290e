/*
 * Shared base that parses a JSON array of string maps and collects each non-empty
 * source_Instance_Id, in input order, into a list. Subclasses call translateToSuper and decide
 * whether to keep the whole list or a single element.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 功能描述 <br/>
 * 处理关系转换
 * 
 */
public class MERelationTranslater
{
    protected List<String> translateToSuper(String srcFieldValue)
    {
        if (null == srcFieldValue)
        {
            return null;
        }
        List<Map<String, String>> rawDatas =
                JsonUtil.fromJson(srcFieldValue, new TypeReference<List<Map<String, String>>>()
                {
                });
        // Null input or an empty array returns null. An array whose entries all lack IDs returns
        // an empty list, so callers must treat both results as no relation.
        if (CollectionUtils.isEmpty(rawDatas))
        {
            return null;
        }
        List<String> relIDs = new ArrayList<>();
        for (Map<String, String> rawData : rawDatas)
        {
            String resId = rawData.get("source_Instance_Id");
            if (StringUtils.isNotEmpty(resId))
            {
                relIDs.add(resId);
            }
        }
        return relIDs;
    }
}
