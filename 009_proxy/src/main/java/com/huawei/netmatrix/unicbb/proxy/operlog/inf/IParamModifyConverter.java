/*
 * Contract for converters that report which parameters an operation changed, as
 * ModifiedParamEntity lists, and that identify themselves through getConverterName.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.inf;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.proxy.operlog.ModifiedParamEntity;

import java.util.List;

/**
 * <变更参数字段转换接口>
 *
 */
public interface IParamModifyConverter
{
    /**
     * 获取修改对应的变量
     * 
     * @param operObject
     * @return
     */
    List<ModifiedParamEntity> getModifiedParams(Object operObject);
    
    /**
     * Variant that also receives the request's HttpContext; AbstractParamModifyConverter routes it
     * to the one-argument form by default.
     */
    List<ModifiedParamEntity> getModifiedParams(Object operObject,HttpContext httpContext);
    
    /**
     * 获取变量转换器名称
     * @return
     */
    String getConverterName();
}
