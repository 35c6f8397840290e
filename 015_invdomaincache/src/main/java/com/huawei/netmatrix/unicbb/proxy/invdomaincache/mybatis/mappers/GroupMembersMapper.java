/*
 * MyBatis mapper for the group member table. It creates the table, lists group IDs by resource and
 * resource IDs by group, inserts GroupMember rows in bulk and deletes by group or resource IDs.
 * Each @Param name is the name the mapped statement uses.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.mappers;

import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.GroupMember;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 用于与数据库中群组成员相关表进行交互
 */
public interface GroupMembersMapper {
    int createTable();

    List<Long> getGroupIdsByResId(@Param("resId")String resId);

    List<String> getResIdsByGroupId(@Param("groupId")Long groupId);

    void batchInsertMembers(@Param("relations")List<GroupMember> relations);

    void delResGroupMembersByGroupIds(@Param("groupIds")List<Long> groupIds);

    void delResGroupMembersByResIds(@Param("resIds")List<String> resIds);
}
