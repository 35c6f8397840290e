/*
 * Updates managed elements together with their relations, and restores elements from the recycle
 * bin. updateMEs normalizes blank role fields, drops requests whose ID has no database record, and
 * translates the rest to MENceDO with the controller owner ID. It then diffs each request's
 * relation IDs against the stored ones into one UpdateGroup and applies the group in order:
 * resource updates, deletion of old relations by relation ID, then addition of new relations.
 * Relation diffs cover five relation types: NCD, FD and site hold ID lists, while POP and area
 * hold a single ID. recoverFromRecycleBin reads the record including recycled ones, writes it back
 * with delete time 0 and then recovers the linked LTPs.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model.RelationItem;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model.UpdateGroup;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNameConst;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPRecoverBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.METranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RelationCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SuperMEUpdateBusiness extends SuperMESuperBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(SuperMEUpdateBusiness.class);
    
    @Autowired
    private SuperMEQueryBusiness queryBusiness;
    
    @Autowired
    private LTPRecoverBusiness ltpRecoverBusiness;
    
    /**
     * mesDB maps element ID to its stored record, whose superRelation list supplies the relation
     * IDs to delete. updateDatas is changed in place: requests without a stored record are removed
     * from it. The result holds one map per ID returned by the resource update, or is empty when
     * nothing was updated.
     */
    public List<Map<String, String>> updateMEs(List<ManagedElementDO> updateDatas,
        Map<String, ManagedElementDO> mesDB) throws ServiceException {
        List<Map<String, String>> resultLst = new ArrayList<>();
        if (CollectionUtils.isEmpty(updateDatas)) {
            return resultLst;
        }
        processNeRole(updateDatas);
        UpdateGroup<MENceDO> updateGroup = buildMEUpdateGroup(updateDatas, mesDB);
        
        if (CollectionUtils.isNotEmpty(updateGroup.getUpdateList())) {
            resultLst = updateResources(updateGroup.getUpdateList());
        }
        
        // 删除旧关系
        for (RelationItem relationItem : updateGroup.getDelRelations()) {
            // One delete call is made per obsolete relation; a failing call throws before the new
            // relations are added.
            RSSProxy.deleteRelationById(relationItem.getRelationName(), relationItem.getRelationID());
        }
        
        // 添加新关系
        if (CollectionUtils.isNotEmpty(updateGroup.getAddRelations())) {
            RSSProxy.addRelations(updateGroup.getAddRelations());
        }
        
        return resultLst;
    }
    
    /**
     * Unlike updateMEs, this path skips initCtrlID, so no owner ID is set from controller IDs, and
     * no relation changes are made.
     */
    public List<Map<String, String>> updateMEResources(List<ManagedElementDO> updateDatas)
        throws ServiceException {
        return updateResources(METranslater.translateToNCEModel(updateDatas));
    }
    
    /**
     * The result follows what RSSProxy returns, one {"id": resId} map per ResIdPair, not the
     * number of input records.
     */
    public List<Map<String, String>> updateResources(List<MENceDO> updateDatas)
        throws ServiceException {
        // 保存操作
        List<Map<String, String>> resultLst = new ArrayList<>(updateDatas.size());
        List<ResIdPair> rsp = RSSProxy.updateResources(RES_NE, updateDatas);
        
        for (ResIdPair resIDPair : rsp) {
            Map<String, String> result = new HashMap<>();
            result.put("id", resIDPair.getResId());
            resultLst.add(result);
        }
        return resultLst;
    }
    
    /**
     * Fetches only id and name, including recycle-bin records, and writes those records back with
     * delete time 0 through updateMEResources. The linked LTPs are recovered only when that update returned at
     * least one ID.
     */
    public void recoverFromRecycleBin(String resType, String uuid) throws ServiceException {
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("fields", "id,name");
        queryParams.put("recyelebin", "include");
        
        // The query parameter names and values are passed to queryMEBaseByIDs exactly as written.
        List<ManagedElementDO> dbRecords = queryBusiness.queryMEBaseByIDs(Arrays.asList(uuid),
            queryParams);
        
        // 回收站记录不存在,抛出异常
        List<String> dbIdList = filterResIDs(dbRecords);
        if (CollectionUtils.isEmpty(dbIdList)) {
            // The exception names the resource by its display name resolved from resType, with the
            // requested uuid.
            throw new ResourceNotExistException(ResourceNameConst.getResourceNamebyResType(resType),
                uuid);
        }
        
        dbRecords.forEach(db -> db.setDeletetime(0L));
        List<Map<String, String>> resultLst = updateMEResources(dbRecords);
        
        // 从回收站恢复网元关联的LTP
        if (!CollectionUtils.isEmpty(resultLst)) {
            // The LTPs are looked up by the IDs read from the query, not by the IDs returned from
            // the update.
            ltpRecoverBusiness.recoverFromRecycleBinByMeIds(dbIdList);
        }
    }
    
    /**
     * Requests whose ID is missing from mesDB are removed through the iterator, so reqMEs must be
     * a modifiable list; a fixed-size list such as one from Arrays.asList throws
     * UnsupportedOperationException on remove. Each kept request adds one MENceDO to the update
     * list and its relation changes to the group.
     */
    private UpdateGroup<MENceDO> buildMEUpdateGroup(List<ManagedElementDO> reqMEs,
        Map<String, ManagedElementDO> mesDB) throws ServiceException {
        Iterator<ManagedElementDO> iterator = reqMEs.iterator();
        UpdateGroup<MENceDO> updateGroup = new UpdateGroup<MENceDO>();
        while (iterator.hasNext()) {
            ManagedElementDO reqME = iterator.next();
            
            String resId = reqME.getId();
            if (!mesDB.containsKey(resId)) {
                iterator.remove();
                // 数据库中没有对应的记录，不能update
                continue;
            }
            
            MENceDO nceDO = METranslater.translateToNCEModel(reqME);
            initCtrlID(reqME, nceDO);
            updateGroup.getUpdateList().add(nceDO);
            
            // 比较关系
            compareRelation(updateGroup, reqME, mesDB.get(resId));
        }
        
        return updateGroup;
    }
    
    /**
     * The pair's left side holds the stored IDs and the right side holds the requested IDs.
     * compareList fills addList and deleteList from them. Each added ID becomes a create param,
     * and each deleted ID is looked up in relationMap under the same id-plus-relation-name key
     * built by the caller. For example, deleting site "s1" looks up "s1" followed by the site
     * relation name. A deletion is logged and skipped when no stored relation matches or when the
     * relation's target is not this element.
     */
    private void compareRelation(UpdateGroup<MENceDO> updateGroup,
        Pair<List<String>, List<String>> listPair,
        Map<String, QueryRelationResponse> relationMap, String meId, String relationType) {
        List<String> addList = new ArrayList<>();
        List<String> deleteList = new ArrayList<>();
        List<String> oldList = listPair.getLeft();
        List<String> newList = listPair.getRight();
        
        // 比较关系
        ListUtil.compareList(oldList, newList, addList, deleteList);
        for (String id : addList) {
            // The related resource ID goes first and the element ID second, matching the source
            // and target sides used by the lookup below.
            updateGroup.getAddRelations()
                .add(new RelationCreateParam(id, meId, relationType));
        }
        
        for (String id : deleteList) {
            QueryRelationResponse relation = relationMap.get(id + relationType);
            if (null == relation) {
                LOGGER.error("can't find relation, id is {}, relationType is {}",
                    id,
                    relationType);
                continue;
            }
            if (!meId.equals(relation.getTargetInstanceId())) {
                LOGGER.error("uuid does not match, id {}, db relation target id {}, relationType is {}",
                    meId,
                    relation.getTargetInstanceId(),
                    relationType);
                continue;
            }
            updateGroup.getDelRelations().add(
                new RelationItem(relation.getRelationId(),
                    relationType));
        }
    }
    
    /**
     * Stored relations are keyed by source ID concatenated with relation name. A null
     * superRelation gives an empty map, so any deletion is logged and skipped.
     */
    private void compareRelation(UpdateGroup<MENceDO> updateGroup, ManagedElementDO reqME,
        ManagedElementDO dbME) {
        // 解析关系，先组装为Map
        Map<String, QueryRelationResponse> relationMap = new HashMap<>();
        List<QueryRelationResponse> relationList = dbME.getSuperRelation();
        if (null != relationList) {
            for (QueryRelationResponse relation : relationList) {
                relationMap.put(relation.getSourceInstanceId() + relation.getRelationName(),
                    relation);
            }
        }
        
        // ncd列表，是List类型
        compareNcdRelation(updateGroup, reqME, dbME, relationMap);
        
        // fd列表, 是list类型
        compareFdRelation(updateGroup, reqME, dbME, relationMap);
        
        // site列表，是List类型
        compareSiteRelation(updateGroup, reqME, dbME, relationMap);
        
        // pop，是String类型，只有一个元素
        comparePopRelation(updateGroup, reqME, dbME, relationMap);
        
        // area，是String类型，只有一个元素
        compareAreaRelation(updateGroup, reqME, dbME, relationMap);
    }
    
    private void compareNcdRelation(UpdateGroup<MENceDO> updateGroup, ManagedElementDO reqME,
        ManagedElementDO dbME, Map<String, QueryRelationResponse> relationMap) {
        // A null request list means "leave this relation untouched", while an empty list still
        // goes through the comparison; the stored list may be null and is passed on as is.
        if (null == reqME.getNetworkControlDomainID()) {
            return;
        }
        List<String> reqIds = reqME.getNetworkControlDomainID();
        List<String> dbIds = dbME.getNetworkControlDomainID();
        
        String meId = reqME.getId();
        compareRelation(updateGroup, new ImmutablePair<List<String>, List<String>>(dbIds, reqIds),
            relationMap, meId, REL_NCD_NE);
    }
    
    private void compareFdRelation(UpdateGroup<MENceDO> updateGroup, ManagedElementDO reqME,
        ManagedElementDO dbME, Map<String, QueryRelationResponse> relationMap) {
        // Same rule as the NCD case: a null request list skips the forwarding domain relation
        // entirely.
        if (null == reqME.getForwardingdomainID()) {
            return;
        }
        
        List<String> reqIds = reqME.getForwardingdomainID();
        List<String> dbIds = dbME.getForwardingdomainID();
        
        String meId = reqME.getId();
        compareRelation(updateGroup, new ImmutablePair<List<String>, List<String>>(dbIds, reqIds),
            relationMap, meId, REL_FD_NE);
    }
    
    private void compareSiteRelation(UpdateGroup<MENceDO> updateGroup, ManagedElementDO reqME,
        ManagedElementDO dbME, Map<String, QueryRelationResponse> relationMap) {
        // Same rule as the NCD case: a null request list skips the site relation entirely.
        if (null == reqME.getSiteID()) {
            return;
        }
        
        List<String> reqIds = reqME.getSiteID();
        List<String> dbIds = dbME.getSiteID();
        
        String meId = reqME.getId();
        compareRelation(updateGroup, new ImmutablePair<List<String>, List<String>>(dbIds, reqIds),
            relationMap, meId, REL_SITE_NE);
    }
    
    private void comparePopRelation(UpdateGroup<MENceDO> updateGroup, ManagedElementDO reqME,
        ManagedElementDO dbME, Map<String, QueryRelationResponse> relationMap) {
        // The single POP IDs are wrapped in one-element lists so the list comparison can be
        // reused; for example, stored "p1" and requested "p2" give the pair ([p1], [p2]). A null
        // stored ID becomes a list holding null.
        if (null == reqME.getPopID()) {
            return;
        }
        
        String reqId = reqME.getPopID();
        String dbId = dbME.getPopID();
        
        String meId = reqME.getId();
        compareRelation(updateGroup,
            new ImmutablePair<List<String>, List<String>>(Collections.singletonList(dbId),
                Collections.singletonList(reqId)),
            relationMap, meId, REL_POP_NE);
    }
    
    private void compareAreaRelation(UpdateGroup<MENceDO> updateGroup, ManagedElementDO reqME,
        ManagedElementDO dbME, Map<String, QueryRelationResponse> relationMap) {
        // Same wrapping as the POP case; a null requested area ID skips the area relation
        // entirely.
        if (null == reqME.getAreaID()) {
            return;
        }
        
        String reqId = reqME.getAreaID();
        String dbId = dbME.getAreaID();
        
        String meId = reqME.getId();
        compareRelation(updateGroup,
            new ImmutablePair<List<String>, List<String>>(Collections.singletonList(dbId),
                Collections.singletonList(reqId)),
            relationMap, meId, REL_AREA_NE);
    }
}
