/*
 * Converts node roles between a JSON string array on MENceDO objects and a comma-separated string
 * on ManagedElementDO or NetworkElementMO objects. The MENceDO path parses the array with
 * parseNCERole and joins it with parseListToString. The other path splits the string with
 * parseStringToList and serializes the parts to JSON. Null or empty input, the literal None, and
 * any other source type all give null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 将ManagedElement，MENceDO实体的Role属性
 * 
 */
public class NeRoleTranslater implements IModelFiledTranslate
{
    /**
     * Marker meaning no role; parseNCERole checks for it before parsing, so it is never given to
     * the JSON parser.
     */
    public static final String ROLE_NONE = "None";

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
            else
            {
                // Example: a JSON array of "PE" and "P" becomes "PE,P".
                return parseListToString(parseNCERole(filedValue));
            }
        }
        else if (isSuperModel(srcObjectValue))
        {
            String filedValue = (String) srcFieldValue;
            if (StringUtils.isEmpty(filedValue))
                return null;
            else
            {
                // Example: "PE,P" becomes a JSON array of "PE" and "P". A string of only commas
                // splits into nothing, so toJson receives null.
                return JsonUtil.toJson(parseStringToList(filedValue));
            }
        }

        return null;
    }

    protected boolean isSuperModel(Object srcObjectValue)
    {
        return srcObjectValue instanceof ManagedElementDO || srcObjectValue instanceof NetworkElementMO;
    }

    private String parseListToString(List<String> roleList)
    {
        if (CollectionUtils.isEmpty(roleList))
        {
            return null;
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            for (Object role : roleList)
            {
                sb.append(role);
                sb.append(',');
            }
            // Removes the comma added after the last role. The list is non-empty at this point, so
            // the builder holds at least one character.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
    }

    private List<String> parseStringToList(String roles)
    {
        // StringUtils.split drops empty tokens, so "PE,,P" gives two parts and ",," gives none.
        String[] splits = StringUtils.split(roles, ',');
        if (ArrayUtils.isEmpty(splits))
        {
            return null;
        }
        else
        {
            // Arrays.asList returns a fixed-size list view of the split array.
            return Arrays.asList(splits);
        }
    }

    private List<String> parseNCERole(String roleValue)
    {
        if (org.apache.commons.lang.StringUtils.isEmpty(roleValue) || ROLE_NONE.equals(roleValue))
        {
            return null;
        }
        else
        {
            return JsonUtil.fromJson(roleValue, new TypeReference<List<String>>()
            {
            });
        }
    }
}
