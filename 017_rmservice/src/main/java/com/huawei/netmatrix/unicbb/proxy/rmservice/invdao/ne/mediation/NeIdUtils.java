/*
 * Converts network element identifiers between native and internal forms and maps an element's
 * resource ID to and from its LSR ID, and from its resource ID to its IPv6 router ID. The two ID
 * conversions delegate to IdTransferUtil, using the NE resource class name. The forward lookups
 * fetch the element through NEProxy.queryNeById. The reverse LSR lookup queries MEQueryBusiness
 * and picks one match. Every lookup that finds nothing logs a warning and returns an empty string
 * rather than null or an exception.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.mediation;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.model.resource.constant.ResourceClass;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy.NEProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.IdTransferUtil;

import java.text.MessageFormat;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网元id，网元逻辑id，Ipv6UUID转换
 * 
 */
public final class NeIdUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(NeIdUtils.class);
    
	private NeIdUtils() {}
    
   
    
    /**
     * nativeId转换internal id
     * @param inteId InteId
     * @return String
     * @throws ServiceException ServiceException
     */
    public static String e2i(String inteId) throws ServiceException {
        // The NE class's common name tells IdTransferUtil which resource type the ID belongs to,
        // so this only suits NE IDs.
        return IdTransferUtil.e2i(inteId, ResourceClass.NE.getCommonName());
    }
    
    /**
     * Internal ID ---> Native ID
     * @param internalId 资源内部ID
     * @return nativeId
     * @throws ServiceException ServiceException
     */
    public static String i2e(String internalId) throws ServiceException {
    	return IdTransferUtil.i2e(internalId, ResourceClass.NE.getCommonName());
    }
    
    /**
     * 获取LsrId
     * @param neId 网元资源ID
     * @return String
     * @throws ServiceException ServiceException
     */
    public static String getLsrId(String neId) throws ServiceException {
    	// The string "include" is passed in the recycle-bin parameter of queryNeById, not a
    	// boolean.
    	NetworkElementMO neInfoMO = NEProxy.queryNeById(neId, "include");
    	if(neInfoMO == null) {
    		LOGGER.warn("resource not found: {}", neId);
            return "";
    	}
        // A found element whose LSR ID is unset yields whatever getLsrID returns, possibly null,
        // not the empty string used when the element is missing.
        String lsrID = neInfoMO.getLsrID();
        LOGGER.info(MessageFormat.format("getLsrId, id is: {0}, lsrId is: {1}.", neId, lsrID));
        return lsrID;
    }

    
    /**
     * 根据LSRId 获取 网元部分NeId
     * @param lsrId 网元逻辑ID
     * @return neId 存活网元ID，如果没有存活的取删除时间最早的历史数据
     * @throws ServiceException ServiceException
     */
    public static String getNeIdByLsrId(String lsrId) throws ServiceException {
    	// A null or empty LSR ID returns "" at once, with no query.
    	if (StringUtils.isEmpty(lsrId)) {
            return "";
        }
    	
    	// A fresh instance is built on each call, unlike NEProxy.queryNEIdByLsrId, which takes
    	// MEQueryBusiness from the Spring context.
    	MEQueryBusiness meQueryBusiness = new MEQueryBusiness();
    	List<MENceDO> meNceDOList = meQueryBusiness.queryByLsrId(lsrId, null, "include");
    	// A null delete time counts as 0, so records with no delete time sort ahead of deleted
    	// ones, which then run from the earliest delete time upward. For delete times [500, null,
    	// 200] the order becomes null, 200, 500. List.sort is stable, so ties keep the query's
    	// order.
    	meNceDOList.sort(Comparator.comparingLong(obj->obj.getDeleteTime()==null ? 0:obj.getDeleteTime()));
        if (CollectionUtils.isEmpty(meNceDOList)) {
            LOGGER.warn("resource not found: {}", lsrId);
            return "";
        }

        // The first entry after sorting is the element with no delete time if one exists,
        // otherwise the earliest-deleted one.
        return meNceDOList.get(0).getResId();
    }
    
    /**
     * 获取Ipv6RouterId
     * @param neId 网元资源ID
     * @return String
     * @throws ServiceException ServiceException
     */
    public static String getIpv6RouterId(String neId) throws ServiceException {
    	NetworkElementMO neInfoMO = NEProxy.queryNeById(neId, "include");
    	if(neInfoMO == null) {
    		LOGGER.warn("resource not found: {}", neId);
            return "";
    	}
    	
        // As with the LSR ID, an unset value on a found element is returned unchanged.
        String ipv6RouterId = neInfoMO.getIpv6RouterId();
        LOGGER.info("getIpv6RouterId, id is: {}, ipv6RouterId is: {}.", neId, ipv6RouterId);
        return ipv6RouterId;
    }
}
