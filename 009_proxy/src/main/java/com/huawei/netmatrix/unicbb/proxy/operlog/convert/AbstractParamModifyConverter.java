/*
 * Base for modify converters. The constructor registers each instance with ModifiedParamMgr, and
 * both getModifiedParams forms default to an empty list. The HttpContext overload delegates to the
 * one-argument form, so subclasses override whichever form they need.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.convert;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.proxy.operlog.ModifiedParamEntity;
import com.huawei.netmatrix.unicbb.proxy.operlog.ModifiedParamMgr;
import com.huawei.netmatrix.unicbb.proxy.operlog.inf.IParamModifyConverter;

import java.util.Collections;
import java.util.List;

public abstract class AbstractParamModifyConverter implements IParamModifyConverter 
{
    public AbstractParamModifyConverter()
    {
        ModifiedParamMgr.getInstance().regist(this);
    }
    
    @Override
    public List<ModifiedParamEntity> getModifiedParams(Object operObject)
    {
        return Collections.emptyList();
    }

    @Override
    public List<ModifiedParamEntity> getModifiedParams(Object operObject, HttpContext httpContext)
    {
        return getModifiedParams(operObject);
    }

}
