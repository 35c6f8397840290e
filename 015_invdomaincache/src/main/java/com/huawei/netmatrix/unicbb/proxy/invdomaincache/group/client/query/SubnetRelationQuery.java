package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.query;

import com.google.common.collect.Maps;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.common.ExternalConstants;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.DeviceGroup;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.util.DeviceRuleUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * SubnetRelationbList Query Client
 */
public final class SubnetRelationQuery {

    private SubnetRelationQuery() {
    }

    /**
     * search all parent sub net
     *
     * @param subNetIds       subnet
     * @param subNetRelations subnet relation
     * @return parent subnet set
     */
    public static Set<String> searchParentSubNet(Collection<String> subNetIds, Map<String, String> subNetRelations) {
        // Returns an empty set when either input is null or empty. Each listed subnet contributes
        // its ancestors, not itself.
        if (CollectionUtils.isEmpty(subNetRelations) || CollectionUtils.isEmpty(subNetIds)) {
            return Collections.emptySet();
        }
        Set<String> parentIds = new HashSet<>();
        for (String subnetId : subNetIds) {
            searchParent(parentIds, subnetId, subNetRelations);
        }
        return parentIds;
    }

    /**
     * Follows child-to-parent links upward and adds each parent. It stops when an id is empty or
     * has no entry, when its parent is "3", which is neither added nor followed, or when its parent
     * was already added, so a cycle ends. Example: a->b, b->c, c->"3" gives {b, c} for a.
     */
    private static void searchParent(Set<String> parentIds, String subnetId, Map<String, String> subNetRelations) {
        if (StringUtils.isEmpty(subnetId) || !subNetRelations.containsKey(subnetId)) {
            return;
        }
        String parent = subNetRelations.get(subnetId);
        if ("3".equals(parent)) {
            return;
        }
        if (!parentIds.add(parent)) {
            return;
        }
        searchParent(parentIds, parent, subNetRelations);
    }

    /**
     * get SubnetRelationList
     *
     * @return subnet relation map
     * @throws ServiceException ServiceException
     */
    public static Map<String, String> getSubnetRelation() throws ServiceException {
        // Groups whose rules yield no subnet ids are skipped. Keys are whole lists, so groups with
        // equal subnet lists keep only the last parent group id put.
        List<DeviceGroup> deviceGroups = DeviceGroupQuery.queryDeviceGroups(ExternalConstants.GroupBaseConstantUtils.GROUP_CATEGORY_SUBNET);
        Map<List<String>, Long> subnetParenGroupMap = Maps.newHashMap();
        Map<Long, List<String>> groupSubnetMap = Maps.newHashMap();
        //subnet id,parent group id
        for (DeviceGroup deviceGroup : deviceGroups) {
            List<String> subNetIds = DeviceRuleUtils.parseDeviceRule(deviceGroup.getRules());
            if (CollectionUtils.isEmpty(subNetIds)) {
                continue;
            }
            subnetParenGroupMap.put(subNetIds, deviceGroup.getParentGrpId());
            groupSubnetMap.put(deviceGroup.getGroupId(), subNetIds);
        }
        Map<String, String> subnetRelation = Maps.newHashMap();
        // Each subnet maps to one parent subnet. Results from later entries overwrite earlier ones
        // for the same subnet.
        subnetParenGroupMap.forEach((key, value) -> subnetRelation.putAll(handleSubnetRelation(key, groupSubnetMap, value)));
        return subnetRelation;
    }

    /**
     * Every id is paired with each subnet of the parent group in turn, so the last one wins. Ids
     * [a, b] under parent subnets [p, q] give a->q, b->q. A parent group with no subnet list adds
     * nothing.
     */
    private static Map<String, String> handleSubnetRelation(List<String> ids, Map<Long, List<String>> groupSubnetMap, Long groupId) {
        Map<String, String> subnetRelation = Maps.newHashMap();
        if (groupSubnetMap.containsKey(groupId)) {
            List<String> parentIds = groupSubnetMap.get(groupId);
            ids.forEach(id -> parentIds.forEach(parentId -> subnetRelation.put(id, parentId)));
        }
        return subnetRelation;
    }
}
