/*
 * Handles the "NeHasLtps" relation between network elements and logical termination points. The
 * two builder methods turn LTPs into source-only filters keyed by each LTP's parent NE id.
 * queryNEIdByLtp queries by LTP target and writes the source NE id into each LTP's meID.
 * queryLtpIdsByNe lists the LTP targets of a single NE.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class NeHasLtpsRelationBusiness extends RelationAbstractBusiness {

    /**
     * NE to LTP Relation
     */
    public static final String NE_LTP = "NeHasLtps";

    private static final Logger LOGGER = LoggerFactory.getLogger(NeHasLtpsRelationBusiness.class);

    /**
     * {@inheritDoc}
     *
     * @return Relation type.
     */
    @Override
    protected String getRelationType() {
        return NE_LTP;
    }

    /**
     * Get NE and LTP relation list.
     *
     * @param ltpList ltpList
     * @return Rel list
     */
    public List<ObjectRelationParam> buildNERelationParam(List<LogicalTerminationPointDO> ltpList) {
        // LTPs with a null or empty meID are skipped, so the result can be shorter than the input.
        // Duplicates are not removed: three LTPs on one NE yield three identical filters.
        List<ObjectRelationParam> relationParam = new ArrayList<>(ltpList.size());
        for (LogicalTerminationPointDO ltp : ltpList) {
            if (StringUtils.isNotEmpty(ltp.getMeID())) {
                relationParam.add(new ObjectRelationParam(ltp.getMeID(), null, getRelationType()));
            }
        }
        return relationParam;
    }

    /**
     * Get NE and LTP relation list.
     *
     * @param ltpList ltpList
     * @return Rel list
     */
    public List<ObjectRelationParam> buildNELtpRelationParam(List<FixedNetworkLTPDO> ltpList) {
        // Same filtering as buildNERelationParam, but the NE id comes from refParentNE on
        // FixedNetworkLTPDO objects.
        List<ObjectRelationParam> relationParam = new ArrayList<>(ltpList.size());
        for (FixedNetworkLTPDO ltp : ltpList) {
            if (StringUtils.isNotEmpty(ltp.getRefParentNE())) {
                relationParam.add(new ObjectRelationParam(ltp.getRefParentNE(), null, getRelationType()));
            }
        }
        return relationParam;
    }

    /**
     * query NE to LTP relation and put NE id into LTP.
     *
     * @param ltpList ltpList
     * @return LTP list.
     * @throws ServiceException query relation error.
     */
    public Collection<LogicalTerminationPointDO> queryNEIdByLtp(List<LogicalTerminationPointDO> ltpList)
            throws ServiceException {
        // Keyed by LTP id. Duplicate ids collapse to the last object, and the returned values
        // follow HashMap order rather than input order.
        Map<String, LogicalTerminationPointDO> idLtpMap = new HashMap<>(ltpList.size());
        List<String> ltpIDList = new ArrayList<>(ltpList.size());
        for (LogicalTerminationPointDO ltp : ltpList) {
            ltpIDList.add(ltp.getId());
            idLtpMap.put(ltp.getId(), ltp);
        }
        if (CollectionUtils.isNotEmpty(ltpList)) {
            List<QueryRelationResponse> rsp = super.queryRelationsByTarget(NE_LTP, ltpIDList);
            for (QueryRelationResponse relationRsp : rsp) {
                String ltpId = relationRsp.getTargetInstanceId();
                String neId = relationRsp.getSourceInstanceId();
                if (idLtpMap.containsKey(ltpId)) {
                    // Any existing meID is overwritten. If several relations target the same LTP,
                    // the last one in the response wins.
                    idLtpMap.get(ltpId).setMeID(neId);
                } else {
                    // Unmatched relations are logged as three separate error lines and skipped.
                    LOGGER.error("query NE to LTP relation error for reponse is error.");
                    LOGGER.error("Cannot find the ltp id[{}]", ltpId);
                    LOGGER.error(relationRsp.toString());
                }
            }
        }
        // Returns the map's values view, so the caller gets every input LTP, including those with
        // no relation, whose meID stays unchanged.
        return idLtpMap.values();
    }

    /**
     * Query ltp ids by ne.
     *
     * @param neId ne identifier
     * @return ltp ids
     * @throws ServiceException failed to query relations
     */
    public List<String> queryLtpIdsByNe(String neId) throws ServiceException {
        List<QueryRelationResponse> rsp = super.queryRelationsBySource(NE_LTP, neId);
        // Both a null and an empty response become a new empty list, so callers never receive
        // null.
        if (CollectionUtils.isEmpty(rsp)) {
            return new ArrayList<>();
        }

        List<String> ltpIdList = new ArrayList<>(rsp.size());
        for (QueryRelationResponse relationRsp : rsp) {
            String ltpId = relationRsp.getTargetInstanceId();
            ltpIdList.add(ltpId);
        }
        return ltpIdList;

    }
}
