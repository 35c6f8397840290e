/*
 * MyBatis mapper for single group member rows, carried as MemberDO records keyed by a primary id.
 * GroupMembersDao uses it to list, update, insert and delete members, and to read every group ID.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.mappers;

import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.model.MemberDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface GroupMembersOperationMapper {

    List<Long> getAllGroupIds();

    /**
     * 根据群组ID获取群组成员信息
     * @param groupId 群组ID
     * @return 群组成员信息
     */
    List<MemberDO> getMembersByGroupId(@Param("groupId")Long groupId);

    /**
     * 根据主键ID删除群组成员信息
     * @param ids 主键ID
     */
    void delResGroupMembersByIds(@Param("ids")List<Long> ids);

    void updateResGroupMember(MemberDO memberDO);

    void insertResGroupMember(@Param("groupId") long groupId, @Param("member") MemberDO memberDO);
}
