/*
 * Shared helpers for managed-element business classes: converting ManagedElementDO request models
 * to and from MENceDO records, and building or loading relation records through RSSProxy.
 * buildRelation reads each MERelationType field of an element by reflection and turns its IDs into
 * ObjectRelationParam entries. loadRelation gathers the distinct resource IDs of MENceDO records
 * and queries the relation service in batches of 40 IDs. It groups the returned rows by
 * target_Instance_Id and stores each group as JSON on the field named by the relation type. The
 * class holds no instance state, so its helpers can be called in any order.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model.MERelationType;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.reflect.ReflectionUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class SuperMESuperBusiness {
    protected static final String RES_NE = "FixedNetworkElement";
    protected static final String TRANSLATE_MODEL_FAIL = "Translate model fail.";

    protected static final String REL_SITE_NE =
        MERelationType.SITE_NE.getRelationName();
    protected static final String REL_AREA_NE =
        MERelationType.AREA_NE.getRelationName();
    protected static final String REL_POP_NE =
        MERelationType.POP_NE.getRelationName();
    protected static final String REL_NCD_NE =
        MERelationType.NCD_NE.getRelationName();
    protected static final String REL_FD_NE =
        MERelationType.FD_NE.getRelationName();
    
    protected static final String RES_AREA = "AccessArea";
    protected static final String RES_NCD = "NetworkControllDomain";
    protected static final String RES_FD = "ForwardingDomain";
    protected static final String RES_POP = "InternetPointOfPresence";
    
    /**
     * Number of element IDs sent in one relation query by queryRelations; the ID list is split
     * into chunks of this size.
     */
    protected static final int SIZE_40 = 40;
    
    /**
     * Only the first controller ID is used, parsed as a long, so a non-numeric value throws
     * NumberFormatException; a null or empty controller list leaves the owner ID unchanged.
     */
    protected void initCtrlID(ManagedElementDO superModel, MENceDO nceModel) {
        if (!CollectionUtils.isEmpty(superModel.getControllerID())) {
            nceModel.setOwnerId(Long.parseLong(superModel.getControllerID().get(0)));
        }
    }
    
    /**
     * Walks every MERelationType and reads the field named by getSuperName; null or empty-string
     * values are skipped. For example, a site field holding ["s1","s2"] yields two params carrying
     * the site relation name and a null second argument.
     */
    public List<ObjectRelationParam> buildRelation(ManagedElementDO me) {
        List<ObjectRelationParam> relations = new ArrayList<>();
        for (MERelationType relationType : MERelationType.values()) {
            Object fieldValue = ReflectionUtil.getFieldValue(me, relationType.getSuperName());
            if (fieldValue == null || "".equals(fieldValue)) {
                continue;
            }
            
            List<String> relationResIDs = new ArrayList<String>();
            // List values are copied whole and their elements are read as String in the loop
            // below; any non-list value is cast to String.
            if (List.class.isAssignableFrom(fieldValue.getClass())) {
                relationResIDs.addAll((List)fieldValue);
            } else {
                relationResIDs.add((String)fieldValue);
            }
            
            for (String resID : relationResIDs) {
                relations.add(new ObjectRelationParam(resID, null, relationType.getRelationName()));
            }
        }
        
        return relations;
    }
    
    /**
     * Updates the given elements in place, turning blank (null, empty or whitespace-only) neRole
     * and roles values into null.
     */
    protected void processNeRole(List<ManagedElementDO> meList) throws ServiceException {
        for (ManagedElementDO me : meList) {
            if (StringUtils.isBlank(me.getNeRole())) {
                me.setNeRole(null);
            }
            if (StringUtils.isBlank(me.getRoles())) {
                me.setRoles(null);
            }
        }
    }
    
    /**
     * Keeps input order and any duplicate or null IDs; returns an empty modifiable list, not null,
     * for null or empty input.
     */
    protected List<String> filterResIDs(List<ManagedElementDO> dbRecords) {
        List<String> idList = new ArrayList<>();
        if (CollectionUtils.isEmpty(dbRecords)) {
            return idList;
        }
        for (ManagedElementDO me : dbRecords) {
            idList.add(me.getId());
        }
        
        return idList;
    }
    
    /**
     * Each relation type is loaded separately with no source filter, so each type costs its own
     * series of relation queries.
     */
    protected void loadRelation(List<MENceDO> meNceDOS, 
        List<MERelationType> queryRelations) throws ServiceException {
        for (MERelationType relation : queryRelations) {
            loadRelation(null, meNceDOS, relation);
        }
    }
    
    /**
     * A non-blank sourceId limits the result to relations from that source. Records with no
     * matching relation rows keep their current field value, and records whose resId is empty are
     * never queried.
     */
    protected void loadRelation(String sourceId, List<MENceDO> meList,
        MERelationType relationType) throws ServiceException {
        if (CollectionUtils.isEmpty(meList)) {
            return;
        }
        List<String> idList = getNCEModelIDList(meList);
        
        Map<String, List<Map<String, Object>>> relationMap =
            queryRelations(sourceId, idList, relationType.getRelationName());
        
        if (MapUtils.isEmpty(relationMap)) {
            return;
        }
        
        for (MENceDO me : meList) {
            List<Map<String, Object>> relations = relationMap.get(me.getResId());
            if (CollectionUtils.isNotEmpty(relations)) {
                ReflectionUtil.setFieldValue(me, relationType.getNceName(), JsonUtil.toJson(relations));
            }
        }
    }
    
    /**
     * Duplicates are dropped through a HashSet, so the returned order is not the input order.
     */
    private <T extends NceBaseResourceDO> List<String> getNCEModelIDList(List<T> resources) {
        if (CollectionUtils.isEmpty(resources)) {
            return Collections.emptyList();
        }
        
        Set<String> ids = filterIds(resources);
        return new ArrayList<>(ids);
    }
    
    private <T extends NceBaseResourceDO> Set<String> filterIds(List<T> resources) {
        Set<String> ids = new HashSet<>();
        for (T res : resources) {
            if (StringUtils.isNotEmpty(res.getResId())) {
                ids.add(res.getResId());
            }
        }
        
        return ids;
    }
    
    /**
     * Each chunk of at most 40 IDs becomes one request with limit 1000, filtered by an AND of the
     * optional source filter and an IN filter on target_Instance_Id. For example, 95 IDs give
     * chunks of 40, 40 and 15, so three calls are made. Rows from all chunks are collected into
     * one map keyed by target ID.
     */
    private Map<String, List<Map<String, Object>>> queryRelations(String sourceId, List<String> meIDs,
        String relationName) throws ServiceException {
        List<List<String>> meIDList = ListUtil.splitList(meIDs, SIZE_40);
        Map<String, List<Map<String, Object>>> relationMap = new HashMap<>();
        for (List<String> subMEIDs : meIDList) {
            QueryParam queryParam = new QueryParam();
            queryParam.setLimit(1000);
            Condition condition = new Condition();
            queryParam.setCondition(condition);
            Filter complex = new Filter();
            complex.setLogOp(Constants.LogOp.AND.toString());
            if (StringUtils.isNotBlank(sourceId)) {
                Filter sourceIdFilter = new Filter();
                sourceIdFilter.addSimple(new PropertyFilterCondition<>("source_Instance_Id",
                    sourceId));
                complex.addComplex(sourceIdFilter);
            }
            Filter resFilter = buildFilter(subMEIDs);
            complex.addComplex(resFilter);
            condition.setFilter(complex);
            RestfulResponse response = RSSProxy.getRelations(relationName, queryParam);
            QueryResponse<Map<String, Object>> queryRsp
                = JsonUtil.fromJson(response.getResponseContent(), new TypeReference<QueryResponse<Map<String, Object>>>() {});
            List<Map<String, Object>> objList = queryRsp.getObjList();
            for (Map<String, Object> resp : objList) {
                // String.valueOf makes the key comparable with getResId; a row without
                // target_Instance_Id is stored under the key "null".
                String meID = String.valueOf(resp.get("target_Instance_Id"));
                if (!relationMap.containsKey(meID)) {
                    relationMap.put(meID, new ArrayList<Map<String, Object>>());
                }
                
                relationMap.get(meID).add(resp);
            }
        }
        
        return relationMap;
    }
    
    /**
     * A single IN condition matching any of the chunk's IDs on the relation's target side.
     */
    private Filter buildFilter(List<String> subMEIDs) {
        Filter resFilter = new Filter();
        PropertyFilterCondition<List<String>> property
            = new PropertyFilterCondition<List<String>>("target_Instance_Id", subMEIDs);
        property.setOperator(Constants.Operator.IN.toString());
        resFilter.addSimple(property);
        return resFilter;
    }
    
    /**
     * Empty or null input returns an immutable empty list; otherwise the generic ModelTranslater
     * maps each MENceDO and CastUtil casts the result to the element list type.
     */
    protected List<ManagedElementDO> translateToSuperModel(List<MENceDO> nceModels)
        throws ServiceException {
        if (CollectionUtils.isEmpty(nceModels)) {
            return Collections.emptyList();
        }
        
        // 转换操作
        return CastUtil
            .castModel(
                new ModelTranslater()
                    .translate(MENceDO.class, ManagedElementDO.class,
                        nceModels));
    }
}
