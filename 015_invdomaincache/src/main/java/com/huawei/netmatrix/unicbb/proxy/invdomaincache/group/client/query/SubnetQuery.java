/*
 * Maps a list of network element ids to the set of domain subnet ids they belong to. The ids are
 * split into chunks of at most 1000. For each chunk, getNESubnetRestParam builds a JSON body that
 * asks only for the domainSubnetId field, and the body is POSTed to the element instances
 * endpoint. The results of all chunks are merged into one set, so a subnet shared by several
 * elements appears once.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.query;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.Condition;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.SubnetId;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.SubnetList;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.util.RestfulToolUtils;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * build entity : Subnet Query
 */
public final class SubnetQuery {
    private static final Logger LOGGER = LoggerFactory.getLogger(SubnetQuery.class);

    private SubnetQuery() {
    }

    /**
     * query sub net by network element list
     *
     * @param nes ne list
     * @return set of subnet
     * @throws ServiceException ServiceException
     */
    public static Set<String> querySubNets(List<String> nes) throws ServiceException {
        // Null or empty input returns an immutable empty set and sends no request.
        if (CollectionUtils.isEmpty(nes)) {
            return Collections.emptySet();
        }
        // The list is cut into chunks of at most 1000 ids, so 2500 ids give three POSTs of 1000,
        // 1000 and 500 ids.
        Iterable<List<String>> nesSet = Iterables.partition(nes, 1000);
        Set<String> allSubNet = Sets.newHashSet();
        for (List<String> neSubs : nesSet) {
            RestfulParametes restParam = getNESubnetRestParam(neSubs);

            String response = RestfulToolUtils.excutePost("/rest/resource/v1/mes/group/instances", restParam);
            SubnetList subnetList = JsonUtil.fromJson(response, new TypeReference<SubnetList>() {
            });
            // A null result stops the loop, so the remaining chunks are not queried and the
            // subnets gathered so far are returned.
            if (subnetList == null) {
                LOGGER.error("nes={},queryGroupData return fail, result is null.", nes.toString());
                break;
            }
            // Null subnet ids and the value "3" are dropped before the ids are merged into the
            // result.
            Set<String> subNets = subnetList.getObjList().stream().map(SubnetId::getDomainSubnetId)
                    .filter(Objects::nonNull)
                    .filter(subnet -> !StringUtils.equals("3", subnet))
                    .collect(Collectors.toSet());
            allSubNet.addAll(subNets);
        }

        LOGGER.warn("nes size ={},querySubNets return success, sub nets size={}.", nes.size(), allSubNet.size());
        return allSubNet;

    }

    /**
     * Builds the POST body from three parts: one condition made from the AND operator, the field
     * name resId and the chunk's ids; a selector that asks only for domainSubnetId; and a page
     * size of 1000, equal to the chunk size.
     */
    private static RestfulParametes getNESubnetRestParam(List<String> nes) {
        Map<String, Object> params = Maps.newHashMap();
        params.put("conditions", Lists.newArrayList(new Condition(Constants.LogOp.AND.toString(),
                "resId", nes)));
        params.put("contentSelector", Lists.newArrayList("domainSubnetId"));
        params.put("pageSize", 1000);

        RestfulParametes restParam = RestfulToolUtils.newRequestParm();
        // The map is serialized to JSON and sent as the raw request body, not as query parameters.
        restParam.setRawData(JsonUtil.toJson(params));
        return restParam;
    }
}
