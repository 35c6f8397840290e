/*
 * Masks a field for logging: each non-null value, and each element of a collection, is replaced by
 * six asterisks without its content being read.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.convert;

import com.huawei.netmatrix.unicbb.proxy.operlog.LogParam;

import org.springframework.stereotype.Service;

/**
 * <密码加密处理转换类>
 * 
 */
@Service
public class PasswordFieldConverter extends AbstractParamConverter
{
    public static final String PD_FIELD = "passwordFieldConvert";
    
    @Override
    public String getName()
    {
        return PD_FIELD;
    }

    @Override
    protected String convertFieldValue(Object fieldValue, LogParam logParam)
    {
        return "******";
    }
}
