/*
 * Reads and changes group-to-resource membership through two MyBatis mappers fetched on each call
 * from AbstractDao.getMapper. One serves the basic member statements; the other serves operations
 * on single MemberDO rows. Public methods check their input or the mapper first. All but
 * getGroupIdsByResId and getAllGroupIds catch DataAccessException and PersistenceException, log
 * them, and give back 0, an empty list or nothing instead of throwing. Writes go one member at a
 * time, or in chunks of BATCH_SIZE for the deprecated bulk add.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.handler;

import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.GroupMember;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.mappers.GroupMembersMapper;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.mappers.GroupMembersOperationMapper;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.model.MemberDO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.ibatis.exceptions.PersistenceException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 群组成员数据访问
 */
public class GroupMembersDao extends AbstractDao {
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupMembersDao.class);

    /**
     * Largest number of rows passed to one batchInsertMembers call by addResGroupMembers.
     */
    private static final int BATCH_SIZE = 100;

    private GroupMembersMapper getMapper() {
        return super.getMapper(GroupMembersMapper.class);
    }

    private GroupMembersOperationMapper getOperationMapper(){
        return super.getMapper(GroupMembersOperationMapper.class);
    }

    /**
     * Returns the mapper's row count, or 0 when no mapper is available or the statement fails; the
     * failure is logged with its stack trace.
     */
    public int createTable() {
        int row = 0;
        try {
            GroupMembersMapper mapper = getMapper();
            if (null != mapper) {
                row = mapper.createTable();
            }
        } catch (DataAccessException | PersistenceException ex) {
            LOGGER.error("mapper run failed.", ex);
        }
        return row;
    }

    /**
     * A null or empty resId returns an empty list without any query. Mapper exceptions are not
     * caught here and reach the caller.
     */
    public List<Long> getGroupIdsByResId(String resId) {
        if(StringUtils.isEmpty(resId)){
            return Collections.emptyList();
        }
        GroupMembersMapper mapper = getMapper();
        if(null != mapper){
            return mapper.getGroupIdsByResId(resId);
        }
        return Collections.emptyList();
    }

    public List<Long> getAllGroupIds(){
        GroupMembersOperationMapper mapper = getOperationMapper();
        if(null != mapper){
            return mapper.getAllGroupIds();
        }
        return Collections.emptyList();
    }

    /**
     * On failure or with no mapper, returns a new modifiable ArrayList rather than the shared
     * immutable empty list used by the other reads; failures are logged by message only.
     */
    public List<String> getResIdsByGroupId(Long groupId) {
        try {
            GroupMembersMapper mapper = getMapper();
            if(null != mapper){
                return mapper.getResIdsByGroupId(groupId);
            }
        } catch (DataAccessException | PersistenceException ex) {
            LOGGER.error("Get resId by groupId failed {}.", ex.getMessage());
        }
        return new ArrayList<>();
    }

    public List<MemberDO> getMembersByGroupId(Long groupId) {
        try {
            GroupMembersOperationMapper mapper = getOperationMapper();
            if(null != mapper){
                return mapper.getMembersByGroupId(groupId);
            }
        } catch (DataAccessException | PersistenceException ex) {
            LOGGER.error("Get members by groupId failed {}.", ex.getMessage());
        }
        return Collections.emptyList();
    }

    /**
     * Wraps each resId in a GroupMember and inserts them in chunks of BATCH_SIZE: 250 resIds give
     * batches of 100, 100 and 50. Clearing after each flush lets the one list be reused. A failed
     * batch is logged inside batchInsertMembers, and the following batches still run.
     */
    @Deprecated
    public void addResGroupMembers(long groupId, Collection<String> resIds, int category) {
        if (CollectionUtils.isEmpty(resIds)) {
            return;
        }
        List<GroupMember> batchRelation = new ArrayList<>(BATCH_SIZE);
        for (String resId : resIds) {
            batchRelation.add(new GroupMember(groupId, resId, category));
            if (batchRelation.size() >= BATCH_SIZE) {
                batchInsertMembers(batchRelation);
                batchRelation.clear();
            }
        }
        // Flushes the remainder below BATCH_SIZE; skipped when the count is an exact multiple,
        // such as 200.
        if (!batchRelation.isEmpty()) {
            batchInsertMembers(batchRelation);
        }
    }

    /**
     * Null or empty input returns before any mapper call, as in the other delete and write
     * methods. Errors are logged by message only, so the caller cannot tell a failed delete from a
     * successful one.
     */
    public void delResGroupMembersByGroupIds(List<Long> groupIds) {
        if (CollectionUtils.isEmpty(groupIds)) {
            return;
        }
        try {
            GroupMembersMapper mapper = getMapper();
            if(null != mapper){
                mapper.delResGroupMembersByGroupIds(groupIds);
            }
        } catch (DataAccessException | PersistenceException ex) {
            LOGGER.error("Del groupId failed, {}.", ex.getMessage());
        }
    }

    public void delResGroupMembersByResIds(List<String> resIds) {
        if (CollectionUtils.isEmpty(resIds)) {
            return;
        }
        try {
            getMapper().delResGroupMembersByResIds(resIds);
        } catch (DataAccessException | PersistenceException ex) {
            LOGGER.error("Del resId failed {}", ex.getMessage());
        }
    }

    public void delResGroupMembersByIds(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        try{
            getOperationMapper().delResGroupMembersByIds(ids);
        } catch (DataAccessException | PersistenceException ex) {
            LOGGER.error("Del ids failed {}", ex.getMessage());
        }
    }

    /**
     * A null memberDO is ignored; otherwise the object itself is the sole, unnamed parameter of
     * the update statement.
     */
    public void updateResGroupMember(MemberDO memberDO){
        if(memberDO == null){
            return;
        }
        try{
            getOperationMapper().updateResGroupMember(memberDO);
        } catch (DataAccessException | PersistenceException ex) {
            LOGGER.error("Update member failed {}", ex.getMessage());
        }
    }

    /**
     * groupId and memberDO reach the statement under the parameter names "groupId" and "member".
     */
    public void insertResGroupMember(long groupId, MemberDO memberDO){
        if(memberDO == null){
            return;
        }
        try{
            getOperationMapper().insertResGroupMember(groupId, memberDO);
        } catch (DataAccessException | PersistenceException ex) {
            LOGGER.error("insert member failed {}", ex.getMessage());
        }
    }

    /**
     * Errors are logged and swallowed, so addResGroupMembers goes on with the next chunk.
     */
    private void batchInsertMembers(List<GroupMember> batchRelation) {
        try {
            GroupMembersMapper mapper = getMapper();
            if(null != mapper){
                getMapper().batchInsertMembers(batchRelation);
            }
        } catch (DataAccessException | PersistenceException ex) {
            LOGGER.error("Batch insert members failed {}.", ex.getMessage());
        }
    }
}
