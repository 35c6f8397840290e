/*
 * Converts an exception to a SubOPException through ServiceExceptionUtil.toSubOPException and also
 * copies the source's HTTP code, which that helper leaves out.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;

/**
 * Sub异常管理类
 */
public final class SubExceptionMgr {
    
    private SubExceptionMgr() {
        
    }

    /**
     * 将异常转换为子操作异常
     *
     * @param se 异常
     * @param objId objId对象id
     * @param objName objName对象名称
     * @return SubOPException
     */
    public static SubOPException toSubOPException(ServiceException se, 
            String objId, String objName) {
        SubOPException subException = ServiceExceptionUtil.toSubOPException(se, objId, objName);
        // Without this step the HTTP code of the source exception would be lost.
        subException.setHttpCode(se.getHttpCode());
        return subException;
    }
}
