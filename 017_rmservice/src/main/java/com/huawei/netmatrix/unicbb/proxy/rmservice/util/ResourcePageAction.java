/*
 * A callback that handles one page and returns the next page's marker, or null to stop.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 
 * 资源列表分页操作
 * 
 */
public interface ResourcePageAction {
    public String doPage(int pageNum, String startMarker) throws ServiceException;
}
