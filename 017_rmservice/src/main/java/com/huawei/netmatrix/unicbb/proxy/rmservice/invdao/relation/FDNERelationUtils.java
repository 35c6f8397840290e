/*
 * Works out which of the requested forwarding domains each network element belongs to, and returns
 * the answer as a map from element id to domain id. An element also counts as a member of a
 * requested nested domain when it sits in one of that domain's client domains. getNeDomainMap
 * first builds a map from each nested domain id to its client domain ids, then queries the
 * elements and calls getMatchFdId once per element. matchDomainId does the direct-or-nested test,
 * and the nested map is built once and only read by every check.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.relation;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ForwardingDomainMO;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.model.util.log.LocationLogger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy.FDProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy.NEProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * rmservice的Fd/Ne关联关系工具类。
 * <p>包含：</p>
 * <p>1、传入neId列表、fdId集合和isRecycle，考虑嵌套fd的情况，得到符合条件的NE，并且将ne和fd的对应关系以map返回。</p>
 *
 */
public final class FDNERelationUtils {

    /**
     * Constructor
     */
    private FDNERelationUtils() {

    }

    /**
     * 初始化fd的map大小
     */
    private static final int NEST_FD_MAP_INITIAL_CAPACITY = 10;

    /**
     * 根据neIDs,fdIds和isRecycle得到符合全部的ne的map，键是neId，值是该ne对应的fdId。<br>
     * 当传入的fdIds中存在嵌套fd，则返回范围内包含嵌套fd的所有子fd下的ne
     */
    public static Map<String, String> getNeDomainMap(List<String> neIDs,
                                                     Set<String> fdIds, boolean isRecycle) throws ServiceException {

        List<ForwardingDomainMO> domainMoList = FDProxy.getNestedForwardingDomain(new ArrayList<>(fdIds), true);
        Map<String, Set<String>> nestFdMap = new HashMap<>(NEST_FD_MAP_INITIAL_CAPACITY);
        for (ForwardingDomainMO domainMO : domainMoList) {
            // Only domains whose type is exactly "Nested" and that list at least one client domain
            // enter nestFdMap, so matchDomainId treats every other requested domain as a plain
            // one.
            if ("Nested".equals(domainMO.getType()) && CollectionUtils.isNotEmpty(domainMO.getFdIDs())) {
                Set<String> clientFdSet = new HashSet<>(domainMO.getFdIDs());
                nestFdMap.put(domainMO.getId(), clientFdSet);
            }
        }
        Map<String, String> neIdDomainIdMap = new HashMap<>();
        Map<String, NetworkElementMO> neMoMap = NEProxy.queryNeMapByIds(new ArrayList<>(neIDs), isRecycle, false);
        // Elements with no domain list are skipped without a log entry, while elements whose
        // domains match none of fdIds are logged and left out, so the result can hold fewer
        // entries than neIDs.
        for (NetworkElementMO neMo : neMoMap.values()) {
            List<String> fds = neMo.getForwardingdomainID();
            if (CollectionUtils.isNotEmpty(fds)) {
                // Example: an element in domain B, fdIds = {A}, and A nested with clients {B, C}:
                // B is not A, but B is in A's client set, so the element maps to A.
                String domainId = getMatchFdId(neMo.getForwardingdomainID(), fdIds, nestFdMap);
                if (!StringUtils.isEmpty(domainId)) {
                    neIdDomainIdMap.put(neMo.getId(), domainId);
                } else {
                    LocationLogger.warn("get ne domain failed! neName:{}", neMo.getName());
                }
            }
        }
        return neIdDomainIdMap;
    }

    /**
     * findAny over a set means that when several requested domains match, which one is returned is
     * not fixed; the empty string signals no match to the caller.
     */
    private static String getMatchFdId(List<String> forwardingDomainID, Set<String> domainIds, Map<String, Set<String>> nestFdMap) {
        return domainIds.stream()
                .filter(domainId -> matchDomainId(domainId, forwardingDomainID, nestFdMap))
                .findAny()
                .orElse("");
    }

    private static boolean matchDomainId(String domainId,
                                         List<String> forwardingDomainID,
                                         Map<String, Set<String>> nestFdMap) {
        // Direct membership is checked first; the nested lookup covers only one level, since
        // client domain sets are not expanded further here.
        if (forwardingDomainID.contains(domainId)) {
            return true;
        } else {
            Set<String> clientFdSet = nestFdMap.get(domainId);
            if (CollectionUtils.isNotEmpty(clientFdSet)) {
                for (String fdId : forwardingDomainID) {
                    if (clientFdSet.contains(fdId)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
