package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LtpMemberMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpMemberPortInvDao;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;
import java.util.Map;

/**
 * LtpMemberPortProxy
 * 
 */
public final class LtpMemberPortProxy {
	/**
	 * Static facade only. The DAO bean is fetched from the Spring context on every call.
	 */
	private LtpMemberPortProxy() {

	}

	/**
	 *queryById
	 * @param ltpId String
	 * @param isIncludeRecyle boolean
	 * @return LtpMemberMO ltpMember
	 * @throws ServiceException e
	 */
	public static LtpMemberMO queryById(String ltpId, boolean isIncludeRecyle) throws ServiceException {
		// The two-argument overload always requests operational status.
		return LtpMemberPortProxy.queryById(ltpId,isIncludeRecyle,true);

	}

	/**
	 * queryById
	 * 
	 * @param ltpId
	 *            String
	 * @param isIncludeRecyle
	 *            boolean
	 * @param isNeedOperStatus
	 *            boolean
	 * @return LtpMemberMO ltpMember
	 * @throws ServiceException
	 *             e
	 */
	public static LtpMemberMO queryById(String ltpId, boolean isIncludeRecyle, boolean isNeedOperStatus)
			throws ServiceException {
		return SpringContextHelper.getBean(LtpMemberPortInvDao.class).queryById(ltpId, isIncludeRecyle, isNeedOperStatus);
	}
	
	/**
	 *queryById
	 * @param ltpId String
	 * @param isIncludeRecyle boolean
	 * @param fields List<String> 
	 * @return LtpMemberMO ltpMember
	 * @throws ServiceException e
	 */
	public static LtpMemberMO queryById(String ltpId, boolean isIncludeRecyle,
	    List<String> fields) throws ServiceException {
	    // The fields list limits which attributes the DAO returns.
	    return SpringContextHelper.getBean(LtpMemberPortInvDao.class).queryById(ltpId,isIncludeRecyle, fields);
	}

	/**
	 *query
	 * @param condition condition
	 * @param isIncludeRecyle boolean
	 * @param interfaceNames interfaceNames
	 * @return List<LtpMemberMO> list
	 * @throws ServiceException e
	 */
	public static List<LtpMemberMO> query(Map<String, String> condition, boolean isIncludeRecyle, List<String> interfaceNames) throws ServiceException {
	    // Interface names are passed alongside the condition map as a separate filter.
	    return SpringContextHelper.getBean(LtpMemberPortInvDao.class).query(condition, isIncludeRecyle, interfaceNames);
    }

    /**
	 * 根据网元id查询该网元下的所有的虚端口
	 * @param meId String
	 * @return List<LtpMemberMO> ltpMembers
	 * @throws ServiceException e
	 */
    public static List<LtpMemberMO> queryVitualLTPByMeID(String meId) throws ServiceException {
        return SpringContextHelper.getBean(LtpMemberPortInvDao.class).queryVitualLTPByMeID(meId);
    }

	/**
	 *queryByIds
	 * @param ltpIds List<String>
	 * @param isIncludeRecyle boolean
	 * @param fields List<String> 
	 * @return List<LtpMemberMO> ltpMembers
	 * @throws ServiceException e
	 */
	public static List<LtpMemberMO> queryByIds(List<String> ltpIds, boolean isIncludeRecyle,
	    List<String> fields) throws ServiceException {
	    // A batch call that goes to the DAO's queryById overload taking a list of IDs.
	    return SpringContextHelper.getBean(LtpMemberPortInvDao.class).queryById(ltpIds,isIncludeRecyle, fields);
	}

}
