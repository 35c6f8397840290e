/*
 * Soft-deletes a forwarding domain by id: validates it, loads the FD and writes it back with the
 * current time as its delete time.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FDNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.fd.DefaultFDProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FDDeleteBusiness
{
    @Autowired
    private DefaultFDProxyImpl fdProxyImpl;
    
    /**
     * Marks an FD as deleted by setting its delete time.
     * 
     * @param objectId 域ID
     * @throws ServiceException
     */
    public void deleteFD(String objectId)
            throws ServiceException
    {
        // The id must be non-empty and pass the UUID check before any lookup is made.
        ValidateUtil.assertNotEmpty(objectId, "objectID");
        ValidateUtil.checkUuid(objectId);
        FDNceDO fd = fdProxyImpl.queryFDById(objectId, "exclude", null);
        if (null == fd)
        {
            // An unknown id is ignored silently rather than raising an error.
            return;
        }
        // Stamps the time in epoch milliseconds; the add path revives an FD by setting this back
        // to 0.
        fd.setDeleteTime(System.currentTimeMillis());
        fdProxyImpl.updateFDs(Collections.singletonList(fd));
    }
}
