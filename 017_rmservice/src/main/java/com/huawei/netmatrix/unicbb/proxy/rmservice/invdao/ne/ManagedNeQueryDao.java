package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryBusiness;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * query dao of managed element
 */
@Component
public class ManagedNeQueryDao {
    /**
     * The methods below all go through queryInnerMEBaseByIDs.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ManagedNeQueryDao.class);

    @Autowired
    private MEQueryBusiness meQueryBusiness;

    /**
     * query ne detail information by query param
     *
     * @param uuidList uuid List
     * @param queryParams query condition
     *
     * @return ne
     * @throws ServiceException exception
     */
    public List<ManagedElementDO> queryMEByIDs(List<String> uuidList, Map<String, String> queryParams)
        throws ServiceException {
        // Passes null headers, unlike queryMEBaseByIDsWithRight.
        return queryInnerMEBaseByIDs(uuidList, queryParams, null);
    }

    /**
     * query mes by ids
     *
     * @param uuidList uuidList
     * @param queryParams queryParams
     *
     * @return map of me id to me
     *
     * @throws ServiceException exception
     */
    public Map<String, ManagedElementDO> queryMEMapByIDs(List<String> uuidList, Map<String, String> queryParams)
        throws ServiceException {
        List<ManagedElementDO> nes = queryMEByIDs(uuidList, queryParams);
        Map<String, ManagedElementDO> neMap = new HashMap<>();
        // Keyed by element id; if the same id appears twice, the later element wins. An empty
        // result gives an empty map.
        for (ManagedElementDO managedElementDO : nes) {
            neMap.put(managedElementDO.getId(), managedElementDO);
        }
        return neMap;
    }

    /**
     * query me base by me ids
     *
     * @param uuidList uuid list
     * @param queryParams query params
     * @param headers headers
     *
     * @return me model list
     * @throws ServiceException exception
     */
    public List<ManagedElementDO> queryMEBaseByIDsWithRight(List<String> uuidList, Map<String, String> queryParams,
        Map<String, String> headers) throws ServiceException {
        // Same query as queryMEByIDs, but the caller's headers are forwarded to the NCE query.
        return queryInnerMEBaseByIDs(uuidList, queryParams, headers);
    }

    /**
     * query me base by me ids
     *
     * @param uuidList uuid list
     * @param queryParams query params
     * @param headers headers
     *
     * @return me model list
     * @throws ServiceException exception
     */
    public List<ManagedElementDO> queryInnerMEBaseByIDs(List<String> uuidList, Map<String, String> queryParams,
        Map<String, String> headers) throws ServiceException {
        List<MENceDO> meNceDOS = this.meQueryBusiness.queryNCEModels(uuidList, queryParams, headers);
        List<ManagedElementDO> mes = this.meQueryBusiness.translateToSuperModel(meNceDOS);
        // An empty translation returns an immutable empty list and skips processNeRole.
        if (CollectionUtils.isEmpty(mes)) {
            LOGGER.info("query result is null");
            return Collections.emptyList();
        }
        // NE roles are post-processed only on a non-empty result; the list is changed in place and
        // then returned.
        meQueryBusiness.processNeRole(mes);
        return mes;
    }
}
