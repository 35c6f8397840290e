package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.sync;

import java.util.List;
import java.util.Map;

/**
 * 同步接口
 *
 */
public interface GroupSync {
    /**
     * 同步域组
     *
     * @param groupId  域组ID
     * @param memberAndCategory 成员以及对应的类型
     */
    void sync(long groupId, Map<String, Integer> memberAndCategory);

    /**
     * 同步删除指定组信息
     *
     * @param groupId 要删除的域组ID
     */
    void syncDelete(long groupId);

    /**
     * 同步删除所有组信息
     *
     * @param excludeGroups 不同步的组
     */
    void syncDeleteAll(List<Long> excludeGroups);
}
