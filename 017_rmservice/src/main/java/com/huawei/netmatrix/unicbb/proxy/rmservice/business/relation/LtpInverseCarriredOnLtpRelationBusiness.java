/*
 * Manages LTP relations of type LtpInverseCarriedOnLtps, the same type string
 * LtpCarriedOnLtpRelationBusiness uses, including relations that carry a role attribute for
 * virtual aggregation masters and slaves. The buildParam overloads only build parameter lists,
 * while addVtpRelations, addRelations and deleteRelation write to the relation store.
 * updateLTPToLTPRelation syncs the child lists of LAG and MC-LAG TPs, loading stored children
 * through queryChildLtpId. That query leaves out role-tagged relations, which keeps them apart
 * from plain parent-child links. setLTPExtAttr turns a role-tagged relation back into extended
 * attributes on an LTP.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation;

import com.google.common.base.Splitter;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.model.ExtAttrVirtualAggTP;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.model.LtpUniRole;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RelationCreateParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.eclipse.jetty.util.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class LtpInverseCarriredOnLtpRelationBusiness extends RelationAbstractBusiness {
	/**
	 * Ltp and Ltp Relationship Type Constants
	 */
	public static final String INVERSE_LTP_LTP = "LtpInverseCarriedOnLtps";
	private static final Logger LOGGER = LoggerFactory.getLogger(LtpInverseCarriredOnLtpRelationBusiness.class);

	@Override
	protected String getRelationType() {
		return INVERSE_LTP_LTP;
	}

	/**
	 * According to the ID found in the forward direction
	 *
	 * @param sourceInstanceId Source object ID
	 * @return List of Rs query relationships
	 * @throws ServiceException Abnormal
	 */
	public List<QueryRelationResponse> queryRelationsBySource(List<String> sourceInstanceId) throws ServiceException {
		// Fixes the relation type so callers pass only the source IDs.
		return super.queryRelationsBySource(INVERSE_LTP_LTP, sourceInstanceId);
	}

	/**
	 * according to TargetId Direction Query
	 *
	 * @param targetInstanceId Target object ID
	 * @return List of established relationships of Rs query object
	 * @throws ServiceException Abnormal
	 */
	public List<QueryRelationResponse> queryRelationsByTarget(List<String> targetInstanceId) throws ServiceException {
		// Fixes the relation type so callers pass only the target IDs.
		return super.queryRelationsByTarget(INVERSE_LTP_LTP, targetInstanceId);
	}

	/**
	 * Relationship parameters constructing QMA requests
	 *
	 * @param sourceID   Source parameters
	 * @param extAttrMap Contains the ID of the extended properties alignment address
	 * @return Constructed relational parameter table
	 */
	public List<ObjectRelationParam> buildParam(String sourceID, Map<String, String> extAttrMap) {
		// A missing key gives no relations of that role. For example, "a, b" gives ["a", "b"]. An
		// empty value still gives one entry "", because empty strings are not omitted.
		String masterObjectsStr = extAttrMap.get("masterObjects");
		List<String> masterLTPIDs = null == masterObjectsStr ? new ArrayList<String>()
			: Splitter.on(",").trimResults().splitToList(masterObjectsStr);

		String slaveObjectsStr = extAttrMap.get("slaveObjects");
		List<String> slaveLTPIDs = null == slaveObjectsStr ? new ArrayList<String>()
			: Splitter.on(",").trimResults().splitToList(slaveObjectsStr);
		// Masters are listed first, then slaves, and each parameter gets its own role map. The
		// role holds the common name of VIRTUALMASTER or VIRTUALSLAVE, which setLTPExtAttr and
		// queryChildLtpId read back. For example, masterObjects "a" with slaveObjects "b, c" gives
		// three parameters: a as master, then b and c as slaves.
		List<ObjectRelationParam> relationParam = new ArrayList<>(masterLTPIDs.size() + slaveLTPIDs.size());

		for (String masterID : masterLTPIDs) {
			ObjectRelationParam param = new ObjectRelationParam(sourceID, masterID, getRelationType());
			Map<String, Object> roleMap = new HashMap<>();
			roleMap.put("role", LtpUniRole.VIRTUALMASTER.getCommonName());
			param.setAttr(roleMap);
			relationParam.add(param);
		}

		for (String slaveID : slaveLTPIDs) {
			ObjectRelationParam param = new ObjectRelationParam(sourceID, slaveID, getRelationType());
			Map<String, Object> roleMap = new HashMap<>();
			roleMap.put("role", LtpUniRole.VIRTUALSLAVE.getCommonName());
			param.setAttr(roleMap);
			relationParam.add(param);
		}

		return relationParam;
	}

	/**
	 * Builds plain parent-to-child parameters with no role attribute, one per child ID in list
	 * order; nothing is sent to the store.
	 */
	public List<ObjectRelationParam> buildParam(String id, List<String> logicalTerminationPointID) {
		List<ObjectRelationParam> relationParam = new ArrayList<>(logicalTerminationPointID.size());
		for (String cid : logicalTerminationPointID) {
			relationParam.add(new ObjectRelationParam(id, cid, getRelationType()));
		}

		return relationParam;
	}

	/**
	 * Writes one relation per virtual aggregation member, copying the member's role as given, and
	 * sends them all in one batch.
	 */
	public void addVtpRelations(String sourceID, List<ExtAttrVirtualAggTP> extAttrList) throws ServiceException {
		List<ObjectRelationParam> relationParam = new ArrayList<>(extAttrList.size());
		for (ExtAttrVirtualAggTP aggtp : extAttrList) {
			ObjectRelationParam param = new ObjectRelationParam(sourceID, aggtp.getTpID(), getRelationType());
			Map<String, Object> roleMap = new HashMap<>();
			roleMap.put("role", aggtp.getRole());
			param.setAttr(roleMap);
			relationParam.add(param);
		}

		super.addRelations(relationParam);
	}

	/**
	 * Writes role-less relations from one source to every target in a single batch; an empty
	 * target list still reaches the inherited addRelations.
	 */
	public void addRelations(String sourceID, List<String> targetList) throws ServiceException {
		List<ObjectRelationParam> relationParam = new ArrayList<>(targetList.size());
		for (String targetId : targetList) {
			ObjectRelationParam param = new ObjectRelationParam(sourceID, targetId, getRelationType());

			relationParam.add(param);
		}

		super.addRelations(relationParam);
	}

	/**
	 * Finds the stored relations from this source to the listed targets and deletes them by
	 * relation ID; when none match, it only logs a warning.
	 */
	public void deleteRelation(String sourceLTPID, List<String> targetList) throws ServiceException {
		List<QueryRelationResponse> relationRsp = super.queryRelationsBySource(INVERSE_LTP_LTP, sourceLTPID, targetList);

		if (CollectionUtils.isNotEmpty(relationRsp)) {
			List<String> allRelationIDList = new ArrayList<>(relationRsp.size());

			for (QueryRelationResponse rsp : relationRsp) {
				allRelationIDList.add(rsp.getRelationId());
			}

			super.deleteRelations(allRelationIDList);
		}
		else {
			LOGGER.warn("Cannot find relation for LTP[{}] targetList={}", sourceLTPID, targetList.toString());
		}
	}

	/**
	 * The role is matched case-insensitively. A master role calls buidExtAttr with true and a
	 * slave role with false, each with the relation's target ID. A missing attribute map, a
	 * missing role or any other role leaves the LTP unchanged.
	 */
	public void setLTPExtAttr(LogicalTerminationPointDO ltp, QueryRelationResponse relation) throws ServiceException {
		Map<String, Object> attr = relation.getAttr();
		if (attr != null && attr.containsKey("role")) {
			String roleStr = (String) attr.get("role");

			if (LtpUniRole.VIRTUALMASTER.getCommonName().equalsIgnoreCase(roleStr)) {
				ltp.buidExtAttr(true, relation.getTargetInstanceId());
			}
			else if (LtpUniRole.VIRTUALSLAVE.getCommonName().equalsIgnoreCase(roleStr)) {
				ltp.buidExtAttr(false, relation.getTargetInstanceId());
			}
		}
	}

	public void updateLTPToLTPRelation(List<LogicalTerminationPointDO> ltps) throws ServiceException {
		// Requested address information
		Map<String, LogicalTerminationPointDO> requestMap = new HashMap<>();
		List<LogicalTerminationPointDO> ltpList = new ArrayList<>(ltps.size());

		for (LogicalTerminationPointDO ltp : ltps) {
			// Only LAG and MC-LAG TPs take part here, the reverse of the filter in
			// LtpCarriedOnLtpRelationBusiness. A TP whose child list is null is skipped, while an
			// empty list is kept.
			if (!ltp.isLagTP() && !ltp.isMCLagTP()) {
				continue;
			}

			if (null == ltp.getLogicalTerminationPointID()) {
				continue;
			}

			requestMap.put(ltp.getId(), ltp);
			// Placeholder objects that carry only the ID keep queryChildLtpId from appending
			// stored children to the request objects' lists.
			LogicalTerminationPointDO temp = new LogicalTerminationPointDO();
			temp.setId(ltp.getId());
			ltpList.add(temp);
		}
		Collection<LogicalTerminationPointDO> dbList = queryChildLtpId(ltpList);

		Map<String, List<String>> toAddMap = new HashMap<>();
		Map<String, List<String>> toDelMap = new HashMap<>();
		fullfillMaps(requestMap, dbList, toAddMap, toDelMap);

		// Deletions for every parent finish before any addition starts; each parent costs one
		// query and one delete call, then one add call.
		for (Map.Entry<String, List<String>> entry : toDelMap.entrySet()) {
			deleteRelation(entry.getKey(), entry.getValue());
		}

		for (Map.Entry<String, List<String>> entry : toAddMap.entrySet()) {
			addRelations(entry.getKey(), entry.getValue());
		}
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
        Map<String, LogicalTerminationPointDO> idLtpMap =  new HashMap<>(ltpList.size());
        List<String> ltpIDList = new ArrayList<>(ltpList.size());
        for (LogicalTerminationPointDO ltp : ltpList) {
            ltpIDList.add(ltp.getId());
            idLtpMap.put(ltp.getId(), ltp);
        }

        if (CollectionUtils.isNotEmpty(ltpIDList)) {
            List<QueryRelationResponse> rsp = super.queryRelationsBySource(INVERSE_LTP_LTP, ltpIDList);

            for (QueryRelationResponse relationRsp : rsp) {
                Map<String, Object> attr = relationRsp.getAttr();
                // Relations tagged with the virtual master or slave role are skipped, so only
                // plain parent-child links count as stored children and the update never deletes
                // role-tagged ones. This test uses case-sensitive equals, unlike setLTPExtAttr.
                if(attr != null && (LtpUniRole.VIRTUALMASTER.getCommonName().equals(attr.get("role"))
					|| LtpUniRole.VIRTUALSLAVE.getCommonName().equals(attr.get("role")))){
					continue;
                }

                String ltpId = relationRsp.getSourceInstanceId();
                String childLtpId = relationRsp.getTargetInstanceId();

                // The child is attached to its source object, creating the list on first use; a
                // source that was not requested is logged and dropped.
                if (idLtpMap.containsKey(ltpId)) {
                    LogicalTerminationPointDO ltp = idLtpMap.get(ltpId);
                    if (ltp.getLogicalTerminationPointID() == null) {
                        ltp.setLogicalTerminationPointID(new ArrayList<>());
                    }
                    ltp.getLogicalTerminationPointID().add(childLtpId);
                } else {
                    LOGGER.error(
						"query NE to LTP relation is error.Cannot find the ltp id[{}],relation is {}",
						ltpId,
						relationRsp.toString());
                }

            }

        }

        // Returns the map's value view, holding the caller's own objects with the found children
        // appended.
        return idLtpMap.values();

    }
    
    /**
     * Network element information updated to all LTP sub-components
     *
     * @param ids LTP IDs
     * @param notifyInfo Updated information
     * @throws ServiceException Network element information
     */
    public void updateRelation(List<String> ids, Map<String,String> notifyInfo) throws ServiceException {
        // Uses the same move-to-new-parent logic as LtpCarriedOnLtpRelationBusiness, except that
        // role-tagged relations are kept. For example, with notifyInfo {c1: p9}, a plain p1→c1
        // link is deleted, a master-role v1→c1 link stays, and p9→c1 is added. A null or empty ID
        // list does nothing.
        if(CollectionUtils.isEmpty(ids)) {
            return;
        }

        List<RelationCreateParam> addList = new ArrayList<>();
        List<String> delList = new ArrayList<>();
        List<QueryRelationResponse> rsp = queryRelationsByTarget(INVERSE_LTP_LTP, ids);
		for (QueryRelationResponse relationRsp : rsp) {
			String parentLtpId = notifyInfo.get(relationRsp.getTargetInstanceId());
			if (null == parentLtpId || !StringUtil.isNotBlank(parentLtpId)) {
				continue;
			}
			Map<String, Object> attr = relationRsp.getAttr();
			if (attr != null && (LtpUniRole.VIRTUALMASTER.getCommonName().equals(attr.get("role"))
				|| LtpUniRole.VIRTUALSLAVE.getCommonName().equals(attr.get("role")))) {
				continue;
			}
			delList.add(relationRsp.getRelationId());
        }

        // New relations carry no role attribute and are created only for children whose new parent
        // ID is non-blank.
        for(String id : ids) {
            String parentLtpId = notifyInfo.get(id);
            if(StringUtil.isNotBlank(parentLtpId)) {
                addList.add(new RelationCreateParam(parentLtpId, id, INVERSE_LTP_LTP));
            }
        }

        // Old relations are deleted before the new ones are added through the static RSSProxy
        // call.
        deleteRelations(delList);
        RSSProxy.addRelations(addList);
    }

}
