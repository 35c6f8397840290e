/*
 * Maintains the "NCDHasNEs" relation between network control domains and network elements. Two
 * builder methods produce ObjectRelationParam filters that fill only one end, either the NE target
 * or the NCD source, and leave the other end null. queryNEIdByNCD queries by NCD source and
 * appends each related NE id to the matching NCD's managementElementIDs list. createRelations and
 * deleteRelations add and remove relation records for one NCD through the base-class helpers.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.NetworkControlDomainDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class NCDHasNEsRelationBusiness extends RelationAbstractBusiness {

    /**
     * NCD to NE Relation
     */
    public static final String NCD_NE = "NCDHasNEs";

    private static final Logger LOGGER = LoggerFactory.getLogger(NCDHasNEsRelationBusiness.class);

    @Override
    public String getRelationType() {
        return NCD_NE;
    }

    /**
     * Get NCD and NE relation list.
     *
     * @param meIDList NE id list
     * @return Rel list
     */
    public List<ObjectRelationParam> buildToNERelationParam(List<String> meIDList) {
        // Each NE id becomes a filter with a null source and that NE as target, so the result has
        // exactly as many entries as the input.
        List<ObjectRelationParam> relationParam = new ArrayList<>(meIDList.size());
        for (String meID : meIDList) {
            relationParam.add(new ObjectRelationParam(null, meID, getRelationType()));
        }
        return relationParam;
    }

    /**
     * Get NCD and NE relation list.
     *
     * @param ncdId ncd id
     * @return Rel list
     */
    public List<ObjectRelationParam> buildNcdNERelationParam(String ncdId) {
        // A null or empty id returns an empty list instead of a filter whose source and target
        // would both be null.
        if (StringUtils.isEmpty(ncdId)) {
            return new ArrayList<>();
        }
        List<ObjectRelationParam> relationParam = new ArrayList<>();
        relationParam.add(new ObjectRelationParam(ncdId, null, getRelationType()));
        return relationParam;
    }

    /**
     * query NE to NCD relation and put NE id into NCD.
     *
     * @param ncdList ncdList
     * @return NCD list.
     * @throws ServiceException query relation error.
     */
    public List<NetworkControlDomainDO> queryNEIdByNCD(List<NetworkControlDomainDO> ncdList) throws ServiceException {
        // Input NCDs are indexed by id. If two share an id, the later object replaces the earlier
        // and receives all of that id's NE ids.
        Map<String, NetworkControlDomainDO> idNcdMap = new HashMap<>(ncdList.size());
        List<String> ncdIDList = new ArrayList<>(ncdList.size());
        for (NetworkControlDomainDO ncd : ncdList) {
            ncdIDList.add(ncd.getId());
            idNcdMap.put(ncd.getId(), ncd);
        }
        // Checking ncdList is the same as checking ncdIDList here, because the loop above adds one
        // id for each NCD.
        if (CollectionUtils.isNotEmpty(ncdList)) {
            List<QueryRelationResponse> rsp = super.queryRelationsBySource(NCD_NE, ncdIDList);
            for (QueryRelationResponse relationRsp : rsp) {
                String neId = relationRsp.getTargetInstanceId();
                String ncdId = relationRsp.getSourceInstanceId();
                if (idNcdMap.containsKey(ncdId)) {
                    NetworkControlDomainDO ncd = idNcdMap.get(ncdId);
                    // A null list is replaced before appending. An existing list is appended to
                    // rather than cleared, so running this twice on the same objects duplicates
                    // the NE ids.
                    List<String> neIDs = ncd.getManagementElementIDs();
                    if (neIDs == null) {
                        ncd.setManagementElementIDs(new ArrayList<>());
                    }
                    ncd.getManagementElementIDs().add(neId);
                } else {
                    LOGGER.error("query NCD to NE relation  is error."
                            + "Cannot find the NCD id[{}], relation is {}", ncdId, relationRsp.toString());
                }
            }
        } else {
            LOGGER.warn("Input empty ncdlist.");
        }
        // The result is rebuilt in input id order from the map. Input [A, B, A2], where A2 has A's
        // id, gives [A2, B, A2].
        List<NetworkControlDomainDO> ncdSuperList = new ArrayList<>();
        for (String ncdID : ncdIDList) {
            if (idNcdMap.containsKey(ncdID)) {
                ncdSuperList.add(idNcdMap.get(ncdID));
            }
        }
        return ncdSuperList;
    }

    /**
     * Delete NCD Relation.
     *
     * @param id           ncd id
     * @param oldNcdNEIDList old NE list which are need delete relation.
     * @throws ServiceException query relation error.
     */
    public void deleteRelations(String id, List<String> oldNcdNEIDList) throws ServiceException {
        // A null or empty NE list returns before any remote query.
        if (CollectionUtils.isEmpty(oldNcdNEIDList)) {
            return;
        }
        // The query is limited to relations from this NCD to the listed NEs. Their relation ids
        // are then deleted in a single batch call.
        List<QueryRelationResponse> relationRsp = super.queryRelationsBySource(NCD_NE, id, oldNcdNEIDList);
        if (CollectionUtils.isNotEmpty(relationRsp)) {
            List<String> allRelationIDList = new ArrayList<>(relationRsp.size());
            for (QueryRelationResponse rsp : relationRsp) {
                allRelationIDList.add(rsp.getRelationId());
            }
            super.deleteRelations(allRelationIDList);
        } else {
            LOGGER.warn("Cannot find relation for NCD[{}] with NE={}", id, oldNcdNEIDList.toString());
        }
    }

    /**
     * Create ncd ne relation.
     *
     * @param id           ncd id
     * @param newNcdNEIDList add NE id list
     * @throws ServiceException Add relation error
     */
    public void createRelations(String id, List<String> newNcdNEIDList) throws ServiceException {
        // Each pair is (NCD id, NE id), matching the source-to-target direction of this relation.
        // There is no empty check, so an empty list still reaches createRelations.
        List<Pair<String, String>> pairs = new ArrayList<>(newNcdNEIDList.size());
        for (String neid : newNcdNEIDList) {
            pairs.add(new MutablePair<>(id, neid));
        }
        super.createRelations(pairs);
    }
}
