/*
 * Collects the resource ids of all members of one group, including members reached recursively, by
 * paging through the group-members REST endpoint. The request parameters are built once and
 * reused, and after each page the marker is overwritten so the next GET continues. Paging stops
 * when a page is not truncated or the parsed result is null. Each page's groups are flattened into
 * their member resource ids, which are appended in order.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.query;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.GroupInfo;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.GroupResIdPageData;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.ResId;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.util.RestfulToolUtils;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * build entity : member Query
 */
public final class MemberQuery {

    private static final Logger LOGGER = LoggerFactory.getLogger(MemberQuery.class);

    private MemberQuery() {
    }

    /**
     * query member by group id
     *
     * @param groupId group id
     * @return memeber list
     * @throws ServiceException ServiceException
     */
    public static List<String> queryMembers(long groupId) throws ServiceException {
        RestfulParametes restParm = RestfulToolUtils.newRequestParm();

        restParm.put("group-ids", String.valueOf(groupId));
        restParm.put("need-recursive", "true");
        // The first request sends an empty marker, and later requests send the marker from the
        // previous page.
        restParm.put("marker", "");

        List<String> allMembers = new ArrayList<>();
        boolean isTruncated = true;
        while (isTruncated) {
            String response = RestfulToolUtils.excuteGet("/rest/resource/v2/groups/members", restParm);
            GroupResIdPageData groupPageData = JsonUtil.fromJson(response, new TypeReference<GroupResIdPageData>() {
            });
            if (groupPageData == null) {
                // A null result stops paging and returns the ids collected so far instead of
                // throwing.
                LOGGER.error("groupId={},queryMembers return fail, result is null.", groupId);
                break;
            }
            // Groups whose member list is null or empty are filtered out before flattening, and
            // each remaining ResId contributes its id. For example, groups with members [r1, r2]
            // and [] yield [r1, r2].
            List<String> members = groupPageData.getGroups().stream().map(GroupInfo::getMembers)
                    .filter(CollectionUtils::isNotEmpty)
                    .flatMap(Collection::stream)
                    .map(ResId::getResId)
                    .collect(Collectors.toList());
            allMembers.addAll(members);
            restParm.put("marker", groupPageData.getMarker());
            // The loop ends once the server reports a page as not truncated.
            isTruncated = groupPageData.isTruncated();
        }
        LOGGER.warn("groupId={},queryMembers return success, members size={}.", groupId, allMembers.size());
        return allMembers;
    }
}
