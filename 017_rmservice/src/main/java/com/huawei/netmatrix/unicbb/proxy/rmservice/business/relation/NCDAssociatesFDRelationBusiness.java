/*
 * Looks up links between network control domains and forwarding domains under the
 * "NCDAssociatesFD" relation type, using relation queries inherited from RelationAbstractBusiness.
 * getFdIdByNcd follows the relation forward from one NCD source to its FD targets. buildNCDOfFD
 * follows it backward from FD targets, writes the source NCD id onto each matching
 * ForwardingDomainDO, then fetches that NCD through the shared RSSProxyBean to copy its name. The
 * single-FD overload wraps its argument in a list and delegates, so both entry points share the
 * same update logic.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.NCDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class NCDAssociatesFDRelationBusiness extends RelationAbstractBusiness {

    /**
     * NCD to FD Relation
     */
    public static final String NCD_FD = "NCDAssociatesFD";

    private static final Logger LOGGER = LoggerFactory.getLogger(NCDAssociatesFDRelationBusiness.class);

    /**
     * RSS操作对象
     */
    private final RSSProxyBean proxyBean = new RSSProxyBean().resource(NCDNceDO.class);

    @Override
    public String getRelationType() {
        return NCD_FD;
    }

    /**
     * Query FD ids by network control domain.
     *
     * @param ncdId NCD ID
     * @return FD ID List
     * @throws ServiceException RSS query relations error
     */
    public List<String> getFdIdByNcd(String ncdId) throws ServiceException {
        // Initial capacity 1 is only a sizing hint; the list grows to one entry per relation
        // returned, in response order, with duplicate targets kept.
        List<String> fdIDList = new ArrayList<>(1);
        List<String> ncdIDList = new ArrayList<>(1);
        ncdIDList.add(ncdId);
        // The NCD id is the relation source, so each returned relation's target id is an FD id.
        List<QueryRelationResponse> rsp = super.queryRelationsBySource(NCD_FD, ncdIDList);
        for (QueryRelationResponse relationRsp : rsp) {
            String fdId = relationRsp.getTargetInstanceId();
            fdIDList.add(fdId);
        }
        return fdIDList;
    }

    /**
     * The recyclebin value is applied on the shared proxyBean before every lookup. An empty result
     * gives null, and when several objects come back only the first is used.
     */
    private NCDNceDO queryNcdById(String ncdID, String recyclebin) throws ServiceException {
        QueryResponse<NCDNceDO> queryRsp = proxyBean.recyclebin(recyclebin).getResourceByResId(
                Arrays.asList(ncdID), new TypeReference<QueryResponse<NCDNceDO>>() {
                }, null);
        List<NCDNceDO> ncdList = queryRsp.getObjList();
        if (CollectionUtils.isEmpty(ncdList)) {
            return null;
        }
        return ncdList.get(0);
    }

    /**
     * query NCD to FD Relation and put NCD id into FD.
     *
     * @param fd        ForwardingDomainDO
     * @param recyclebin recyclebin
     * @throws ServiceException query relation error.
     */
    public void buildNCDOfFD(ForwardingDomainDO fd, String recyclebin) throws ServiceException {
        List<ForwardingDomainDO> fdList = new ArrayList<>(1);
        fdList.add(fd);
        buildNCDOfFD(fdList, recyclebin);
    }

    /**
     * query NCD to FD Relation and put NCD id into FD.
     *
     * @param fdList    List of ForwardingDomainDO.
     * @param recyclebin recyclebin
     * @throws ServiceException query relation error.
     */
    public void buildNCDOfFD(List<ForwardingDomainDO> fdList, String recyclebin) throws ServiceException {
        // Keyed by FD id, so if two input FDs share an id the later one replaces the earlier in
        // the map. The id list still holds both ids, but only the later object is updated.
        Map<String, ForwardingDomainDO> idFdMap = new HashMap<>(fdList.size());
        List<String> fdIDList = new ArrayList<>(fdList.size());
        for (ForwardingDomainDO fd : fdList) {
            fdIDList.add(fd.getId());
            idFdMap.put(fd.getId(), fd);
        }
        // An empty input list skips the remote query entirely and only logs a warning.
        if (CollectionUtils.isNotEmpty(fdIDList)) {
            LOGGER.info("buildNCDOfFD fdIDList: {}", fdIDList.toString());
            List<QueryRelationResponse> rsp = super.queryRelationsByTarget(NCD_FD, fdIDList);
            for (QueryRelationResponse relationRsp : rsp) {
                String fdId = relationRsp.getTargetInstanceId();
                String ncdId = relationRsp.getSourceInstanceId();
                // Relations whose target id was not in the input are logged and skipped instead of
                // failing the whole batch.
                if (idFdMap.containsKey(fdId)) {
                    ForwardingDomainDO fd = idFdMap.get(fdId);
                    // The NCD id is set before the lookup, so when the NCD record is not found the
                    // FD keeps the id but its name is left unchanged.
                    fd.setNetworkContrllDomainID(ncdId);
                    // One proxy call per matching relation: ten FDs each linked to an NCD cost ten
                    // separate lookups, even when they all point to the same NCD.
                    NCDNceDO ncdDo = queryNcdById(ncdId, recyclebin);
                    if (null != ncdDo) {
                        String ncdName = ncdDo.getName();
                        fd.setNetworkContrllDomainName(ncdName);
                    }
                } else {
                    LOGGER.error("query NCD to Fd relation error for response is error."
                            + "Cannot find the FD id[{}],relation is {}", fdId, relationRsp.toString());
                }
            }
        } else {
            LOGGER.warn("Input empty fdlist.");
        }
    }
}
