/*
 * Removes network control domains in two ways. deleteNCD validates the id and, when a domain is
 * found, stamps the current time as its delete time and saves it, leaving the record stored.
 * deleteFromDb removes the resource by uuid through RSSProxy.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.NCDNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * NCDDeleteBusiness
 * 网络域相关接口
 *
 */
@Component
public class NCDDeleteBusiness {

    @Autowired
    private NCDProxyImpl ncdProxyImpl;

    /**
     * 删除网络域
     *
     * @param objectId objectId
     * @throws ServiceException -
     */
    public void deleteNCD(String objectId)
            throws ServiceException {
        // 检查resID
        ValidateUtil.assertNotEmpty(objectId, "objectID");
        ValidateUtil.checkUuid(objectId);

        // The lookup passes exclude and no field list.
        NCDNceDO ncd = ncdProxyImpl.queryNcdById(objectId, "exclude", null);

        // An unknown id is not an error; the call returns without any change.
        if (null == ncd) {
            return;
        }

        ncd.setDeleteTime(System.currentTimeMillis());
        ncdProxyImpl.updateNCDs(Arrays.asList(ncd));
    }

    public void deleteFromDb(String uuid)
            throws ServiceException {
        RSSProxy.deleteResources("NetworkControllDomain", true, uuid);
    }

}
