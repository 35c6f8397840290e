/*
 * Reads logical termination points (LTPs) from the resource inventory and converts the NCE
 * FixedNetworkLTPDO records into LogicalTerminationPointDO objects through TPTranslater. Lookups
 * go by LTP id, by ME id (in batches of 30 and across every page), by ME id for one page, or by a
 * generic Condition through RSSProxy. Some lookups can also fill in the operational state and the
 * parent interface on the returned objects. Several methods write filter, page and marker keys
 * straight into the condition map the caller passes. A guard method rejects deleting an ME whose
 * LTPs still belong to a virtual aggregated TP that exists.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LtpMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.LTPNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.base.RootEntity;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.CarriedOnLTPBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.constant.ResourceConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceIsUsedException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNameConst;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.TPTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.FilterBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ResourcePageHelper;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LtpInvQueryDao {
    private static final Logger LOGGER = LoggerFactory.getLogger(LtpInvQueryDao.class);

    /**
     * Bound to the FixedNetworkLTPDO resource type. The name lookups call recyclebin(...) on it
     * before each resource-id query.
     */
    protected RSSProxyBean proxyBean = new RSSProxyBean().resource(FixedNetworkLTPDO.class);

    @Autowired
    private FixedNetworkLTPProxyImpl fixedNetworkLTPProxyImpl;

    @Autowired
    private LTPStateServiceBusiness ltpStateServiceBusiness;

    @Autowired
    private CarriedOnLTPBusiness carriedOnLTPBusiness;

    /**
     * Returns LTPs keyed by id. If the result has two LTPs with the same id, Collectors.toMap
     * throws IllegalStateException.
     */
    public Map<String, LogicalTerminationPointDO> queryLTPMapByIds(List<String> ids, boolean includeRecylebin,
                                                                   boolean includeOperState) throws ServiceException {
        // Passes null fields, so the field list is whatever TPTranslater and the proxy use when no
        // fields are given.
        List<LogicalTerminationPointDO> ltpList = queryLTPByIds(ids,
                includeRecylebin ? "include" : "exclude",
                null);

        // The state is filled on the same list objects before the map is built, so the map values
        // carry it.
        if (includeOperState) {
            ltpStateServiceBusiness.queryOperState(ltpList);
        }
        return ltpList.stream().collect(Collectors.toMap(
                RootEntity::getId,
                ltp -> ltp));
    }

    public Map<String, String> queryNameByIds(List<String> ltpIds,
                                              boolean includeRecylebin) throws ServiceException {
        String recycle = ResourceConstant.transRecylebinFlg(includeRecylebin);
        // Only resId and name are requested, because these methods read nothing else.
        List<String> fields = Arrays.asList("resId", "name");
        QueryResponse<LTPNceDO> queryRsp = proxyBean
                .recyclebin(recycle).getResourceByResId(ltpIds, new TypeReference<QueryResponse<LTPNceDO>>() {
                }, fields);

        // Ids with no match are simply absent from the map. An empty or null object list gives an
        // empty map, and a repeated resId keeps the last name.
        Map<String, String> idToNameMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(queryRsp.getObjList())) {
            for (LTPNceDO ltp : queryRsp.getObjList()) {
                idToNameMap.put(ltp.getResId(), ltp.getName());
            }
        }
        return idToNameMap;
    }

    public String queryName(String id, boolean includeRecylebin) throws ServiceException {
        String recycle = ResourceConstant.transRecylebinFlg(includeRecylebin);
        List<String> fields = Arrays.asList("resId", "name");
        QueryResponse<LTPNceDO> queryRsp = proxyBean
                .recyclebin(recycle).getResourceByResId(Arrays.asList(id), new TypeReference<QueryResponse<LTPNceDO>>() {
                }, fields);

        // Only the first returned object's name is used.
        if (CollectionUtils.isNotEmpty(queryRsp.getObjList())) {
            return queryRsp.getObjList().get(0).getName();
        }
        // The result is an empty string when nothing is found, so callers can't tell an absent LTP
        // from one with an empty name.
        return StringUtils.EMPTY;
    }

    /**
     * 根据ltp的id，查询ltp
     *
     * @param ltpIds  ltp的uuid集合
     * @param recycle 是否包含回收站资源
     * @param fields  需要查询的字段
     * @return List<LogicalTerminationPointDO>
     * @throws ServiceException
     */
    public List<LogicalTerminationPointDO> queryLTPByIds(List<String> ltpIds, String recycle, List<String> fields)
            throws ServiceException {
        // Caller field names are translated to NCE field names before the proxy call.
        List<String> nceFiled = TPTranslater.translateNceField(fields);
        List<FixedNetworkLTPDO> ltpNceDOList = fixedNetworkLTPProxyImpl.queryLTPByIds(ltpIds, recycle, nceFiled);

        return TPTranslater.translateToSuperMode(ltpNceDOList);
    }

    /**
     * Loads the ME's LTPs, including those in the recycle bin. For each one that names an owner
     * VTP, it looks that owner up by id. The first owner that exists makes the method throw, and
     * owners that aren't found are skipped.
     */
    public void checkMeIsUsedByVirtualAggTp(String meUuid, String meName) throws ServiceException {
        // The fields travel as one comma-separated string, since they go into the condition map
        // under "fields".
        String ltpFields = "id,logicalType,ownerVtp";
        List<LogicalTerminationPointDO> ltpList = queryLogicalTerminationPointListByMeId(Arrays.asList(meUuid),
                "include", ltpFields);
        if (org.springframework.util.CollectionUtils.isEmpty(ltpList)) {
            return;
        }

        for (LogicalTerminationPointDO ltp : ltpList) {
            if (StringUtils.isBlank(ltp.getOwnerVtp())) {
                continue;
            }
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("fields", "id,name");
            queryParams.put("id", ltp.getOwnerVtp());
            // Uses the same "recyelebin" key spelling as the ME query below.
            queryParams.put("recyelebin", "include");
            PageResult<FixedNetworkLTPDO> vltp = fixedNetworkLTPProxyImpl.queryLTPByBase(queryParams, false);

            if (CollectionUtils.isNotEmpty(vltp.getPageObj())) {
                String vltpName = vltp.getPageObj().get(0).getName();
                LOGGER.error("delete ltp: the me {} has ltp {} in vtp {}", meUuid, ltp.getId(), vltpName);
                // The message names the ME by the name the caller passed and the VTP by its
                // queried name.
                throw new ResourceIsUsedException(ResourceNameConst.NE.getName() + "(" + meName + "）",
                        ResourceNameConst.LTP.getName() + "(" + vltpName + "）");
            }
        }
    }

    private List<LogicalTerminationPointDO> queryLogicalTerminationPointListByMeId(List<String> meIdList,
                                                                                   String recyleFlag, String ltpFields) throws ServiceException {

        Map<String, String> condition = new HashMap<>();
        condition.put("recyelebin", recyleFlag);
        condition.put("fields", ltpFields);

        return queryLogicalTerminationPointListByMeId(meIdList, condition);
    }

    /**
     * 根据MEID批量获取LTP
     *
     * @param meids 多个MEID的列表
     * @return 以List形式返回所有的LogicalTerminationPoint
     * @throws ServiceException 业务异常
     */
    public List<LogicalTerminationPointDO> queryLogicalTerminationPointListByMeId(List<String> meids,
                                                                                  Map<String, String> condition) throws ServiceException {

        // 参数校验
        if (null != meids) {
            // Nulls are removed from a copy, so the caller's list is left as it is.
            meids = new ArrayList<>(meids);
            meids.removeAll(Collections.singleton(null));
        }
        // A list that held only nulls is empty at this point, so it takes the same early return as
        // a null list.
        if (CollectionUtils.isEmpty(meids)) {
            LOGGER.warn("LtpInvQueryDao::queryPortBymeIDs faild, uuids is null or empty!!");
            return new ArrayList<>(0);
        }

        final List<LogicalTerminationPointDO> logicalTerminationPointDOList = new ArrayList<>();
        // 批量查询,每次查询30条
        List<List<String>> splitLists = ListUtil.splitList(meids, 30);
        for (List<String> subList : splitLists) {
            // Writes into the caller's condition map. meID is overwritten for each batch and
            // pageNum/marker for each page, so the map keeps the last values after the method
            // returns.
            condition.put("meID", FilterBuilder.getInstance().buildFilterStr(subList));
            // The lambda returns the response marker to ResourcePageHelper, which uses it to drive
            // the next pageNum/marker pair for the current batch.
            ResourcePageHelper.forEach((pageNum, marker) -> {
                condition.put("pageNum", String.valueOf(pageNum));
                condition.put("marker", marker);
                PageResult<FixedNetworkLTPDO> result = fixedNetworkLTPProxyImpl.queryLTPByBase(condition, false);
                if (CollectionUtils.isNotEmpty(result.getPageObj())) {
                    List<LogicalTerminationPointDO> ltpDoList = TPTranslater.translateToSuperMode(result.getPageObj());
                    logicalTerminationPointDOList.addAll(ltpDoList);
                }
                // The marker is returned even for an empty page, so paging control rests on the
                // marker alone.
                return result.getMarker();
            });
        }

        // Holds the LTPs of every batch and page in the order they were read.
        return logicalTerminationPointDOList;
    }

    /**
     * Fetches one page only. The caller chooses the page through the pageNum/marker entries it
     * puts in condition.
     */
    public PageResult<LogicalTerminationPointDO> queryPageLogicalTerminationPointListByMeId(String meid,
                                                                                            Map<String, String> condition) throws ServiceException {
        // 参数校验
        if (StringUtils.isBlank(meid)) {
            LOGGER.warn("LtpInvQueryDao::queryPortBymeID faild, uuid is null or empty!!");
            // A blank ME id returns a PageResult with no fields set instead of throwing.
            return new PageResult<>();
        }

        final List<LogicalTerminationPointDO> logicalTerminationPointDOList = new ArrayList<>();
        // Like the batch variant, this stores meID in the caller's map.
        condition.put("meID", FilterBuilder.getInstance().buildFilterStr(Arrays.asList(meid)));

        PageResult<FixedNetworkLTPDO> result = fixedNetworkLTPProxyImpl.queryLTPByBase(condition, false);
        if (CollectionUtils.isNotEmpty(result.getPageObj())) {
            List<LogicalTerminationPointDO> ltpDoList = TPTranslater.translateToSuperMode(result.getPageObj());
            logicalTerminationPointDOList.addAll(ltpDoList);
        }

        PageResult<LogicalTerminationPointDO> pageResult = new PageResult<>();
        // Total, marker and trunk flag are copied from the NCE result, so the caller can request
        // the next page with the same marker.
        pageResult.setTotalNum(result.getTotalNum());
        pageResult.setMarker(result.getMarker());
        pageResult.setTrunk(result.isTrunk());
        pageResult.setPageObj(logicalTerminationPointDOList);

        return pageResult;
    }



    public Map<String, Object> queryLTPsByCondition(Condition condition, Map<String, String> queryPara)
            throws ServiceException {
        // Maps the LtpMO-level condition and query parameters onto FixedNetworkLTPDO fields to
        // build the request.
        QueryParamBuilder queryParamBuilder = QueryParamBuilder.createBuilder(LtpMO.class, FixedNetworkLTPDO.class);
        ObjectQueryParam objectQueryParam = queryParamBuilder.buildObjectQueryParam(condition, queryPara);

        NceModelManger nceModelManger = new NceModelManger(FixedNetworkLTPDO.class);
        QueryResponse<FixedNetworkLTPDO> queryResponse = RSSProxy.queryObjectByRelations(
                nceModelManger.getResourceType(), objectQueryParam, FixedNetworkLTPDO.class);

        // 将查询返回的NCE主LTP数据转换为超模型对象
        List<FixedNetworkLTPDO> fixedNetworkLTPDOS = queryResponse.getObjList();
        List<LogicalTerminationPointDO> queryLtpDOList = TPTranslater.translateToSuperMode(fixedNetworkLTPDOS);

        // Parent interface, then operational state, are filled in only when there are results.
        // Their return values aren't kept, so both work on the list objects themselves.
        if (CollectionUtils.isNotEmpty(queryLtpDOList)) {
            carriedOnLTPBusiness.queryParentIF(queryLtpDOList);
            ltpStateServiceBusiness.queryOperState(queryLtpDOList);
        }

        Map<String, Object> resourceMap = new HashMap<>();
        // The response key is used with this exact spelling, and callers must read it that way.
        resourceMap.put("logicalTernminationPoints", TPTranslater.translateLogicalTpDOToLtpMO(queryLtpDOList));
        resourceMap.put("isTruncated", queryResponse.isTruncated());
        resourceMap.put("marker", queryResponse.getMarker());
        // The count is only run when no marker was passed, which means on the first page. For
        // example, a follow-up call with marker "m1" gets no totalNum entry.
        if (queryPara.get("marker") == null) {
            // Counts with only the query condition, so the total covers all matches rather than
            // one page.
            int totalNum = new RSSProxyBean().resource(FixedNetworkLTPDO.class)
                    .statisticsResource(objectQueryParam.getCondition());
            resourceMap.put("totalNum", totalNum);
        }

        return resourceMap;
    }

}
