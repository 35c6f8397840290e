/*
 * Base for converters that turn one named field of an object into log text. The constructor
 * registers each instance with ParamConverterMgr, so every subclass instance is registered on
 * creation. convert reads the field by reflection through JavaEntityUtil, then passes either the
 * single value or each collection element to the subclass's convertFieldValue.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.convert;

import com.huawei.netmatrix.unicbb.proxy.operlog.LogParam;
import com.huawei.netmatrix.unicbb.proxy.operlog.ParamConverterMgr;
import com.huawei.netmatrix.unicbb.proxy.operlog.inf.IParamConverter;
import com.huawei.netmatrix.unicbb.util.reflect.JavaEntityUtil;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractParamConverter implements IParamConverter
{
    
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractParamConverter.class);

    private static final String LIST_LINK = " ";
    
    public AbstractParamConverter()
    {
        ParamConverterMgr.getInstance().regist(this);
    }
            
    @Override
    public String convert(Object object, LogParam logParam)
    {
        Object paramValue = JavaEntityUtil.getFieldValue(object, logParam.getName());
        // A missing or null field is logged and becomes empty text rather than an error.
        if (paramValue == null)
        {
            LOGGER.error("LogSchema : getParamValue is null!");
            return StringUtils.EMPTY;
        }
        // Collection elements are joined: with newFlag set they are separated by commas and
        // wrapped in brackets, so converted values A and B give "[A,B]"; otherwise they are
        // separated by spaces, giving "A B".
        if (paramValue instanceof Collection)
        {
            StringBuilder logStr = new StringBuilder(1);
            Iterator<?> iter = ((Collection<?>)paramValue).iterator();
            while(iter.hasNext())
            {
                Object obj = iter.next();
                logStr.append(convertFieldValue(obj,logParam));
                String listLinkStr = LIST_LINK;
                if (logParam.isNewFlag())
                {
                    listLinkStr = ",";
                }
                logStr.append(listLinkStr);
            }
            // Every element appends a trailing separator, so the last character is cut off; an
            // empty collection leaves the builder empty and yields empty text, without brackets
            // even when newFlag is set.
            if (logStr.length() > 0)
            {
                if (logParam.isNewFlag())
                {
                    return "["+logStr.substring(0,logStr.length() - 1) +"]";
                }
                return logStr.substring(0,logStr.length() - 1);
            }
            return StringUtils.EMPTY;
        }
        return convertFieldValue(paramValue,logParam);
    }
    
    protected abstract String convertFieldValue(Object fieldValue, LogParam logParam);
}
