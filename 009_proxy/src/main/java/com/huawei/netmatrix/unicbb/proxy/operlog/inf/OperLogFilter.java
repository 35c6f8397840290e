package com.huawei.netmatrix.unicbb.proxy.operlog.inf;

/**
 * <必选参数默认值过滤器>
* 
 */
public interface OperLogFilter
{
    /**
     * 过滤目志
     * @param logInfo
     * @return
     */
    Object filterLogInfo(Object logInfo);
}
