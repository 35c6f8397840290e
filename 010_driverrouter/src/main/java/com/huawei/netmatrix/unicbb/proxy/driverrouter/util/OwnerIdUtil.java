/*
 * Resolves owner ids for resources in integrated deployment. An owner id equal to "100" triggers a
 * lookup through IntegratedDeployUtil.inquireOwnerIdByResId, and any other owner id is kept as
 * given. The map overload collects the ids that need a lookup and queries them in batches of 200.
 * The single-resource overload queries one id and falls back to the given owner id if the query
 * throws.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.util;

import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.IntegratedDeployUtil;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.ResourceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * resource ownerId util
 */
public final class OwnerIdUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(OwnerIdUtil.class);
    /**
     * Owner id value whose resources must have their real owner id queried instead of used
     * directly.
     */
    private static final String SPECIAL_OWNERID = "100";
    /**
     * Largest number of resource ids sent in one inquireOwnerIdByResId call.
     */
    private static final int SPLIT_SIZE = 200;

    private OwnerIdUtil() {
    }

    /**
     * 集成部署场景根据资源id查询所在的ownerId
     *
     * @param resId2OwnerId 资源id与ownerId的对应关系
     * @param type 资源类型
     * @return map(资源Id,ownerId)
     * @throws ServiceException 服务化接口调用异常
     */
    public static Map<String, String> queryOwnerIdByResId(Map<String, String> resId2OwnerId, ResourceType type)
        throws ServiceException {
        Map<String, String> resultMap = new HashMap<>();
        if (MapUtils.isEmpty(resId2OwnerId)) {
            return resultMap;
        }

        List<String> resIds = new ArrayList<>();
        for (Map.Entry<String, String> entry : resId2OwnerId.entrySet()) {
            // A null owner id value makes this equals call throw NullPointerException.
            if (entry.getValue().equals(SPECIAL_OWNERID)) {
                resIds.add(entry.getKey());
            } else {
                // Known owner ids go in first, and the putIfAbsent below means a query result
                // never overwrites them.
                resultMap.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }

        // For example, 450 ids to query give partitions of 200, 200 and 50, so three calls. An
        // empty list gives no partitions and no calls.
        List<List<String>> lists = Lists.partition(resIds, SPLIT_SIZE);
        Map<String, String> queryMap;
        for (List<String> subList : lists) {
            queryMap = IntegratedDeployUtil.inquireOwnerIdByResId(subList, type);
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                // Ids the query does not return are left out of the result rather than mapped to
                // "100".
                resultMap.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }

        return resultMap;
    }

    /**
     * 集成部署场景根据资源id查询所在的ownerId
     *
     * @param ownerId 资源所在的ownerId
     * @param resId 资源id
     * @param type 资源类型
     * @return ownerId
     */
    public static String queryOwnerIdByResId(String ownerId, String resId, ResourceType type) {
        try {
            // StringUtils.equals is null-safe, so a null owner id is returned as null without a
            // query.
            if (!StringUtils.equals(ownerId, SPECIAL_OWNERID)) {
                return ownerId;
            }

            Map<String, String> queryMap = IntegratedDeployUtil.inquireOwnerIdByResId(Arrays.asList(resId), type);
            // Returns null when the query has no entry for resId.
            return queryMap.get(resId);
        } catch (ServiceException e) {
            LOGGER.error("queryOwnerIdByResId exception: ", e);
            // This point is reached only when ownerId was "100", so the caller gets "100" back.
            return ownerId;
        }
    }
}
