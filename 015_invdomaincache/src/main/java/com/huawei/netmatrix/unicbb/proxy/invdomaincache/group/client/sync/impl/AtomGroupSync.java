/*
 * Compares the members stored for one group against the wanted member-to-category map and applies
 * the difference to the database. sync clears the per-call sets, loads the stored rows into
 * databaseMap keyed by resource id, and sorts each wanted member into add, update or unchanged.
 * Stored rows that land in neither the update nor the unchanged set are deleted, then updates and
 * inserts run, and each change is logged. The sets and map are instance state, so one instance
 * must not run two syncs at once.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.sync.impl;

import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.handler.GroupMembersDao;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.model.MemberDO;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一次组同步
 *
 */
public class AtomGroupSync {
    private static final Logger LOGGER = LoggerFactory.getLogger(AtomGroupSync.class);

    /**
     * The placeholders are the operation name, the group id and the member's resource id.
     */
    private static final String LOG_TEMPLATE = "AtomGroupSync({}), groupId={},memberId={}.";

    private final GroupMembersDao groupMembersDao;

    /**
     * 数据库中的成员关系
     */
    private Map<String, MemberDO> databaseMap;

    /**
     * New MemberDO objects built from the wanted map; they carry no database id.
     */
    private final Set<MemberDO> myAdds = new HashSet<>();

    private final Set<MemberDO> myUpdates = new HashSet<>();

    /**
     * 不变的集合
     */
    private final Set<MemberDO> myNoChanges = new HashSet<>();

    /**
     * 当前组信息
     */
    private long myGroupId;

    public AtomGroupSync(GroupMembersDao groupMembersDao) {
        this.groupMembersDao = groupMembersDao;
    }

    /**
     * 成员同步
     *
     * @param groupId   域组ID
     * @param memberAndCategory 期待的数据
     */
    public void sync(long groupId, Map<String, Integer> memberAndCategory) {
        // The order matters: init must build databaseMap before addMembers reads it, and printLog
        // reads the sets that syncToDB has just applied.
        init(groupId);
        addMembers(memberAndCategory);
        syncToDB();
        printLog();
    }

    private void init(long groupId) {
        this.myGroupId = groupId;
        this.myAdds.clear();
        this.myUpdates.clear();
        this.myNoChanges.clear();
        // Collectors.toMap throws IllegalStateException if two stored rows share a resource id.
        this.databaseMap = groupMembersDao.getMembersByGroupId(groupId)
            .stream().collect(Collectors.toMap(MemberDO::getResId, Function.identity()));
    }

    /**
     * Example: stored a=1, b=2, c=3 and wanted a=1, b=5, d=2 give a unchanged, b updated to 5, d
     * added; c is in no set and is deleted later.
     */
    private void addMembers(Map<String, Integer> memberAndCategory) {
        memberAndCategory.forEach((member, category) -> {
            MemberDO dbMember = databaseMap.get(member);
            if (dbMember == null) {
                myAdds.add(newMemberDO(member, category));
            } else {
                // Objects.equals also covers a stored null category, which then counts as changed.
                if (!Objects.equals(dbMember.getCategory(), category)) {
                    dbMember.setCategory(category);
                    myUpdates.add(dbMember);
                } else {
                    myNoChanges.add(dbMember);
                }
            }
        });
    }

    private void syncToDB() {
        // Deleted rows are the stored ones left out of the wanted map, collected by their database
        // ids.
        List<Long> deletes = databaseMap.values().stream().filter(this::isNeedDelete)
            .map(MemberDO::getId).collect(Collectors.toList());
        groupMembersDao.delResGroupMembersByIds(deletes);
        for (MemberDO memberDO : this.myUpdates) {
            groupMembersDao.updateResGroupMember(memberDO);
        }
        // Inserts pass the group id separately, since newMemberDO sets only the resource id and
        // category.
        for (MemberDO memberDO : this.myAdds) {
            groupMembersDao.insertResGroupMember(myGroupId, memberDO);
        }
    }

    private void printLog() {
        // The delete list is worked out again from the same sets, so it matches what syncToDB
        // removed.
        databaseMap.values().stream().filter(this::isNeedDelete)
            .map(MemberDO::getResId).forEach(item -> LOGGER.warn(LOG_TEMPLATE,
            "delete", myGroupId, item));

        myUpdates.stream().map(MemberDO::getResId)
            .forEach(item -> LOGGER.warn(LOG_TEMPLATE, "update", myGroupId, item));
        myAdds.stream().map(MemberDO::getResId)
            .forEach(item -> LOGGER.warn(LOG_TEMPLATE, "add", myGroupId, item));
    }

    private MemberDO newMemberDO(String member, int category) {
        MemberDO memberDO = new MemberDO();
        memberDO.setResId(member);
        memberDO.setCategory(category);
        return memberDO;
    }

    /**
     * Membership is tested on the same objects taken from databaseMap in addMembers.
     */
    private boolean isNeedDelete(MemberDO memberDO) {
        return !myUpdates.contains(memberDO) && !myNoChanges.contains(memberDO);
    }
}
