package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.TerminationPointMO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.TerminationPointMODao;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * TerminationPointProxy
 */
public final class LTPProxy {
    /**
     * Static facade only. The DAO beans are looked up from the Spring context on every call.
     */
    private LTPProxy() {
    }

    /**
     * 查询LTP接口名称
     * @param ltpId LTP ID
     * @param isIncludeRecyle 是否查询消亡数据
     * @return 接口名称
     * @throws ServiceException 异常
     */
    public static String queryName(String ltpId, boolean isIncludeRecyle) throws ServiceException {
        return SpringContextHelper.getBean(LtpInvQueryDao.class).queryName(ltpId, isIncludeRecyle);
    }

    /**
     * This is the batch form of queryName, with the same recycle flag passed through.
     */
    public static Map<String, String> queryNameByIds(List<String> ltpIds, boolean isIncludeRecyle) throws ServiceException {
        return SpringContextHelper.getBean(LtpInvQueryDao.class).queryNameByIds(ltpIds, isIncludeRecyle);
    }

    /**
     * 通过ID查询资源信息
     * @param id 实例ID
     * @return 通用资源信息
     * @throws ServiceException 异常
     */
    public static TerminationPointMO queryByID(String id) throws ServiceException {
        return SpringContextHelper.getBean(TerminationPointMODao.class).queryByID(id);
    }

    /**
     * queryLTPMapByIds
     * @param ids List<String>
     * @param queryRecyled boolean
     * @param needOperStatus boolean
     * @return map
     * @throws ServiceException e
     */
    public static Map<String,LogicalTerminationPointDO> queryLTPMapByIds(List<String> ids, boolean queryRecyled,
        boolean needOperStatus) throws ServiceException {
    	return SpringContextHelper.getBean(LtpInvQueryDao.class).queryLTPMapByIds(ids, queryRecyled, needOperStatus);
    }
    
    /**
     * queryLTPById
     * 
     * @param ltpId
     *            ltpId
     * @param queryRecyled
     *            includeRecyle
     * @param needOperStatus
     *            needOperStatus
     * @return LogicalTerminationPointDO
     * @throws ServiceException
     *             异常
     */
    public static LogicalTerminationPointDO queryLTPById(String ltpId, boolean queryRecyled, boolean needOperStatus)
            throws ServiceException {
        // A single ID is wrapped in a one-element list so the batch query can be reused.
        Map<String, LogicalTerminationPointDO> ltpMap = queryLTPMapByIds(Arrays.asList(ltpId), queryRecyled,
                needOperStatus);
        // A null or empty map gives null, and so does a map that has no entry for this ID.
        if (MapUtils.isNotEmpty(ltpMap)) {
            return ltpMap.get(ltpId);
        }
        return null;
    }
    
    /**
     * 根据ltpIds，recycle查询LTP
     * @param ltpIds List<String> ltpIds
     * @param recycle String
     * @param fields List<String>
     * @return List<LogicalTerminationPointDO> list
     * @throws ServiceException e
     */
    public static List<LogicalTerminationPointDO> queryLTPByIds(List<String> ltpIds, String recycle,
        List<String> fields) throws ServiceException {
       // Unlike the other methods here, the recycle setting is a String, and it is passed through
       // unchanged.
       return SpringContextHelper.getBean(LtpInvQueryDao.class).queryLTPByIds(ltpIds, recycle, fields);
    }
}
