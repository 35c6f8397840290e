/*
 * Logs a port field as it is. Unlike the other name converters, it queries no service and returns
 * a string value unchanged.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.convert;

import com.huawei.netmatrix.unicbb.proxy.operlog.LogParam;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class PortNameConverter extends AbstractParamConverter
{
    public static final String PORT_NAME = "portnameConvert";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(PortNameConverter.class);
    
    @Override
    public String getName()
    {
        return PORT_NAME;
    }

    @Override
    protected String convertFieldValue(Object value, LogParam logParam)
    {
        // Any non-string value, such as a number, is logged as invalid and written as empty text.
        if (!(value instanceof String))
        {
            LOGGER.error("LogSchema : getParamValue is invalid!");
            return StringUtils.EMPTY;
        }
        return String.valueOf(value);
    }
}
