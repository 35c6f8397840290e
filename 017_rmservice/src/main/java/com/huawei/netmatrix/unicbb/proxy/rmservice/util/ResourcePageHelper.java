/*
 * Drives a ResourcePageAction page by page, passing each marker it returns into the next call
 * until it returns null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 
 * 资源列表分页操作
 * 
 */
public class ResourcePageHelper {
    private static final String START_MARKER = null;

    public static void forEach(ResourcePageAction pageAction)
            throws ServiceException {
        new ResourcePageHelper().forEachPage(pageAction);
    }

    public void forEachPage(ResourcePageAction pageAction)
            throws ServiceException {
        int pageNum = 0;
        String marker = START_MARKER;
        // The non-null starting value makes the loop run at least once. The first call gets page 0
        // and a null marker, and the loop ends only when the action returns null.
        String nextMarker = "";
        while (nextMarker != null) {
            nextMarker = pageAction.doPage(pageNum, marker);
            pageNum++;
            marker = nextMarker;
        }

    }
}
