/*
 * Converts a site id into its name by querying resource instances of the GeographicSite class
 * through QueryNameUtil; the first object returned supplies the name.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.convert;

import com.huawei.netmatrix.unicbb.proxy.operlog.LogParam;
import com.huawei.netmatrix.unicbb.proxy.operlog.queryutil.QueryNameUtil;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
* <获取站址对应的名称>
* 
 */
@Service
public class SiteNameconverter extends AbstractParamConverter
{
    public static final String SITE_NAME = "siteNameConvert";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(SiteNameconverter.class);
    
    private static final String GET_SITE_KEY = "GeographicSite";
    
    @Override
    public String getName()
    {
        return SITE_NAME;
    }

    @Override
    protected String convertFieldValue(Object fieldValue, LogParam logParam)
    {
        // Non-string values are logged and give empty text; if the query throws, the id itself is
        // returned instead of a name.
        if (!(fieldValue instanceof String))
        {
            LOGGER.error("LogSchema : getParamValue is invalid!");
            return StringUtils.EMPTY;
        }
        return QueryNameUtil.getInstance().queryResourceNameById(GET_SITE_KEY,String.valueOf(fieldValue));
    }
}
