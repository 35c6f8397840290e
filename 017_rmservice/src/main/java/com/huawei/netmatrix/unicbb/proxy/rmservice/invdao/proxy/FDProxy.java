package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ForwardingDomainMO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd.FDGetBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.constant.ResourceConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.fd.FDInvDao;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;

/**
 * FDProxy
 */
public final class FDProxy {
    /**
     * Static facade only. Each call fetches the DAO bean from the Spring context, so the context
     * must be started before use.
     */
    private FDProxy() {
    }

    /**
     * getNestedForwardingDomain
     * @param containerIds List<String>
     * @param isIncludeRecyled boolean
     * @return list
     * @throws ServiceException 异常信息
     */
    public static List<ForwardingDomainMO> getNestedForwardingDomain(List<String> containerIds, boolean isIncludeRecyled)
        throws ServiceException {
        return SpringContextHelper.getBean(FDInvDao.class).getNestedForwardingDomain(containerIds, isIncludeRecyled);
    }

    /**
     * 查询FD名称
     * @param fdId FD ID
     * @return 名称
     * @throws ServiceException 异常
     */
    public static String queryFDName(String fdId) throws ServiceException {
        // The single-argument overload passes true as the recycle flag.
        return FDProxy.queryFDName(fdId, true);
    }

    /**
     * 查询FD名称
     * @param fdId FD ID
     * @return 名称
     * @throws ServiceException 异常
     */
    public static String queryFDName(String fdId, boolean isIncludeRecyle) throws ServiceException {
        return SpringContextHelper.getBean(FDInvDao.class).queryFDName(fdId, isIncludeRecyle);
    }

    /**
     * 查询FD
     * @param fdId FD ID
     * @return FD MO
     * @throws ServiceException 异常
     */
    public static ForwardingDomainMO queryById(String fdId) throws ServiceException {
        // This takes no recycle flag, so the DAO decides whether deleted FDs are found.
        return SpringContextHelper.getBean(FDInvDao.class).queryMOById(fdId);
    }

    /**
     * 批量查询fd
     * @param fdIds List<String>
     * @param isIncludeRecyle boolean
     * @return list
     * @throws ServiceException e
     */
    public static List<ForwardingDomainMO> queryByIds(List<String> fdIds, boolean isIncludeRecyle) throws ServiceException {
        // The boolean is converted to the DAO's recycle-bin flag form, and the second argument is
        // passed as null.
        return SpringContextHelper.getBean(FDInvDao.class).queryByIds(fdIds, null, ResourceConstant.transRecylebinFlg(isIncludeRecyle));
    }

    /**
     * queryByIdsWithoutMeIds
     * @param fdIds List<String>
     * @param isIncludeRecyle boolean
     * @return List<ForwardingDomainMO> list
     * @throws ServiceException e
     */
    public static List<ForwardingDomainMO> queryByIdsWithoutMeIds(List<String> fdIds, boolean isIncludeRecyle)
        throws ServiceException {
        return SpringContextHelper.getBean(FDInvDao.class)
            .queryNestedForwardingDomainWithoutMeIds(fdIds, isIncludeRecyle);
    }

    /**
     * fd和mgntdomian,不查me
     */
    public static ForwardingDomainDO queryDOWithoutNeById(String id, boolean isIncludeRecyclebin)
        throws ServiceException {
        // This goes through FDGetBusiness rather than FDInvDao. The result carries the FD and its
        // management domain, but no ME data.
        return SpringContextHelper.getBean(FDGetBusiness.class)
            .queryDOWithoutNeById(id, ResourceConstant.transRecylebinFlg(isIncludeRecyclebin));
    }

}
