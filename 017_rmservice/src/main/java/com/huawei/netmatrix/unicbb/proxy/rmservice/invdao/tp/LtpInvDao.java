/*
 * Serves the read side for LTPs. It plugs into AbstractInvDao through the logger, recycle-bin,
 * class and by-ID hooks, and adds lookups by ID, filter and page, plus Eth-Trunk membership
 * queries. Membership comes from "LtpInverseCarriedOnLtps" relations, read here with the aggregate
 * port as source and the member port as target. Long ID lists are sent to getLTPByIDs or the
 * relation query in batches from ListUtil.splitList with size 30, and the batch results are
 * concatenated. Filter queries read a map returned by LtpInvQueryDao under fixed keys.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LtpMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.LtpCarriedOnLtpRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.TPTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ConditionUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LtpInvDao extends AbstractInvDao<LtpMO> {

    /**
     * 日志打印
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LtpInvDao.class);

    @Autowired
    private LtpInvQueryDao ltpInvQueryDao;

    @Autowired
    private LtpCarriedOnLtpRelationBusiness relationBusiness;


    @Autowired
    private TPRelationObjectQueryDao tpRelationObjectQueryDao;

    /**
     * 查询聚合口与成员端口ID的映射
     *
     * @param uuidList as sourceInstanceId
     * @return 聚合口ID到成员端口ID列表的映射
     * @throws ServiceException
     */
    public Map<String, List<String>> queryEthTrunkMembersMap(List<String> uuidList) throws ServiceException {
        // Empty or null input returns an immutable empty map without querying relations.
        if (CollectionUtils.isEmpty(uuidList)) {
            return Collections.emptyMap();
        }
        // The aggregate port IDs are the relation sources, so the resulting map is aggregate ID to
        // member IDs.
        List<QueryRelationResponse> relationResponses = relationBusiness.queryRelationsBySource("LtpInverseCarriedOnLtps", uuidList);
        return getIdMapByRelationResponse(relationResponses);
    }

    //分批查询
    public List<LtpMO> queryLtpMOByIds(List<String> ltpIds, List<String> superField) throws ServiceException {
        if (CollectionUtils.isEmpty(ltpIds)) {
            LOGGER.warn("queryLtpMOByIds ltpIds is null or empty.");
            return Lists.newArrayList();
        }
        // Batches of the ID list with size argument 30; each batch becomes one getLTPByIDs call.
        List<List<String>> batchIdList = ListUtil.splitList(ltpIds, 30);
        if (CollectionUtils.isEmpty(batchIdList)) {
            return Lists.newArrayList();
        }

        List<LtpMO> ltpMos = new ArrayList<>();
        for (List<String> batchId : batchIdList) {
            // The first argument is null here, while queryMOById passes its recycle-bin value in
            // that position.
            List<LtpMO> result = TPTranslater.translateLogicalTpDOToLtpMO(tpRelationObjectQueryDao.getLTPByIDs(null, superField, batchId, new HashMap<>()));
            if (CollectionUtils.isEmpty(result)) {
                // A batch with no result is logged and skipped, so the returned list can be
                // shorter than the ID list.
                LOGGER.warn("getLTPByIDs result is null.");
            } else {
                ltpMos.addAll(result);
            }
        }
        return ltpMos;
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    @Override
    protected boolean supportRecycleBin() {
        // Tells the base class that LTPs take part in the recycle bin.
        return true;
    }

    @Override
    protected Class<?> getNCEClass() {
        return FixedNetworkLTPDO.class;
    }

    @Override
    protected Class<?> getSuperClass() {
        return LtpMO.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<LtpMO> queryMOByIds(List<String> uuids, boolean includeRecycle) throws ServiceException {
        // Passes the includeRecycle flag straight to the query DAO and translates the returned DOs
        // to LtpMO.
        return TPTranslater.translateLogicalTpDOToLtpMO(tpRelationObjectQueryDao.getLTPByIDs(uuids, includeRecycle));
    }

    /**
     * 按条件查询
     *
     * @param paramMap
     * @param condition
     * @return
     * @throws ServiceException
     */
    @SuppressWarnings("unchecked")
    public List<LtpMO> queryMOByFilter(Map<String, String> paramMap, Condition condition) throws ServiceException {
        Map<String, Object> result = ltpInvQueryDao.queryLTPsByCondition(condition, paramMap);
        // Unlike queryPageMOByFilter, no recycle filter is added to the condition here.
        return CastUtil.castList(result.get("logicalTernminationPoints"));
    }

    /**
     * 根据ID查询当个资源
     *
     * @param uuid
     * @param recyelebin
     * @return
     * @throws ServiceException
     */
    public LtpMO queryMOById(String uuid, String recyelebin) throws ServiceException {
        // The recyelebin value is passed through unchanged; only the first translated result is
        // returned, and an empty result throws ResourceNotExistException.
        List<LtpMO> data = TPTranslater.translateLogicalTpDOToLtpMO(tpRelationObjectQueryDao.getLTPByIDs(recyelebin, null, Arrays.asList(uuid), new HashMap<>()));
        if (CollectionUtils.isEmpty(data)) {
            LOGGER.error("LogicalTerminationPoint ID {} not exist", uuid);
            throw new ResourceNotExistException("unicbb.tp.notexist");
        } else {
            return data.get(0);
        }
    }

    @Override
    public PageResult<LtpMO> queryPageMOByParam(Map<String, String> paramMap) throws ServiceException {
        return TPTranslater.translateLogicalTpDOToLtpMOPage(tpRelationObjectQueryDao.queryLTPByBase(paramMap, null, null));
    }

    @SuppressWarnings("unchecked")
    @Override
    public PageResult<LtpMO> queryPageMOByFilter(Map<String, String> paramMap, Condition condition) throws ServiceException {
        // Adds the recycle filter to the caller's condition object before querying, so the caller
        // sees the modified condition.
        ConditionUtil.addRecycleFilter(condition, paramMap);
        Map<String, Object> result = ltpInvQueryDao.queryLTPsByCondition(condition, paramMap);
        Object trucated = result.get("isTruncated");
        Object marker = result.get("marker");
        Object total = result.get("totalNum");
        List<LtpMO> ltpMOS = CastUtil.castList(result.get("logicalTernminationPoints"));
        PageResult<LtpMO> pageResult = new PageResult<>();
        // Marker and truncation flag are set only when present; otherwise they keep the PageResult
        // defaults.
        Optional.ofNullable(marker).ifPresent(mker -> pageResult.setMarker((String) marker));
        if (null != trucated) {
            pageResult.setTrunk((boolean) trucated);
        }
        if (null != ltpMOS) {
            pageResult.setPageObj(ltpMOS);
            // When the list is present but totalNum is missing, the total becomes -1; a missing
            // list leaves both the page and the total unset.
            pageResult.setTotalNum(null != total ? ((Number) total).intValue() : -1);
        }
        return pageResult;
    }

    public Map<String, String> queryMemberLtp2EthTrunkMaps(List<String> memberIds) throws ServiceException {
        if (CollectionUtils.isEmpty(memberIds)) {
            return Maps.newHashMap();
        }
        // Member IDs are relation targets; each batch maps member ID to aggregate ID, skipping
        // relations with an empty ID on either side. A member seen twice keeps the last source.
        List<List<String>> batchIdList = ListUtil.splitList(memberIds, 30);
        Map<String, String> memberLtpId2EthTrunkLtpId = new HashMap<>();
        if (CollectionUtils.isNotEmpty(batchIdList)) {
            for (List<String> batchId : batchIdList) {
                List<QueryRelationResponse> result = relationBusiness.queryRelationsByTarget("LtpInverseCarriedOnLtps", batchId);
                if (CollectionUtils.isEmpty(result)) {
                    continue;
                }
                for (QueryRelationResponse relation : result) {
                    if (StringUtils.isNotEmpty(relation.getTargetInstanceId()) &&
                            StringUtils.isNotEmpty(relation.getSourceInstanceId())) {
                        memberLtpId2EthTrunkLtpId.put(relation.getTargetInstanceId(), relation.getSourceInstanceId());
                    }
                }
            }
        }

        return memberLtpId2EthTrunkLtpId;
    }

    public List<LtpMO> queryMOByParam(Map<String, String> paramMap) throws ServiceException {
        // Passes a new map where queryPageMOByParam passes null, and returns only the page's
        // object list.
        PageResult<LtpMO> result = TPTranslater.translateLogicalTpDOToLtpMOPage(tpRelationObjectQueryDao.queryLTPByBase(paramMap, null, new HashMap<>()));
        return result.getPageObj();
    }

    /***
     * 根据子接口id查询聚合口id
     * @param id
     * @return
     * @throws ServiceException
     */
    public String queryEthTrunkIdByMember(String id) throws ServiceException {
        // Returns the source of the first relation found, or null when the member has no relation.
        List<QueryRelationResponse> result = relationBusiness.queryRelationsByTarget("LtpInverseCarriedOnLtps", Collections.singletonList(id));
        if (CollectionUtils.isNotEmpty(result)) {
            return result.get(0).getSourceInstanceId();
        }
        return null;
    }

    private Map<String, List<String>> getIdMapByRelationResponse(List<QueryRelationResponse> relationResponses) {
        Map<String, List<String>> idMap = new HashMap<>();
        for (QueryRelationResponse response : relationResponses) {
            // Relations without a target are skipped; a null source still becomes a map key.
            if (null == response.getTargetInstanceId()) {
                continue;
            }
            if (!idMap.containsKey(response.getSourceInstanceId())) {
                idMap.put(response.getSourceInstanceId(), new ArrayList<>());
            }
            // Member IDs are appended per aggregate port in the order the relations arrive.
            idMap.get(response.getSourceInstanceId()).add(response.getTargetInstanceId());
        }

        return idMap;
    }

    /**
     * 查询聚合端口成员列表
     *
     * @param uuidList
     * @return
     * @throws ServiceException
     */
    public List<LtpMO> queryEthTrunkMemberMOs(List<String> uuidList) throws ServiceException {
        if (CollectionUtils.isEmpty(uuidList)) {
            // Empty input or no relations returns null, not an empty list.
            return null;
        }
        List<QueryRelationResponse> relationResponses = relationBusiness.queryRelationsBySource("LtpInverseCarriedOnLtps", uuidList);
        if (CollectionUtils.isEmpty(relationResponses)) {
            LOGGER.warn("query Eth-trunk and member relation by Eth-trunk-Id, result is empty.");
            return null;
        }
        List<LtpMO> ltpMos = new ArrayList<>();
        List<String> memberIds = getTargetIdByRelationResponse(relationResponses);
        List<List<String>> batchIdList = ListUtil.splitList(memberIds, 30);
        // If every relation lacked a target, memberIds is empty and an empty list is returned.
        if (CollectionUtils.isNotEmpty(memberIds)) {
            for (List<String> batchId : batchIdList) {
                // Both the first and the last argument are null here.
                List<LtpMO> result = TPTranslater.translateLogicalTpDOToLtpMO(tpRelationObjectQueryDao.getLTPByIDs(null, null, batchId, null));
                if (CollectionUtils.isEmpty(result)) {
                    LOGGER.warn("getLTPByIDs result is null.");
                } else {
                    ltpMos.addAll(result);
                }
            }
        }
        return ltpMos;
    }

    public List<LtpMO> queryEthTrunkMemberMOs(Map<String, String> paramMap, String id) throws ServiceException {
        return null;
    }

    private List<String> getTargetIdByRelationResponse(List<QueryRelationResponse> relationResponses) {
        List<String> targetIds = new ArrayList<>();
        for (QueryRelationResponse queryRelationResponse : relationResponses) {
            if (null != queryRelationResponse.getTargetInstanceId()) {
                targetIds.add(queryRelationResponse.getTargetInstanceId());
            }
        }
        return targetIds;
    }

    /**
     * Takes member IDs as relation targets and sends them in one call, without batching.
     */
    public List<QueryRelationResponse> getRelationsByDestIds(List<String> batchId) throws ServiceException {
        return relationBusiness.queryRelationsByTarget("LtpInverseCarriedOnLtps", batchId);
    }
}
