/*
 * Converts a controller id field into the controller's name for the operation log by querying the
 * access-object service through QueryNameUtil.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.convert;

import com.huawei.netmatrix.unicbb.proxy.operlog.LogParam;
import com.huawei.netmatrix.unicbb.proxy.operlog.queryutil.QueryNameUtil;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CtrlNameConverter extends AbstractParamConverter
{
    public static final String CONTROLLER_NAME = "ctrlNameConvert";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(CtrlNameConverter.class);
    
    private static final String ACCESS_OBJECT = "access-objects";
    
    @Override
    public String getName()
    {
        return CONTROLLER_NAME;
    }

    @Override
    protected String convertFieldValue(Object fieldValue, LogParam logParam)
    {
        // Non-string values, including numeric ids, are logged and give empty text. A string id is
        // looked up, and the name is read from the access-objects entry of the reply; if the query
        // throws, the id itself is returned.
        if (!(fieldValue instanceof String))
        {
            LOGGER.error("LogSchema : getParamValue is invalid!");
            return StringUtils.EMPTY;
        }
        return QueryNameUtil.getInstance().queryControllerNameById(String.valueOf(fieldValue),ACCESS_OBJECT);
    }
    
}
