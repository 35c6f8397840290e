/*
 * Copies device groups into a GroupSync target one category at a time, sending each group as a map
 * from a member or subnet string to a 0/1 private flag. fullSync drives the run: it fetches the
 * categories, syncs the subnet category first through syncSubnetCategory, loads the subnet
 * relation map once for syncNonSubnetCategory on every other category, and then hands all synced
 * group IDs to syncDeleteAll. Both category methods build members the same way, from the group's
 * own member list, the members fetched by group ID, and the subnets querySubNets derives from
 * each. syncGroup repeats this for a single group ID, without the group's own member list or
 * rules.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client;

import static com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.common.ExternalConstants.GroupBaseConstantUtils.GROUP_CATEGORY_PRIVATE;
import static com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.common.ExternalConstants.GroupBaseConstantUtils.GROUP_CATEGORY_SUBNET;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.DeviceGroup;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.query.CategoryQuery;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.query.DeviceGroupQuery;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.query.MemberQuery;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.query.SubnetQuery;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.query.SubnetRelationQuery;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.sync.GroupSync;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.util.DeviceRuleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * <p>
 * 描述：分组同步客户端
 */
public final class GroupClient {
    private GroupClient() {
    }

    /**
     * 全量同步
     *
     * @param groupSync 分组同步类型
     * @throws ServiceException 服务异常
     */
    public static void fullSync(GroupSync groupSync) throws ServiceException {
        // 同步后的分组ID
        List<Long> excludeGroupIds = new ArrayList<>();

        // 查询分组分类
        List<Integer> categoryList = CategoryQuery.queryCategoriesUntilSuccess();
        // The subnet category is synced before the relation map is loaded, and it uses an empty
        // relation map, so the loop below must skip it or its groups would be synced twice.
        if (categoryList.contains(GROUP_CATEGORY_SUBNET)) {
            // 如果分类中有子网，需要根据子网分类查询子网分组
            excludeGroupIds.addAll(syncSubnetCategory(groupSync));
        }

        // 查询子网父子关系
        Map<String, String> subnetRelation = SubnetRelationQuery.getSubnetRelation();

        // 同步其它非子网类型分组
        for (Integer categoryId : categoryList) {
            // Null entries are skipped because syncNonSubnetCategory takes an int, and unboxing
            // null would throw NullPointerException.
            if (categoryId != null && !GROUP_CATEGORY_SUBNET.equals(categoryId)) {
                // A ServiceException from any category ends the run here, so syncDeleteAll is
                // reached only after every category finished and the ID list is complete.
                excludeGroupIds.addAll(syncNonSubnetCategory(categoryId, subnetRelation, groupSync));
            }
        }

        // 删除被删除了的分组
        groupSync.syncDeleteAll(excludeGroupIds);
    }

    /**
     * 同步子网分类
     *
     * @param groupSync 同步类型
     * @return 分组ID列表
     * @throws ServiceException 服务异常
     */
    public static List<Long> syncSubnetCategory(GroupSync groupSync) throws ServiceException {
        // Unlike the other categories, subnet groups also add the subnets parsed from their rules,
        // and their subnet lookups use an empty relation map.
        List<DeviceGroup> deviceGroups = DeviceGroupQuery.queryDeviceGroups(GROUP_CATEGORY_SUBNET);

        // 获取私有网络属性
        int privateCategory = getPrivateCategory(GROUP_CATEGORY_SUBNET);

        // 同步后的分组ID
        List<Long> allGroupIds = new ArrayList<>();

        // 分组同步用数据结构
        Map<String, Integer> groupMembers = new HashMap<>();
        // One map is reused for every group. A put on an existing key writes the same flag again,
        // so a string found both as a member and as a subnet is sent only once.
        for (DeviceGroup deviceGroup : deviceGroups) {
            // 中控分组
            List<String> customerMembers = Optional.ofNullable(deviceGroup.getMembers()).orElse(Collections.emptyList());
            // getMembers may return null, which is treated as an empty list so the forEach and the
            // subnet lookup still run.
            customerMembers.forEach(customerMember -> groupMembers.put(customerMember, privateCategory));

            // 中控分组规则
            List<String> ruleSubnets = DeviceRuleUtils.parseDeviceRule(deviceGroup.getRules());
            ruleSubnets.forEach(ruleSubnet -> groupMembers.put(ruleSubnet, privateCategory));
            // 查询中控分组成员对应的子网
            Set<String> customerSubNets = querySubNets(customerMembers, Collections.emptyMap());
            customerSubNets.forEach(customerSubnet -> groupMembers.put(customerSubnet, privateCategory));

            // 设备分组EMS
            List<String> deviceMembers = MemberQuery.queryMembers(deviceGroup.getGroupId());
            deviceMembers.forEach(deviceMember -> groupMembers.put(deviceMember, privateCategory));
            // 设备分组成员对应的子网
            Set<String> deviceSubNets = querySubNets(deviceMembers, Collections.emptyMap());
            // The map now holds everything for this group. It is cleared right after
            // groupSync.sync because it is reused, and without that, these entries would leak into
            // the next group.
            deviceSubNets.forEach(deviceSubNet -> groupMembers.put(deviceSubNet, privateCategory));

            // 同步一个分组
            groupSync.sync(deviceGroup.getGroupId(), groupMembers);

            // 清理数据
            groupMembers.clear();

            // The ID is recorded only after its sync call returned.
            allGroupIds.add(deviceGroup.getGroupId());
        }
        return allGroupIds;
    }

    /**
     * 同步非子网分类
     *
     * @param categoryId     分组分类
     * @param subnetRelation 子网关系
     * @param groupSync      同步类型
     * @return 分组ID列表
     * @throws ServiceException 服务异常
     */
    public static List<Long> syncNonSubnetCategory(int categoryId, Map<String, String> subnetRelation, GroupSync groupSync)
            throws ServiceException {
        List<DeviceGroup> deviceGroups = DeviceGroupQuery.queryDeviceGroups(categoryId);

        // 获取私有网络属性
        int privateCategory = getPrivateCategory(categoryId);

        // 同步后的分组ID
        List<Long> allGroupIds = new ArrayList<>();

        // 分组同步用数据结构
        Map<String, Integer> groupMembers = new HashMap<>();
        for (DeviceGroup deviceGroup : deviceGroups) {
            // 中控
            List<String> customerMembers = Optional.ofNullable(deviceGroup.getMembers()).orElse(Collections.emptyList());
            // This uses the same null-to-empty handling as the subnet path, but with no rule
            // parsing. Parent subnets are resolved through the subnetRelation map that fullSync
            // loaded once.
            customerMembers.forEach(customerMember -> groupMembers.put(customerMember, privateCategory));
            // 查询中控分组成员对应的子网
            Set<String> customerSubNets = querySubNets(customerMembers, subnetRelation);
            customerSubNets.forEach(customerSubNet -> groupMembers.put(customerSubNet, privateCategory));

            // 设备
            List<String> deviceMembers = MemberQuery.queryMembers(deviceGroup.getGroupId());
            deviceMembers.forEach(deviceMember -> groupMembers.put(deviceMember, privateCategory));
            // 设备分组成员对应的子网
            Set<String> deviceSubNets = querySubNets(deviceMembers, subnetRelation);
            deviceSubNets.forEach(deviceSubNet -> groupMembers.put(deviceSubNet, privateCategory));

            // 同步一个分组
            groupSync.sync(deviceGroup.getGroupId(), groupMembers);

            // 清理数据
            groupMembers.clear();

            // IDs are collected in query order and returned so that fullSync can pass them to
            // syncDeleteAll.
            allGroupIds.add(deviceGroup.getGroupId());
        }
        return allGroupIds;
    }

    /**
     * 同步一个分组
     *
     * @param groupId        分组ID
     * @param category       分组分类
     * @param subnetRelation 子网关系
     * @param groupSync      同步类型
     * @throws ServiceException 服务异常
     */
    public static void syncGroup(long groupId, Integer category, Map<String, String> subnetRelation, GroupSync groupSync)
            throws ServiceException {
        // A null category is unequal to GROUP_CATEGORY_PRIVATE and gives flag 0, the same as any
        // non-private category.
        int privateCategory = GROUP_CATEGORY_PRIVATE.equals(category) ? 1 : 0;

        // 分组同步用数据结构
        Map<String, Integer> groupMembers = new HashMap<>();

        // 设备
        List<String> deviceMembers = MemberQuery.queryMembers(groupId);
        // Only members fetched by group ID are used here. No DeviceGroup is loaded, so the group's
        // own member list and rules are not read.
        deviceMembers.forEach(deviceMember -> groupMembers.put(deviceMember, privateCategory));
        // 设备分组成员对应的子网
        Set<String> deviceSubNets = querySubNets(deviceMembers, subnetRelation);
        deviceSubNets.forEach(deviceSubNet -> groupMembers.put(deviceSubNet, privateCategory));

        // 同步一个分组
        groupSync.sync(groupId, groupMembers);

        // 清理数据
        groupMembers.clear();
    }

    /**
     * 获取私有网络属性
     *
     * @param category 分组分类
     * @return 私有网络属性
     */
    private static int getPrivateCategory(int category) {
        // A category equal to GROUP_CATEGORY_PRIVATE yields 1, and every other value yields 0.
        // This flag is the value stored for every key of a group.
        return GROUP_CATEGORY_PRIVATE.equals(category) ? 1 : 0;
    }

    /**
     * 查询一组地址对应的子网
     *
     * @param members        一组IP
     * @param subnetRelation 子网关系
     * @return 一组地址对应的子网
     * @throws ServiceException 服务异常
     */
    private static Set<String> querySubNets(List<String> members, Map<String, String> subnetRelation) throws ServiceException {
        // 查询子网
        Set<String> subNets = SubnetQuery.querySubNets(members);
        // 查询父子关系
        Set<String> parentSubNets = SubnetRelationQuery.searchParentSubNet(subNets, subnetRelation);
        // Merges the direct subnets with their parents into one set, so a subnet found in both
        // appears only once.
        return Stream.of(subNets, parentSubNets).flatMap(Collection::stream).collect(Collectors.toSet());
    }
}
