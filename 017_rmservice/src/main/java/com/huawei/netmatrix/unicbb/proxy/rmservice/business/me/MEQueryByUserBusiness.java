/*
 * Collects the ids of all network elements returned for a given user id, recycle-bin entries
 * included. It asks MEQueryBusiness.queryMEsBase for pages of 1000 id-only records and follows the
 * marker until the page result reports the end. The ids are merged into a set.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class MEQueryByUserBusiness extends MESuperBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(MEQueryByUserBusiness.class);

    @Autowired
    private MEQueryBusiness meQueryBusiness;

    /**
     * An empty user id returns an empty immutable set without querying. Otherwise the returned set
     * is a new mutable HashSet.
     */
    public Set<String> queryNeIdsByUserId(String userId) throws ServiceException {
        if (StringUtils.isEmpty(userId)) {
            LOGGER.error("queryNeIdsByUserId error, userId is null.");
            return Collections.emptySet();
        }

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("fields", "id");
        queryParams.put("limit", "1000");
        queryParams.put("user-id", userId);
        queryParams.put("recyelebin", "include");
        PageResult<MENceDO> mePgaeResult = this.meQueryBusiness.queryMEsBase(queryParams);
        Set<String> result = new HashSet<>();
        result.addAll(getNeIds(mePgaeResult));
        // Each loop sets the marker from the previous page. Because a marker is present after the
        // first page, buildPageResult skips the count call and totalNum is -1. The set drops ids
        // repeated across pages.
        while (mePgaeResult.isNotEnd()) {
            queryParams.put("marker", mePgaeResult.getMarker());
            mePgaeResult = this.meQueryBusiness.queryMEsBase(queryParams);
            result.addAll(getNeIds(mePgaeResult));
        }

        return result;
    }

    /**
     * A null page or a page with no objects yields an empty immutable set, which addAll accepts.
     */
    private Set<String> getNeIds(PageResult<MENceDO> mePgaeResult) throws ServiceException {
        if (mePgaeResult == null || CollectionUtils.isEmpty(mePgaeResult.getPageObj())) {
            return Collections.emptySet();
        } else {
            Set<String> neIdsList = new HashSet<>(mePgaeResult.getPageObj().size());
            for (MENceDO meNceDO : mePgaeResult.getPageObj()) {
                neIdsList.add(meNceDO.getResId());
            }
            return neIdsList;
        }
    }
}
