/*
 * Runs group syncs and deletes under a per-group lock. sync hands the work to a fresh
 * AtomGroupSync; syncDelete removes all members of one group; syncDeleteAll deletes every stored
 * group not in the exclude list by calling syncDelete for each. When tryLock fails the operation
 * is skipped and only logged, not retried.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.sync.impl;

import com.google.common.collect.Lists;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.cache.GroupLock;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.sync.GroupSync;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.handler.GroupMembersDao;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 同步实现
 *
 */
public class GroupSyncImpl implements GroupSync {
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupSyncImpl.class);

    /**
     * Set through the setter; syncDelete and syncDeleteAll return early while it is null.
     */
    private GroupMembersDao membersCacheDao;

    public void setMembersCacheDao(GroupMembersDao membersCacheDao) {
        this.membersCacheDao = membersCacheDao;
    }

    @Override
    public void sync(long groupId, Map<String, Integer> memberAndCategory) {
        boolean isLockSuccess = GroupLock.tryLock(groupId);
        if (!isLockSuccess) {
            LOGGER.warn("{} is lock by others, break sync.", groupId);
            return;
        }
        // The logged cost covers the whole AtomGroupSync run, including its database calls.
        long startTime = System.currentTimeMillis();
        try {
            // A new instance per call keeps each sync's sets and map apart.
            AtomGroupSync atomGroupSync = new AtomGroupSync(membersCacheDao);
            atomGroupSync.sync(groupId, memberAndCategory);
        } finally {
            // Unlocking in finally releases the group even when the sync throws.
            GroupLock.unLock(groupId);
            long cost = System.currentTimeMillis() - startTime;
            LOGGER.warn("sync groupId={}, cost ={}ms", groupId, cost);
        }
    }

    @Override
    public void syncDelete(long groupId) {
        if (membersCacheDao == null) {
            LOGGER.warn("groupMembersDao is null, sync delete {} fail.", groupId);
            return;
        }
        boolean isLockSuccess = GroupLock.tryLock(groupId);
        if (!isLockSuccess) {
            LOGGER.warn("{} is lock by others, break syncDelete.", groupId);
            return;
        }
        try {
            // One call removes every member row of this group.
            membersCacheDao.delResGroupMembersByGroupIds(Lists.newArrayList(groupId));
            LOGGER.warn("syncDelete groupId={}.", groupId);
        } finally {
            GroupLock.unLock(groupId);
            LOGGER.warn("{} is unlock.", groupId);
        }
    }

    @Override
    public void syncDeleteAll(List<Long> excludeGroups) {
        if (membersCacheDao == null) {
            LOGGER.warn("groupMembersDao is null, syncDeleteAll fail.");
            return;
        }
        List<Long> dbGroupIds = membersCacheDao.getAllGroupIds();
        if (CollectionUtils.isEmpty(dbGroupIds)) {
            LOGGER.warn("db is empty, no need to sync ");
            return;
        }
        if (CollectionUtils.isEmpty(excludeGroups)) {
            LOGGER.warn("exclude group is empty, operation will delete all groupId");
        }
        // This removes entries from the list the DAO returned. A null or empty exclude list leaves
        // every stored group to be deleted.
        if (excludeGroups != null) {
            dbGroupIds.removeAll(excludeGroups);
        }
        if (CollectionUtils.isEmpty(dbGroupIds)) {
            LOGGER.warn("syncDeleteAll, none group need to delete");
            return;
        }
        LOGGER.warn("Category sync, delete groupIds={}", JsonUtil.toJson(dbGroupIds));
        // Each group goes through syncDelete, so each takes its own lock and a locked group is
        // skipped while the rest go on. Example: stored 1, 2, 3 with exclude 2 deletes 1 and 3.
        for (Long groupId : dbGroupIds) {
            this.syncDelete(groupId);
        }
    }
}
