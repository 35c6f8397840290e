/*
 * Keeps the parent-to-child LTP relations in the relation store in line with the child ID lists
 * carried on LogicalTerminationPointDO objects. updateLTPToLTPRelation filters the request and
 * loads stored children through queryChildLtpId. It then lets the inherited fullfillMaps fill an
 * add map and a delete map, and deletes before adding. queryChildLtpId and queryParentLtpId read
 * relations by source or by target and write the results back into the objects they receive, so
 * callers get their own objects back, changed. updateRelation moves children to new parents named
 * in a notification map.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation;

import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RelationCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.RelationCreateResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.eclipse.jetty.util.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * The relation type string is the same one LtpInverseCarriredOnLtpRelationBusiness uses, so both
 * classes read and write the same stored relations.
 */
@Component
public class LtpCarriedOnLtpRelationBusiness extends RelationAbstractBusiness {
    /**
     * Ltp to Ltp relationship type
     */
    public static final String LTP_LTP = "LtpInverseCarriedOnLtps";
	private static final Logger LOGGER = LoggerFactory.getLogger(LtpCarriedOnLtpRelationBusiness.class);

    @Override
    protected String getRelationType() {
        return LTP_LTP;
    }

    /**
     * Flattens the parent-to-children map into one (parent, child) pair per child and creates them
     * in a single batch; for example {p1: [c1, c2]} gives (p1, c1) and (p1, c2). An empty map
     * makes no remote call, and the response is only logged.
     */
    private void addLTPToLTPRelation(Map<String, List<String>> toAddMap) throws ServiceException {
        List<Pair<String, String>> relationIDPair = Lists.newArrayList();

        for (Map.Entry<String, List<String>> entry : toAddMap.entrySet()) {
            for (String subIFId : entry.getValue()) {
                relationIDPair.add(new MutablePair<>(entry.getKey(), subIFId));
            }
        }

        if (!relationIDPair.isEmpty()) {
            RelationCreateResponse rsp = super.createRelations(relationIDPair);
			if (Objects.isNull(rsp)) {
				LOGGER.info("rsp is null");
			} else {
				LOGGER.info(rsp.toString());
			}
        }
    }

    /**
     * Update Ltp to Ltp Relation Table
     *
     * @param ltps Address List
     */
    public void updateLTPToLTPRelation(List<LogicalTerminationPointDO> ltps) throws ServiceException {
        // Requested address information
        Map<String, LogicalTerminationPointDO> requestMap = new HashMap<>();
        // Stored children are queried on fresh objects that carry only the ID, because
        // queryChildLtpId appends to the lists of the objects it is given; querying the request
        // objects would mix stored children into the requested lists.
        List<LogicalTerminationPointDO> ltpList = new ArrayList<>(ltps.size());

        for (LogicalTerminationPointDO ltp : ltps) {
            // LAG, MC-LAG and virtual aggregation TPs are left out, and so is a TP whose child
            // list is null; a TP with an empty list is kept and still reaches the comparison.
            if (ltp.isLagTP() || ltp.isMCLagTP() || ltp.isVirtualAggTP() || null == ltp.getLogicalTerminationPointID()) {
                continue;
            }
            
            // A repeated ID keeps the last request object in requestMap but adds a second
            // placeholder to ltpList.
            requestMap.put(ltp.getId(), ltp);
            LogicalTerminationPointDO temp = new LogicalTerminationPointDO();
            temp.setId(ltp.getId());
            ltpList.add(temp);
        }
        
        Map<String, List<String>> toAddMap = new HashMap<>();
        Map<String, List<String>> toDelMap = new HashMap<>();

        Collection<LogicalTerminationPointDO> dbList = queryChildLtpId(ltpList);
        fullfillMaps(requestMap, dbList, toAddMap, toDelMap);

        // All deletions run before any addition, and an exception in the delete step stops the
        // additions.
        deleteLTPToLTPRelation(toDelMap);
        addLTPToLTPRelation(toAddMap);
    }

    /**
     * For each parent, looks up the stored relations from that parent to the listed children and
     * deletes them by relation ID; a child with no stored relation adds nothing to the delete
     * list.
     */
    private void deleteLTPToLTPRelation(Map<String, List<String>> toDelMap) throws ServiceException {
        for (Map.Entry<String, List<String>> entry : toDelMap.entrySet()) {
            List<QueryRelationResponse> relations =
                super.queryRelationsBySource(LTP_LTP, entry.getKey(), entry.getValue());

            List<String> relationIDs = new ArrayList<>(relations.size());
            for (QueryRelationResponse relationRsp : relations) {
                relationIDs.add(relationRsp.getRelationId());
            }
            super.deleteRelations(relationIDs);
        }
    }

    /**
     * Build the relationship parameters between Ltp and its sub-interfaces
     *
     * @param ltpList List of address IDs of the parent object
     * @return List<ObjectRelationParam> the relationship between ltp and ltp
     * @throws ServiceException Service exception
     */
    public List<ObjectRelationParam> buildLTPToLTPRelation(List<LogicalTerminationPointDO> ltpList)
        throws ServiceException {
        // Builds one parameter per child ID, with a null source and this class's relation type. A
        // TP with a null child list adds nothing, and the capacity is only a starting size because
        // one TP can yield several entries.
        List<ObjectRelationParam> relationParam = new ArrayList<>(ltpList.size());
        for (LogicalTerminationPointDO ltp : ltpList) {
            List<String> subIFIDList = ltp.getLogicalTerminationPointID();
            if (subIFIDList != null) {
                for (String subIFId : subIFIDList) {
                    relationParam.add(new ObjectRelationParam(null, subIFId, getRelationType()));
                }
            }
        }
        return relationParam;
    }

    /**
     * Inquire subinterface ID based on list of address IDs of parent
     *
     * @param ltpList List of address IDs on the parent side
     * @return List of sub-interface IDs
     * @throws ServiceException Service exception
     */
    public Collection<LogicalTerminationPointDO> queryChildLtpId(List<LogicalTerminationPointDO> ltpList)
        throws ServiceException {
        // Indexes the caller's objects by ID so each relation found can be attached to its source
        // object; with duplicate IDs the map keeps the last object while the ID list still holds
        // every repeat.
        Map<String, LogicalTerminationPointDO> idLtpMap =  new HashMap<>(ltpList.size());
        List<String> ltpIDList = new ArrayList<>(ltpList.size());
        for (LogicalTerminationPointDO ltp : ltpList) {
            ltpIDList.add(ltp.getId());
            idLtpMap.put(ltp.getId(), ltp);
        }

        // An empty input skips the remote query and returns an empty collection.
        if (CollectionUtils.isNotEmpty(ltpIDList)) {
            List<QueryRelationResponse> rsp = super.queryRelationsBySource(LTP_LTP, ltpIDList);

            for (QueryRelationResponse relationRsp : rsp) {
                String ltpId = relationRsp.getSourceInstanceId();
                String childLtpId = relationRsp.getTargetInstanceId();
                if (idLtpMap.containsKey(ltpId)) {
                    handleLtp(idLtpMap, ltpId, childLtpId);
                } else {
                    // A relation whose source is not among the requested IDs is logged and
                    // dropped.
                    LOGGER.error("query NE to LTP relation error for reponse is error." + "Cannot find the ltp id[ {} ] {}", ltpId, relationRsp.toString());
                }
            }

        }

        // Returns the map's value view, which holds the same objects the caller passed in with
        // child IDs appended.
        return idLtpMap.values();

    }

    /**
     * Creates the child list on first use and then appends, so children already on the object are
     * kept, not replaced.
     */
    private void handleLtp(Map<String, LogicalTerminationPointDO> idLtpMap, String ltpId, String childLtpId) {
        LogicalTerminationPointDO ltp = idLtpMap.get(ltpId);
        if (ltp.getLogicalTerminationPointID() == null) {
            ltp.setLogicalTerminationPointID(new ArrayList<>());
        }
        ltp.getLogicalTerminationPointID().add(childLtpId);
    }

    
    /**
     * Query parentID based on ChildId
     *
     * @param ltpList List of child tp from rs
     * @return Child LTP list with parentID set
     * @throws ServiceException Service exception
     */
    public Collection<LogicalTerminationPointDO> queryParentLtpId(
            List<LogicalTerminationPointDO> ltpList) throws ServiceException {
            // Indexes the child objects by ID; relations are looked up by target, so the source of
            // each relation is a parent of one of these children.
            Map<String, LogicalTerminationPointDO> idLtpMap =  new HashMap<>(ltpList.size());
            List<String> ltpIDList = new ArrayList<>(ltpList.size());
            for (LogicalTerminationPointDO ltp : ltpList) {
                ltpIDList.add(ltp.getId());
                idLtpMap.put(ltp.getId(), ltp);
            }

            if (CollectionUtils.isNotEmpty(ltpIDList)) {
                List<QueryRelationResponse> rsp = super.queryRelationsByTarget(LTP_LTP, ltpIDList);
                
                for (QueryRelationResponse relationRsp : rsp) {
                    String ltpId = relationRsp.getSourceInstanceId();
                    String childLtpId = relationRsp.getTargetInstanceId();

                    if (idLtpMap.containsKey(childLtpId)) {
                        LogicalTerminationPointDO ltp = idLtpMap.get(childLtpId);
                        if (ltp.getLogicalTerminationPointID() == null) {
                            ltp.setLogicalTerminationPointID(new ArrayList<>());
                        }
                        // The parent is appended to the same list field that holds children
                        // elsewhere, and parentLtpID is overwritten for each relation; with
                        // relations from p1 and then p2, the list becomes [p1, p2] and parentLtpID
                        // ends as p2.
                        ltp.getLogicalTerminationPointID().add(ltpId);
                        ltp.setParentLtpID(ltpId);
    				} else {
    				     LOGGER.error("query NE to LTP relation error for reponse is error." + "Cannot find the ltp id[ {} ] {}", ltpId, relationRsp.toString());
                }

            }
            
        }

        return idLtpMap.values();

    }
    
    /**
     * The network element information is updated to all LTP sub components.
     *
     * @param ids LTP IDs
     * @param notifyInfo Updated information
     * @throws ServiceException Network element information
     */
    public void updateRelation(List<String> ids, Map<String,String> notifyInfo) throws ServiceException {
        // ids are child LTP IDs and notifyInfo maps a child ID to its new parent ID; a null or
        // empty ID list does nothing.
        if(CollectionUtils.isEmpty(ids)) {
            return;
        }
        
        List<RelationCreateParam> addList = new ArrayList<>();
        List<String> delList = new ArrayList<>();
        // Every stored relation that points at a child with a non-blank new parent is marked for
        // deletion, whatever its current parent is; children with no new parent keep their
        // relations.
        List<QueryRelationResponse> rsp = queryRelationsByTarget(LTP_LTP,ids);
        for(QueryRelationResponse relationRsp : rsp) {
            String parentLtpId = notifyInfo.get(relationRsp.getTargetInstanceId());
            if(null == parentLtpId || !StringUtil.isNotBlank(parentLtpId)) {
                continue;
            }
            delList.add(relationRsp.getRelationId());
        }
        
        // For ids [c1, c2] and notifyInfo {c1: p9}, an existing p1→c1 relation is deleted and
        // p9→c1 is created, while c2 is left as it is.
        for(String id : ids) {
            String parentLtpId = notifyInfo.get(id);
            if(StringUtil.isNotBlank(parentLtpId)) {
                addList.add(new RelationCreateParam(parentLtpId, id, LTP_LTP));
            }
        }
        
        // Old relations are deleted before the new ones are added through the static RSSProxy
        // call.
        deleteRelations(delList);
        RSSProxy.addRelations(addList);
    }
    
}
