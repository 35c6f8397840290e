/*
 * Reads, updates and soft-deletes FixedNetworkLTP resources through one RSSProxyBean bound to
 * FixedNetworkLTPDO. Queries run against the LogicalTerminationPointDO superclass and parse the
 * results as FixedNetworkLTPDO. Paging is driven by a "marker" value in the query map, and the
 * total count is requested only when no marker is present, which is the first page. FD-based
 * queries build a multi-degree condition from the ForwardingDomain through FDHasNEs and then
 * NeHasLtps, with the LTP filters on the second hop. Soft deletion sets deleteTime and updates the
 * record, and recovery resets it to 0.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter.AdminStateFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter.LTPNameFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter.LogicalTypeFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter.NEIdFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter.RoleTypeFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter.RoleUserTypeFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.model.FilterParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.constant.ResourceConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Relationship;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * FixedNetworkLTP业务操作实现类
 */
@Component
public class FixedNetworkLTPProxyImpl {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(FixedNetworkLTPProxyImpl.class);

    private final RSSProxyBean proxyBean = new RSSProxyBean().resource(FixedNetworkLTPDO.class);

    public RSSProxyBean getProxyBean() {
        return proxyBean;
    }

    /**
     * 底层分页查询LTP
     *
     * @param queryPara 查询参数
     * @return 分页结果
     * @throws ServiceException 查询失败
     */
    public PageResult<FixedNetworkLTPDO> queryLTPByBase(Map<String, String> queryPara) throws ServiceException {

        // Delegates with isNeedTotal true, so a first-page query also costs one statistics call.
        return queryLTPByBase(queryPara, true);
    }

    public PageResult<FixedNetworkLTPDO> queryLTPByBase(Map<String, String> queryPara, boolean isNeedTotal)
        throws ServiceException {
        RestfulResponse rsp = proxyBean.getResource(LogicalTerminationPointDO.class, queryPara);
        // 按超类查询，结果解析为FixedNetworkLTPDO
        QueryResponse<FixedNetworkLTPDO> queryRsp = JsonUtil.fromJson(rsp.getResponseContent(),
            new TypeReference<QueryResponse<FixedNetworkLTPDO>>() {});
        // -1 means no total was computed, either because the caller opted out or because a marker
        // was present.
        int totalNum = -1;
        if (isNeedTotal && StringUtils.isEmpty(queryPara.get("marker"))) {
            totalNum = proxyBean.statisticsResource(LogicalTerminationPointDO.class, queryPara);
        }

        return buildLTPPageResult(queryRsp, totalNum);
    }

    public List<FixedNetworkLTPDO> queryAllLTPByFD(Map<String, String> queryPara) throws ServiceException {
        // Passing null fields means no field list is built by the caller, and the same queryPara
        // map is reused and changed on every page.
        PageResult<FixedNetworkLTPDO> result = queryLTPByFD(queryPara, null);
        List<FixedNetworkLTPDO> ltpList = new ArrayList<>();
        ltpList.addAll(result.getPageObj());
        while (result.isNotEnd()) {
            // Writing the marker into the caller's map moves to the next page, and it also stops
            // queryForMultiDegree from recounting the total.
            queryPara.put("marker", result.getMarker());
            result = queryLTPByFD(queryPara, null);
            ltpList.addAll(result.getPageObj());
        }
        return ltpList;
    }

    /**
     * 按照FD查询FixedNetworkLTP
     *
     * @param queryPara 查询参数
     * @param nceFiled 查询字段
     * @return 分页结果
     * @throws ServiceException 查询失败
     */
    public PageResult<FixedNetworkLTPDO> queryLTPByFD(Map<String, String> queryPara, List<String> nceFiled)
        throws ServiceException {

        FilterParam filterParam = new FilterParam(queryPara);
        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        // Only a single FD ID is used as the source; if none is set, a list holding null is passed
        // on.
        multiDegreeCondition.setSourceIds(Arrays.asList(filterParam.getFdID()));
        multiDegreeCondition.setSourceClassName("ForwardingDomain");

        // 添加FD到NE的关系
        Relationship relationship = new Relationship(Arrays.asList("FDHasNEs"),
            null);
        // 添加过滤 NE 的过滤条件
        if (filterParam.getMeid() != null) {
            // The NE filter is attached only when a meid is present, so without one all NEs of the
            // FD are included.
            Filter nefilter = new Filter();
            new NEIdFilter().buildFilterCondition(nefilter, filterParam.getMeid());
            relationship.setFilter(nefilter);
        }
        multiDegreeCondition.addRelationships(relationship);

        return queryLTPForBaseFilter(filterParam, queryPara, nceFiled, multiDegreeCondition);
    }

    /**
     * 按照FD查询FixedNetworkLTP
     *
     * @param filterParam 过滤参数
     * @param queryPara 查询参数
     * @param nceFiled 查询字段
     * @param recyelebin 是否包含删除数据
     * @return 分页结果
     * @throws ServiceException 查询失败
     */
    public PageResult<FixedNetworkLTPDO> queryLTPByFD(FilterParam filterParam, Map<String, String> queryPara,
        List<String> nceFiled, String recyelebin) throws ServiceException {

        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        multiDegreeCondition.setSourceIds(Collections.singletonList(filterParam.getFdID()));
        multiDegreeCondition.setSourceClassName("ForwardingDomain");

        // 添加FD到NE的关系
        Relationship relationship = new Relationship(
                Collections.singletonList("FDHasNEs"), null);
        // 添加过滤 NE 的过滤条件
        if (filterParam.getMeid() != null) {
            Filter nefilter = new Filter();
            new NEIdFilter().buildFilterCondition(nefilter, filterParam.getMeid());
            relationship.setFilter(nefilter);
        }
        multiDegreeCondition.addRelationships(relationship);
        // Puts the given flag into the caller's map, where queryLTPForBaseFilter reads it back to
        // build the recycle filter; the other overload relies on whatever value the map already
        // holds.
        queryPara.put("recyelebin", recyelebin);

        return queryLTPForBaseFilter(filterParam, queryPara, nceFiled, multiDegreeCondition);
    }

    // 提取查询LTP公共方法
    private PageResult<FixedNetworkLTPDO> queryLTPForBaseFilter(FilterParam filterParam, Map<String, String> queryPara,
        List<String> nceFiled, MultiDegreeCondition multiDegreeCondition) throws ServiceException {
        // 添加NE到TP的关系
        Filter ltpFilter = new Filter();
        // 添加端口角色过滤条件
        new RoleUserTypeFilter().buildFilterCondition(ltpFilter, filterParam.getRoleUser());
        // Every filter builder is called even when its value is absent, so whether an empty value
        // adds a condition is left to each builder.
        new RoleTypeFilter().buildFilterCondition(ltpFilter, filterParam.getRole());

        // 添加LTP NAME 过滤条件
        new LTPNameFilter().buildFilterCondition(ltpFilter, filterParam.getName());
        new LogicalTypeFilter().buildFilterCondition(ltpFilter, filterParam.getLogicalType());
        new AdminStateFilter().buildFilterCondition(ltpFilter, filterParam.getAdminState());

        Map<String, String> recyclePara = new HashMap<>();
        recyclePara.put("recyelebin", queryPara.get("recyelebin"));
        // A null result means no recycle condition is added, so the LTP filter carries only the
        // role, name, type and state conditions.
        Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(recyclePara);
        if (null != recycleFilter) {
            ltpFilter.addComplex(recycleFilter);
        }
        // Added after the FD-to-NE relationship, so it forms the second hop from NE to LTP and
        // carries the LTP filters.
        Relationship relationship = new Relationship(
                Arrays.asList("NeHasLtps"), null);
        relationship.setFilter(ltpFilter);
        multiDegreeCondition.addRelationships(relationship);

        // Overwrites any fields value already in the caller's map.
        queryPara.put("fields", ListUtil.listToString(nceFiled));

        return queryForMultiDegree(queryPara, multiDegreeCondition);
    }

    public PageResult<FixedNetworkLTPDO> queryForMultiDegree(Map<String, String> queryPara,
        MultiDegreeCondition multiDegreeCondition) throws ServiceException {

        // 按超类查询，结果解析为FixedNetworkLTPDO
        QueryResponse<FixedNetworkLTPDO> queryRsp = proxyBean.queryObjectByRelations(multiDegreeCondition,
            LogicalTerminationPointDO.class, queryPara, new TypeReference<QueryResponse<FixedNetworkLTPDO>>() {});
        int totalNum = -1;
        // 只有查第一页才查总数
        if (StringUtils.isEmpty(queryPara.get("marker"))) {
            // The total is counted for the whole relation condition, not for the returned page.
            totalNum = proxyBean.statisticsResource(multiDegreeCondition);
        }

        return buildLTPPageResult(queryRsp, totalNum);
    }

    public FixedNetworkLTPDO queryPortByNeIdAndPortName(String neId, String portName) {
        try {
            Map<String, String> tpQueryParam = new HashMap<>();
            tpQueryParam.put("name", portName);
            tpQueryParam.put("meID", neId);
            // This also requests a total count because the single-argument overload is used.
            PageResult<FixedNetworkLTPDO> ltpPageResult = queryLTPByBase(tpQueryParam);
            if (CollectionUtils.isEmpty(ltpPageResult.getPageObj())) {
                return null;
            }
            
            // When several LTPs match, the error is logged and the first one is still returned.
            if (ltpPageResult.getPageObj().size() > 1) {
                LOGGER.error("query LTP by neid and portname find size more than one, portName:{}, neId:{}", portName,
                    neId);
            }
            return ltpPageResult.getPageObj().get(0);
        } catch (ServiceException e) {
            LOGGER.error("query LTP by neid and portname error, portName:{}, neId:{}", portName, neId, e);
            // The exception is swallowed, so a null return means either that nothing matched or
            // that the query failed.
            return null;
        }
    }

    public FixedNetworkLTPDO queryPortByPortId(String portId) {
        try {
            Map<String, String> tpQueryParam = new HashMap<>();
            tpQueryParam.put("id", portId);
            PageResult<FixedNetworkLTPDO> ltpPageResult = queryLTPByBase(tpQueryParam);
            if (CollectionUtils.isEmpty(ltpPageResult.getPageObj())) {
                return null;
            }
            return ltpPageResult.getPageObj().get(0);
        } catch (ServiceException e) {
            LOGGER.error("query LTP by portId error, portId:{}", portId, e);
            return null;
        }
    }

    /**
     * model进行翻译，返回
     * 
     * @param superFiled fields
     * @return list
     */
    public List<String> translateNceField(List<String> superFiled) {
        // Superclass field names are first mapped to FixedNetworkLTPDO field names, then to their
        // JSON property names for the query.
        List<String> modeFieldName = new ModelTranslater().translateToNceField(LogicalTerminationPointDO.class,
            FixedNetworkLTPDO.class, superFiled);
        return new NceModelManger(FixedNetworkLTPDO.class).getNceModelJsonPropertiesField(modeFieldName);
    }

    /**
     * queryLTPByBase 和queryLTPByFD的返回结果构造公共方法
     *
     * @param queryRsp 查询结果
     * @param totalNum total数目
     * @return PageResult
     */
    private PageResult<FixedNetworkLTPDO> buildLTPPageResult(QueryResponse<FixedNetworkLTPDO> queryRsp, int totalNum)
        throws ServiceException {
        PageResult<FixedNetworkLTPDO> result = new PageResult<>();
        // A null response gives an empty PageResult with no truncation flag, marker, total or page
        // set.
        if (queryRsp == null) {
            return result;
        }
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);

        result.setPageObj(queryRsp.getObjList());

        return result;
    }

    public List<FixedNetworkLTPDO> queryLTPByIds(List<String> ltpIds, boolean includeRecylebin) throws ServiceException {
        String recycle = ResourceConstant.transRecylebinFlg(includeRecylebin);
        return queryLTPByIds(ltpIds, recycle, new ArrayList<>());
    }

    public List<FixedNetworkLTPDO> queryLTPByIds(List<String> ltpIds, String recycle, List<String> fields)
        throws ServiceException {
        QueryResponse<FixedNetworkLTPDO> queryRsp = proxyBean.recyclebin(recycle)
            .getResourceByResId(ltpIds, new TypeReference<QueryResponse<FixedNetworkLTPDO>>() {}, fields);
        // A null or empty object list becomes a new empty list, so callers never receive null from
        // this path.
        if (CollectionUtils.isNotEmpty(queryRsp.getObjList())) {
            return queryRsp.getObjList();
        }
        return new ArrayList<>();
    }

    public Map<String, FixedNetworkLTPDO> queryLTPMapByIds(List<String> ltpIds, boolean includeRecylebin)
        throws ServiceException {
        Map<String, FixedNetworkLTPDO> ltpMap = new HashMap<>();
        List<FixedNetworkLTPDO> ltpNceDOList = queryLTPByIds(ltpIds, includeRecylebin);
        // When resIds repeat, the later LTP replaces the earlier one in the map.
        ltpNceDOList.forEach(ltp -> ltpMap.put(ltp.getResId(), ltp));

        return ltpMap;
    }
    
    public List<ResIdPair> update(List<FixedNetworkLTPDO> tpsUpdate) throws ServiceException {

        return proxyBean.updateResources(tpsUpdate);
    }
    
    public List<ResIdPair> deleteToRecycleBin(List<FixedNetworkLTPDO> deleteLtpList) throws ServiceException {
        // Null or empty input returns an empty list without calling update.
        if (CollectionUtils.isEmpty(deleteLtpList)) {
            return new ArrayList<>();
        }
        // 标记删除时间表示删除
        deleteLtpList.forEach(ltp -> ltp.setDeleteTime(System.currentTimeMillis()));
        return update(deleteLtpList);
    }
    
    public void delete(List<String> ltpIds) throws ServiceException {
        proxyBean.deleteResource(ltpIds);
    }
    
    public void recoverFromRecycleBin(List<FixedNetworkLTPDO> ltpList) throws ServiceException {
        // A deleteTime of 0 undoes the mark set by deleteToRecycleBin; this changes the caller's
        // objects and discards the update result.
        ltpList.forEach(ltp -> ltp.setDeleteTime(0L));
        update(ltpList);
    }

    /**
     * 根据NE查询所有LTP的名字
     */
    public List<FixedNetworkLTPDO> queryLtpNameForNEs(List<String> neID) throws ServiceException {
        LOGGER.info("enter queryLtpNameForNEs");
        List<FixedNetworkLTPDO> allLtps = new ArrayList<>();
        // 分组查询,每一组最多40个元素
        List<List<String>> subList = Lists.partition(neID, 40);
        for (List<String> subNeIds : subList) {
            Map<String, String> queryPara = new HashMap<>();
            // 拼接NEId字符串
            StringBuffer neIdSb = new StringBuffer();
            for (int i = 0; i < subNeIds.size(); i++) {
                neIdSb.append(subNeIds.get(i));
                // The separator goes only between IDs, so ["a","b","c"] becomes "a|b|c" with no
                // trailing bar.
                if (i != subNeIds.size() - 1) {
                    neIdSb.append('|');
                }
            }
            queryPara.put("meID", neIdSb.toString());
            // Each page asks for at most 1000 LTPs and only the name and meID fields.
            queryPara.put("limit", String.valueOf(1000));
            queryPara.put("fields", "name,meID");
            PageResult<FixedNetworkLTPDO> result = new PageResult<>();
            do {
                // On the first pass the marker comes from a fresh PageResult, and on later passes
                // from the previous page.
                queryPara.put("marker", result.getMarker());
                // isNeedTotal is false, so no count query is run for any page.
                result = queryLTPByBase(queryPara, false);
                if (CollectionUtils.isNotEmpty(result.getPageObj())) {
                    allLtps.addAll(result.getPageObj());
                }
            } while (result.isNotEnd());
        }

        return allLtps;
    }

    public boolean isNeedQueryOperaStatus(List<String> field) {
        // Operational state is needed when the field list is null or empty, or when it names
        // "all", "base" or "operState".
        return CollectionUtils.isEmpty(field) || field.contains("all") || field.contains("base")
            || field.contains("operState");
    }
}
