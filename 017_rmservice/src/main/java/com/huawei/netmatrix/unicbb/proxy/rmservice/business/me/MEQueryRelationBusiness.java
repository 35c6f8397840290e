/*
 * Queries managed elements reached from another resource through a relationship in the resource
 * service, and attaches data about their related objects. queryMEByFDId and queryMENumByFDId start
 * from a forwarding domain ID. They build a MultiDegreeCondition that follows the outgoing
 * FD-to-NE relation, filtered by getFilter, which combines name and IP conditions with the
 * recycle-bin flag. queryMEByRelation runs the paged query with four fixed join conditions from
 * buildRelatedResCond() and counts the total only on the first page. loadRelation and
 * queryRelations fetch relation records in batches of 40 element IDs and write them, as JSON, into
 * a field of each element chosen by the relation type.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.filter.NEFilterParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.filter.NEIpAddressFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.filter.NENameAndIpAddressFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.filter.NENameFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model.MERelationQGroup;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model.MERelationType;
import com.huawei.netmatrix.unicbb.proxy.rmservice.constant.ResourceConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ComplexResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.JoinCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Relationship;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.reflect.ReflectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MEQueryRelationBusiness extends MESuperBusiness {

    /**
     * Upper bound on how many relation types buildRelatedResCond(Map, boolean) turns into join
     * conditions; the rest go into the group's query relations instead. For example, with 6
     * requested types and join true, the first 4 become joins and the last 2 become query
     * relations.
     */
    private static final int TIMEOUT_SIZE_4 = 4;

    private static final Logger LOGGER = LoggerFactory.getLogger(MEQueryRelationBusiness.class);

    /**
     * The forwarding domain ID is read from the "forwardingdomainID" key of the same map that
     * carries paging and filter params, so a missing key passes null as the source ID. The page is
     * translated from the NCE model to the super model, keeping its truncation flag, marker and
     * total.
     */
    public ComplexResult<ManagedElementDO> queryMEByFDId(Map<String, String> queryParams) throws ServiceException {
        NEFilterParam filterParam = new NEFilterParam(queryParams);
        PageResult<MENceDO> pageResult = queryMEByRelation(queryParams.get("forwardingdomainID"), queryParams,
            RES_FD, REL_FD_NE, filterParam);
        List<ManagedElementDO> managedElementDOS = translateToSuperModel(pageResult.getPageObj());
        return new ComplexResult<>(pageResult.isTrunk(), pageResult.getMarker(), managedElementDOS,
            pageResult.getTotalNum());
    }

    /**
     * Counts the elements linked out from fdId through the FD-to-NE relation, using the same
     * filter as the paged query. A null paramMap is replaced by an empty map so that NEFilterParam
     * and getFilter never receive null.
     */
    public int queryMENumByFDId(String fdId, Map<String, String> paramMap) throws ServiceException {
        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        multiDegreeCondition.setSourceIds(Collections.singletonList(fdId));
        multiDegreeCondition.setSourceClassName(RES_FD);
        Relationship relationship = new Relationship(Collections.singletonList(REL_FD_NE), null);
        relationship.setDirection(Constants.Direction.OUT.toString());
        Map<String, String> queryPara = paramMap;
        if (paramMap == null) {
            queryPara = Collections.emptyMap();
        }
        NEFilterParam filterParam = new NEFilterParam(queryPara);
        Filter filter = getFilter(queryPara, filterParam);
        relationship.setFilter(filter);
        multiDegreeCondition.addRelationships(relationship);
        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(MENceDO.class);
        return rssProxyBean.statisticsResource(multiDegreeCondition);
    }

    /**
     * When a logical operator is given, name and IP are combined into one condition by
     * NENameAndIpAddressFilter; otherwise separate name and IP filters are each added to the same
     * Filter.
     */
    private Filter getFilter(Map<String, String> queryPara, NEFilterParam filterParam) {
        Filter filter = new Filter();
        // 组装name与ipaddress过滤条件
        if (StringUtils.isNotEmpty(filterParam.getLogOp())) {
            new NENameAndIpAddressFilter().buildFilterCondition(filter, filterParam);
        } else {
            new NENameFilter().buildFilterCondition(filter, filterParam.getName());
            new NEIpAddressFilter().buildFilterCondition(filter, filterParam.getIpAddress());
        }

        // 查找所有，同时处理回收站
        Map<String, String> recyclePara = new HashMap<>();
        // Only the "recyelebin" value, spelled as in the request params, is passed to
        // buildRecyFlag. When that returns null, no recycle condition is added.
        recyclePara.put("recyelebin", queryPara.get("recyelebin"));
        Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(recyclePara);
        if (null != recycleFilter) {
            filter.addComplex(recycleFilter);
        }
        return filter;
    }

    /**
     * Pages through the elements related to resID via relationName, going OUT from the source
     * class resName toward the elements. queryPara feeds both the filter and the query itself
     * (paging, fields). A null response yields an empty PageResult with nothing set.
     */
    public PageResult<MENceDO> queryMEByRelation(String resID, Map<String, String> queryPara, String resName,
        String relationName, NEFilterParam filterParam) throws ServiceException {
        // 构造查询参数
        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        multiDegreeCondition.setSourceIds(Arrays.asList(resID));
        multiDegreeCondition.setSourceClassName(resName);
        Relationship relationship = new Relationship(Arrays.asList(relationName), null);
        relationship.setDirection(Constants.Direction.OUT.toString());

        Filter filter = getFilter(queryPara, filterParam);
        relationship.setFilter(filter);
        multiDegreeCondition.addRelationships(relationship);

        // 发起查询
        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(MENceDO.class);
        // The join conditions from the no-argument buildRelatedResCond make each returned element
        // carry its area, pop, ncd and fd relation data in this one call.
        QueryResponse<MENceDO> queryRsp = rssProxyBean.buildJoinConditions(buildRelatedResCond())
            .queryObjectByRelations(multiDegreeCondition, ManagedElementDO.class, queryPara,
                new TypeReference<QueryResponse<MENceDO>>() {});

        PageResult<MENceDO> result = new PageResult<>();
        if (queryRsp == null) {
            LOGGER.warn("queryRsp is null.");
            return result;
        }
        // 当marker为空时需要查询总数
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setPageObj(queryRsp.getObjList());

        // The total is counted only for the first page (no marker), with a second request on the
        // same condition; later pages leave the total at PageResult's default.
        if (StringUtils.isEmpty(queryPara.get("marker"))) {
            result.setTotalNum(rssProxyBean.statisticsResource(multiDegreeCondition));
        }

        return result;
    }

    /**
     * Loads each requested relation type in turn with a null source ID, so relation records are
     * matched by target element ID alone.
     */
    protected void loadRelation(List<MENceDO> meNceDOS, List<MERelationType> queryRelations) throws ServiceException {

        for (MERelationType relation : queryRelations) {
            loadRelation(null, meNceDOS, relation);
        }
    }

    /**
     * IDs are deduplicated, and empty IDs dropped, by getNCEModelIDList. Each element with
     * relation records gets them as a JSON string, set by reflection into the field named by
     * relationType.getNceName(). Elements without records are left untouched.
     */
    protected void loadRelation(String sourceId, List<MENceDO> meList, MERelationType relationType)
        throws ServiceException {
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

    private Map<String, List<Map<String, Object>>> queryRelations(String sourceId, List<String> meIDs,
        String relationName) throws ServiceException {
        // Splits the IDs into batches of 40 so that each IN filter stays bounded, with one request
        // per batch asking for up to 1000 records. For example, 95 IDs give three requests of 40,
        // 40 and 15 IDs.
        List<List<String>> meIDList = ListUtil.splitList(meIDs, 40);
        Map<String, List<Map<String, Object>>> relationMap = new HashMap<>();
        for (List<String> subMEIDs : meIDList) {
            QueryParam queryParam = new QueryParam();
            queryParam.setLimit(1000);
            Condition condition = new Condition();
            queryParam.setCondition(condition);

            Filter complex = new Filter();
            // The sub-filters are ANDed: an optional match on the source instance ID, plus the
            // target ID being in the current batch.
            complex.setLogOp(Constants.LogOp.AND.toString());
            if (StringUtils.isNotBlank(sourceId)) {
                Filter sourceIdFilter = new Filter();
                sourceIdFilter.addSimple(new PropertyFilterCondition<>("source_Instance_Id", sourceId));
                complex.addComplex(sourceIdFilter);
            }

            Filter resFilter = buildFilter(subMEIDs);
            complex.addComplex(resFilter);
            condition.setFilter(complex);
            RestfulResponse response = RSSProxy.getRelations(relationName, queryParam);
            QueryResponse<Map<String, Object>> queryRsp = JsonUtil
                .fromJson(response.getResponseContent(),
                    new TypeReference<QueryResponse<Map<String, Object>>>() {});

            for (Map<String, Object> resp : queryRsp.getObjList()) {
                // Records are grouped by target instance ID, the element's ID, collecting the
                // results of all batches into one map.
                String meID = String.valueOf(resp.get("target_Instance_Id"));
                if (!relationMap.containsKey(meID)) {
                    relationMap.put(meID, new ArrayList<>());
                }
                relationMap.get(meID).add(resp);
            }
        }

        return relationMap;
    }

    /**
     * Picks relation types from the "fields" param. An empty map, an all-fields value, or a list
     * that parses to empty all mean every type; otherwise only the types named in fields are kept.
     */
    private List<MERelationType> getQueryRelation(Map<String, String> queryParams) {
        if (MapUtils.isEmpty(queryParams)) {
            return MERelationType.getAllTypes();
        }
        String fields = queryParams.get("fields");
        if (ResourceConstant.isQueryAllField(fields)) {
            return MERelationType.getAllTypes();
        }
        List<String> fieldList = ListUtil.stringToList(fields);
        if (CollectionUtils.isEmpty(fieldList)) {
            return MERelationType.getAllTypes();
        }
        return filterRelationType(fields);
    }

    /**
     * Iterates in MERelationType.values() order, so the result follows the enum order, not the
     * order of the names in fields.
     */
    private List<MERelationType> filterRelationType(String fields) {
        List<MERelationType> relationTypes = new ArrayList<>();
        List<String> fieldList = ListUtil.stringToList(fields);
        for (MERelationType type : MERelationType.values()) {
            // A type matches only when its super name is one of the parsed field names.
            if (fieldList.contains(type.getSuperName())) {
                relationTypes.add(type);
            }
        }
        return relationTypes;
    }

    /**
     * 构建被关联资源的联合查询条件
     */
    public MERelationQGroup buildRelatedResCond(Map<String, String> queryParams, boolean join) {

        MERelationQGroup group = new MERelationQGroup();
        List<MERelationType> queryRelations = getQueryRelation(queryParams);
        int count = 0;
        for (MERelationType relationType : queryRelations) {
            // count increases for every type, so when join is true only the first four types in
            // list order become join conditions. When join is false, all types go to the query
            // relations.
            if (join && count < TIMEOUT_SIZE_4) {
                JoinCondition cond = new JoinCondition("in", relationType.getNceName(), relationType.getAttrs());
                cond.setRelationName(relationType.getRelationName());
                cond.setTargetClassName(relationType.getResName());
                group.getJoinConditions().add(cond);
            } else {
                group.getQueryRelations().add(relationType);
            }
            count++;
        }
        return group;
    }

    /**
     * 查询网元上关联对象
     */
    protected List<JoinCondition> buildRelatedResCond() {
        // Each join pulls the relation records from one holder class to the element, with the
        // listed attributes; the fd join also requests "isBorderNE".
        List<JoinCondition> conditions = new ArrayList<>();

        JoinCondition areaCond = new JoinCondition("in", "area",
            Arrays.asList("source_Instance_Id", "relation_Id"));
        areaCond.setRelationName(REL_AREA_NE);
        areaCond.setTargetClassName(RES_AREA);
        conditions.add(areaCond);

        JoinCondition popCond = new JoinCondition("in", "pop",
            Arrays.asList("source_Instance_Id", "relation_Id"));
        popCond.setRelationName(REL_POP_NE);
        popCond.setTargetClassName(RES_POP);
        conditions.add(popCond);

        JoinCondition ncdCond = new JoinCondition("in", "ncd",
            Arrays.asList("source_Instance_Id", "relation_Id"));
        ncdCond.setRelationName(REL_NCD_NE);
        ncdCond.setTargetClassName(RES_NCD);
        conditions.add(ncdCond);

        JoinCondition fdCond = new JoinCondition("in", "fd",
            Arrays.asList("source_Instance_Id", "relation_Id", "isBorderNE"));
        fdCond.setRelationName(REL_FD_NE);
        fdCond.setTargetClassName(RES_FD);
        conditions.add(fdCond);

        return conditions;
    }
}
