package com.huawei.netmatrix.unicbb.proxy.operlog.inf;

import com.huawei.netmatrix.unicbb.proxy.operlog.LogParam;

/**
 * <转换接口，用于特殊操作的国际化>
* 
 */
public interface IParamConverter
{
      /**
       * 转换方法
       * @param object 转换对象
       * @param logParam 操作日志参数
       * @return
       */
    String convert(Object object,LogParam logParam);
    
    /**
     * 转换器名称
     * 
     * @return
     */
    String getName();
}
