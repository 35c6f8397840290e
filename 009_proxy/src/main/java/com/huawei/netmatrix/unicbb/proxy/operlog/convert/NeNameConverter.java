/*
 * Converts a network element id into its resource name by querying instances of the
 * FixedNetworkElement class through QueryNameUtil.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.convert;

import com.huawei.netmatrix.unicbb.proxy.operlog.LogParam;
import com.huawei.netmatrix.unicbb.proxy.operlog.queryutil.QueryNameUtil;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
* <获取网元对应的名称>
* 
 */
@Service
public class NeNameConverter extends AbstractParamConverter
{
    public static final String NE_NAME = "nenameConvert";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(NeNameConverter.class);
    
    private static final String GET_NE_KEY = "FixedNetworkElement";
    
    @Override
    public String getName()
    {
        return NE_NAME;
    }

    @Override
    protected String convertFieldValue(Object value, LogParam logParam)
    {
        // Only string ids are looked up; other types are logged and yield empty text. A failed
        // query yields the id unchanged, and an empty result list yields empty text.
        if (!(value instanceof String))
        {
            LOGGER.error("LogSchema : getParamValue is invalid!");
            return StringUtils.EMPTY;
        }
        return QueryNameUtil.getInstance().queryResourceNameById(GET_NE_KEY,String.valueOf(value));
    }
}
