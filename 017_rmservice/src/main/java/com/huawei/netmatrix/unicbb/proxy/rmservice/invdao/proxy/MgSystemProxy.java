package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManageSystemDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.mgsys.MgSystemDao;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

/**
 * MgSystemProxy
 */
public final class MgSystemProxy {
    /**
     * Static facade only. MgSystemDao is fetched from the Spring context on every call.
     */
    private MgSystemProxy() {
    }
    
    /**
     * getManagementSystem
     * @param id ownerId
     * @return ManageSystemDO
     * @throws ServiceException e
     */
    public static ManageSystemDO getManagementSystem(String id) throws ServiceException {
        return SpringContextHelper.getBean(MgSystemDao.class).getManagementSystem(id);
    }
    
    /**
     * 根据ownerId获取其对应网管服务器所属NCE系统相应的NCETCtrl的ID
     * @param ownerId ownerId
     * @return String
     * @throws ServiceException ServiceException
     */
    public static String getNCETCtrlIdByOwnerId(String ownerId) throws ServiceException {
        // This resolves the NCETCtrl ID from an owner ID. Use getNCETCtrlIdByNEId when only the NE
        // ID is known.
        return SpringContextHelper.getBean(MgSystemDao.class).getNCETCtrlIdByOwnerId(ownerId);
    }
    
    /**
     * 根据neId获取它所属的NCE系统相应的NCETCtrl的ID
     * @param neId 网元ID
     * @return String
     * @throws ServiceException ServiceException
     */
    public static String getNCETCtrlIdByNEId(String neId) throws ServiceException {
        return SpringContextHelper.getBean(MgSystemDao.class).getNCETCtrlIdByNEId(neId);
    }
}
