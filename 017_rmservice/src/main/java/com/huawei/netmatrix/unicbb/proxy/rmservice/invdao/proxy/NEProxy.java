/*
 * Static facade over the inventory layer for network element lookups, holding no state of its own.
 * Each call fetches a bean from SpringContextHelper and hands its arguments through unchanged, so
 * the Spring context must be up before any method runs. Name, map, single and batch NE queries go
 * to NeInvQueryDao. Reverse lookups from an LSR ID or an IPv6 router ID go to MEQueryBusiness.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.NeInvQueryDao;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;
import java.util.Map;

/**
 * NE
 */
public final class NEProxy {
    /**
     * Only static methods are offered, so instances are blocked.
     */
    private NEProxy() {
    }

    /**
     * No recycle-bin flag is passed, so the DAO's own default decides whether recycled elements
     * match.
     */
    public static String queryName(String neUUID) throws ServiceException {
        return SpringContextHelper.getBean(NeInvQueryDao.class).queryNameById(neUUID);
    }

    public static String queryName(String neUUID, boolean isIncludeRecyle) throws ServiceException {
        return SpringContextHelper.getBean(NeInvQueryDao.class).queryNameById(neUUID, isIncludeRecyle);
    }
    
    /**
     * The batch form takes a list of IDs and returns a map in one call instead of one query per
     * ID.
     */
    public static Map<String, String> queryNameByIds(List<String> uuids, boolean isIncludeRecyle) throws ServiceException {
        return SpringContextHelper.getBean(NeInvQueryDao.class).queryNameByIds(uuids, isIncludeRecyle);
    }
    
    public static Map<String, NetworkElementMO> queryNeMapByIds(List<String> neIds, boolean isIncludeRecyle, boolean isQueryOperState) throws ServiceException{
    	return SpringContextHelper.getBean(NeInvQueryDao.class).queryNeMapByIds(neIds, isIncludeRecyle, isQueryOperState);
    }

    /**
     * queryNeById mo
     *
     * @param uuid uuid
     * @param isIncludeRecyle recycle
     * @return NetworkElementMO mo
     * @throws ServiceException exception
     */
    public static NetworkElementMO queryNeById(String uuid, String isIncludeRecyle) throws ServiceException {
        // Here the recycle flag is a String, unlike the boolean overloads; NeIdUtils passes
        // "include".
        return SpringContextHelper.getBean(NeInvQueryDao.class).queryNeById(uuid,isIncludeRecyle);
    }

    /**
     * 根据条网元ID获取网元
     * 
     * @param neIDList
     *            neIDList
     * @param fields
     *            fields
     * @param recycle
     *            recycle
     * @return list
     * @throws ServiceException
     *             e
     */
    public static List<NetworkElementMO> queryNEByIDs(List<String> neIDList, List<String> fields, String recycle)
            throws ServiceException {
        // The fields list is passed to the DAO together with the IDs and the recycle string.
        return SpringContextHelper.getBean(NeInvQueryDao.class).queryNEByIDs(neIDList, fields, recycle);
    }

    /**
     * 根据LsrId获取网元neId
     * 
     * @param lsrId
     *            lsrId
     * @return neId
     * @throws ServiceException
     *             e
     */
    public static String queryNEIdByLsrId(String lsrId) throws ServiceException {
        // The choice among several matches is made inside MEQueryBusiness, not by the
        // earliest-delete-time sort that NeIdUtils.getNeIdByLsrId applies.
        return SpringContextHelper.getBean(MEQueryBusiness.class).queryNEIdByLsrId(lsrId);
    }

    /**
     * 根据Ipv6RouteId与ownerId获取网元neId
     * @param ipv6RouteId Ipv6RouteId
     * @param ownerId ownerId
     * @return neId
     * @throws ServiceException e
     */
    public static String queryNEIdByIpv6RouteId(String ipv6RouteId, String ownerId) throws ServiceException {
        // The owner ID goes to MEQueryBusiness together with the IPv6 router ID.
        return SpringContextHelper.getBean(MEQueryBusiness.class).queryNEIdByIpv6RouteId(ipv6RouteId, ownerId);
    }
}
