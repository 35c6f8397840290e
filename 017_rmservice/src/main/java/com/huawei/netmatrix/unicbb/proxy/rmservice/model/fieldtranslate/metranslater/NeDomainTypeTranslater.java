/*
 * Converts a domain type between a JSON string array holding an entry like neDomainType=3 on
 * MENceDO objects and a plain Integer on ManagedElementDO objects. The MENceDO direction extracts
 * the number with parseNCEDOmainType. The ManagedElementDO direction wraps the integer in a
 * one-element JSON array with the same prefix. A null value or any other source type gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 将MENceDO实体的NeDomaintType属性
 * 
 */
public class NeDomainTypeTranslater implements IModelFiledTranslate
{
    private static final Logger LOGGER = LoggerFactory.getLogger(NeDomainTypeTranslater.class);

    /**
     * Used by both directions, so parsing and building use the same prefix.
     */
    private static final String DT_PREFIX = "neDomainType=";

    @SuppressWarnings("unchecked")
    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject)
    {
        if (null == srcFieldValue)
        {
            return null;
        }
        if (srcObjectValue instanceof MENceDO)
        {
            String filedValue = (String) srcFieldValue;
            if (StringUtils.isEmpty(filedValue))
            {
                return null;
            }
            return parseNCEDOmainType(filedValue);
        }
        else if (isSuperModel(srcObjectValue))
        {
            // The field must be an Integer here or the cast throws ClassCastException. A value of
            // 3 becomes a JSON array holding neDomainType=3.
            Integer filedValue = (Integer) srcFieldValue;
            LOGGER.info("Super domainType = {}", filedValue);
            return JsonUtil.toJson(Arrays.asList(DT_PREFIX + filedValue));
        }
        return null;
    }

    protected boolean isSuperModel(Object srcObjectValue)
    {
        return srcObjectValue instanceof ManagedElementDO;
    }

    public Object parseNCEDOmainType(String jsonStr)
    {
        if (org.apache.commons.lang.StringUtils.isEmpty(jsonStr))
        {
            return null;
        }
        List<String> types = JsonUtil.fromJson(jsonStr, new TypeReference<List<String>>()
        {
        });
        if (CollectionUtils.isEmpty(types))
        {
            return null;
        }
        // Only the first entry with the prefix counts and later ones are ignored. For example,
        // entries "a", "neDomainType=x", "neDomainType=5" give null, because the first prefixed
        // entry is not numeric.
        for (String type : types)
        {
            if (StringUtils.startsWith(type, DT_PREFIX))
            {
                String subType = StringUtils.substring(type, DT_PREFIX.length());
                // For neDomainType=3, the text after the 13-character prefix is "3", which gives
                // Integer 3.
                return org.apache.commons.lang.math.NumberUtils.isNumber(subType) ? Integer.parseInt(subType) : null;
            }
        }
        return null;
    }
}
