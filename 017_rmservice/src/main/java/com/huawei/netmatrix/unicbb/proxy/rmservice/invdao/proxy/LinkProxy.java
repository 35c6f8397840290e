package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkInvDao;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;
import java.util.Map;

/** 
 * LinkProxy
 */
public final class LinkProxy {
    
    /**
     * Static facade only. The LinkInvDao bean is fetched from the Spring context on every call.
     */
    private LinkProxy() {
    }
    
    /** 
     * 根据条件查询Link
     * @param param 关键字
     * @return List<LinkMO> list
     * @throws ServiceException 异常
     */
    public static List<LinkMO> query(Map<String, String> param) throws ServiceException {
        // The condition map goes to the DAO unchanged.
        return SpringContextHelper.getBean(LinkInvDao.class).query(param);
    }
    
    /**
     * query
     * @param idList List<String>
     * @param isIncludeRecyle boolean
     * @param isQueryOperState boolean
     * @return List<LinkMO> lsit
     * @throws ServiceException e
     */
    public static List<LinkMO> query(List<String> idList,boolean isIncludeRecyle, boolean isQueryOperState) throws ServiceException {
        // This is a batch lookup. Both flags are passed through, one for including recycled links
        // and one for operational state.
        return SpringContextHelper.getBean(LinkInvDao.class).query(idList,isIncludeRecyle,isQueryOperState);
    }
    
    /**
     * queryById
     * 
     * @param linkId
     *            String
     * @param isIncludeRecyle
     *            boolean
     * @param isQueryOperState
     *            boolean
     * @return LinkMO
     * @throws ServiceException
     *             e
     */
    public static LinkMO queryById(String linkId, boolean isIncludeRecyle, boolean isQueryOperState)
            throws ServiceException {
        return SpringContextHelper.getBean(LinkInvDao.class).queryById(linkId, isIncludeRecyle, isQueryOperState);
    }
    
}
