/*
 * Converts a physical ID between an int and a "high-low" string. The direction is chosen by the
 * field value's runtime type, not by the source object: strings are parsed to an Integer, Integers
 * are formatted as strings, and anything else gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater;

import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

import org.apache.commons.lang.StringUtils;

/**
 * 将ManagedElement，MENceDO实体的PhysicalId属性
 * 
 */
public class PhysicalIdTranslater implements IModelFiledTranslate
{

    private static final int INT_BASE = 65536;

    private static final int PAIR_NUM = 2;

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject)
    {
        if (srcFieldValue instanceof String)
        {
            return parseUUIDToInt((String) srcFieldValue);
        }
        else if (srcFieldValue instanceof Integer)
        {
            return parseIntToUUID((Integer) srcFieldValue);
        }
        return null;
    }

    private String parseIntToUUID(Integer logicalId)
    {
        // Splits the value by 65536: 131077 gives prefix 2 and suffix 5, so "2-5".
        int prefix = logicalId / INT_BASE;
        int suffix = logicalId % INT_BASE;
        return new StringBuilder().append(prefix).append('-').append(suffix).toString();
    }

    public Integer parseUUIDToInt(String uuid)
    {
        // Exactly two dash-separated parts are required. "2-5" gives 2*65536+5 = 131077, while
        // "2-5-1" or "25" give null. Non-numeric parts make Integer.parseInt throw
        // NumberFormatException.
        String[] splits = StringUtils.split(uuid, '-');
        if (splits.length != PAIR_NUM)
        {
            return null;
        }
        return Integer.parseInt(splits[0]) * INT_BASE + Integer.parseInt(splits[1]);
    }

}
