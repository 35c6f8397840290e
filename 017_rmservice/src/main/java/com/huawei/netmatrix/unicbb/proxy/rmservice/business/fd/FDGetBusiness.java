/*
 * Looks up forwarding domains in the resource service through one RSSProxyBean bound to FDNceDO,
 * parses each JSON reply into FDNceDO and translates it to ForwardingDomainMO or
 * ForwardingDomainDO. The paged listing and the nested lookup both set join conditions on that
 * shared bean and send the request inside one synchronized block, so each request goes out with
 * its own joins. The owner, native-id, id and NE lookups query the bean directly. Single-domain
 * lookups by id go through DefaultFDProxyImpl and, when the requested fields need NE ids, through
 * FDHasNEsRelationBusiness, which adds them.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.resource.ForwardingDomainMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.FDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.FDHasNEsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.fd.DefaultFDProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.FDTransLater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.FdDOModelUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.JoinCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Relationship;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ConditionUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class FDGetBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(FDGetBusiness.class);
    /**
     * Alias under which the FDNestesFDs join returns the target instance ids of nested domains.
     */
    private static final String NESTED_FD_ID_ALIAS = "nestedFdIDs";
    /**
     * One bean per component, shared by every caller of this class; its join list is mutable
     * state, so set-then-query pairs must hold the lock on this object.
     */
    private final RSSProxyBean rssProxyBean = new RSSProxyBean().resource(FDNceDO.class);

    /**
     * Reads a single domain by id for queryFDById.
     */
    @Autowired
    private DefaultFDProxyImpl fdProxyImpl;

    /**
     * Adds management element ids to translated domains in queryFDById.
     */
    @Autowired
    private FDHasNEsRelationBusiness fdHasNEsRelationBusiness;

    /**
     * Get forwarding domain list
     *
     * @param queryPara query param
     * @return PageResult<ForwardingDomainMO>
     * @throws ServiceException error
     */
    public PageResult<ForwardingDomainMO> getFDs(Map<String, String> queryPara) throws ServiceException {
        // The map is only wrapped into RestfulParametes; all work is done by getFDPageResult.
        return getFDPageResult(RestfulParametesBuilder.getRestfulParametes(queryPara));
    }

    /**
     * Get forwarding domain list
     *
     * @param restfulParametes query param
     * @return PageResult<ForwardingDomainMO>
     * @throws ServiceException error
     */
    public PageResult<ForwardingDomainMO> getFDPageResult(RestfulParametes restfulParametes) throws ServiceException {
        Map<String, String> queryPara = restfulParametes.getParamMap();
        // Falls back to an empty map so the containsKey check and the statistics call below work
        // on a request without parameters.
        if (queryPara == null) {
            queryPara = new HashMap<>();
        }
        // NE ids are loaded by default; parseBoolean turns any value other than a case-insensitive
        // "true" (for example "yes") into false.
        boolean isLoadME = true;
        // 是否查询资源管理元素系统ID
        if (queryPara.containsKey("isLoadME")) {
            isLoadME = Boolean.parseBoolean(queryPara.get("isLoadME"));
            // The flag is removed so it is not handed on to the statistics call as a query
            // property.
            queryPara.remove("isLoadME");
        }
        // An empty join list clears a join set by an earlier call on the shared bean, so it is not
        // applied here.
        List<JoinCondition> joinConditions = new ArrayList<>(1);
        // The FDHasNEs join follows the outgoing relation and returns each target_Instance_Id
        // under managementElementIDs.
        if (isLoadME) {
            JoinCondition joinCondition = new JoinCondition(Constants.Direction.OUT.toString(), "managementElementIDs",
                    "target_Instance_Id");
            joinCondition.setRelationName("FDHasNEs");
            joinConditions.add(joinCondition);
        }
        RestfulResponse response;
        // Setting the joins and sending the request under one lock keeps another thread from
        // swapping the join list in between.
        synchronized (rssProxyBean) {
            rssProxyBean.setJoinConditions(joinConditions);
            response = rssProxyBean.getResource(ForwardingDomainDO.class, restfulParametes);
        }
        // The reply is first read as generic maps and then re-serialized into FDNceDO, a two-step
        // JSON conversion.
        QueryResponse<Map<String, Object>> queryResponse = JsonUtil.fromJson(response.getResponseContent(),
                new TypeReference<QueryResponse<Map<String, Object>>>() {});
        List<Map<String, Object>> data = queryResponse.getObjList();
        List<FDNceDO> fdNceDOList = JsonUtil.fromJson(JsonUtil.toJson(data), new TypeReference<List<FDNceDO>>() {});

        try {
            // translateObject can fail with reflective instantiation or access errors, which the
            // catch below turns into ParamCheckException.
            List<ForwardingDomainMO> forwardingDomainDOList = CastUtil
                    .castList(new ModelTranslater().translateObject(FDNceDO.class, ForwardingDomainMO.class, fdNceDOList));
            PageResult<ForwardingDomainMO> result = new PageResult<>();
            result.setTrunk(queryResponse.isTruncated());
            result.setMarker(queryResponse.getMarker());
            result.setPageObj(forwardingDomainDOList);
            // get totalNum if need
            if (StringUtils.isEmpty(restfulParametes.get("marker"))) {
                // Runs outside the synchronized block and counts using the parameter map, not the
                // join list.
                result.setTotalNum(rssProxyBean.statisticsResource(ForwardingDomainDO.class, queryPara));
            }
            return result;
        } catch (InstantiationException | IllegalAccessException e) {
            LOGGER.error("Translate model fail.", e);
            // The checked translation error is rethrown with an empty code and the cause only
            // logged.
            throw new ParamCheckException("", "Translate FDNceDO to ForwardingDomainDO failed.");
        }
    }

    /**
     * 获取嵌套转发域
     *
     * @param fdId       转发域Id
     * @param recyelebin 是否是回收站资源
     * @param fields     关联字段
     * @return forwarding domain list
     * @throws ServiceException exception
     */
    public List<ForwardingDomainMO> getNestedFDById(List<String> fdId, String recyelebin, String fields)
            throws ServiceException {
        // Requested ids are joined into one "id" value; the recycle flag and field list go along
        // as plain filter entries.
        Map<String, String> filterMap = new HashMap<>();
        filterMap.put("id", ListUtil.listToString(fdId));
        filterMap.put("recyelebin", recyelebin);
        filterMap.put("fields", fields);
        // The field list decides whether the NE join is needed.
        List<String> fieldList = ListUtil.stringToList(fields);
        List<JoinCondition> joinConditions = new ArrayList<>();
        if (FdDOModelUtil.isNeedQueryNeId(fieldList)) {
            JoinCondition joinCondition = new JoinCondition(Constants.Direction.OUT.toString(),
                    "managementElementIDs", "target_Instance_Id");
            joinCondition.setRelationName("FDHasNEs");
            joinConditions.add(joinCondition);
        }
        // The nested-domain join is always added, so every returned domain carries its nested
        // domain ids.
        JoinCondition joinCondition = new JoinCondition(Constants.Direction.OUT.toString(), NESTED_FD_ID_ALIAS,
                "target_Instance_Id");
        joinCondition.setRelationName("FDNestesFDs");
        joinConditions.add(joinCondition);
        RestfulResponse response;
        // The same lock as in getFDPageResult pairs this join list with this request.
        synchronized (rssProxyBean) {
            rssProxyBean.setJoinConditions(joinConditions);
            response = rssProxyBean.getResource(ForwardingDomainDO.class, filterMap);
        }
        QueryResponse<Map<String, Object>> queryResponse = JsonUtil.fromJson(response.getResponseContent(),
                new TypeReference<QueryResponse<Map<String, Object>>>() {});
        List<Map<String, Object>> data = queryResponse.getObjList();
        List<FDNceDO> fdNceDOList = JsonUtil.fromJson(JsonUtil.toJson(data), new TypeReference<List<FDNceDO>>() {});
        // Uses translate rather than translateObject, so no checked translation exception is
        // handled here.
        return CastUtil.castList(new ModelTranslater().translate(FDNceDO.class, ForwardingDomainMO.class, fdNceDOList));
    }

    /**
     * Query by owner ID.
     *
     * @param ownerID owner id
     * @return List<FDNceDO>
     */
    public List<FDNceDO> queryByOwner(String ownerID) throws ServiceException {
        // Logged at warn level on each call.
        LOGGER.warn("FDNceDO queryByOwner ownerID {}", ownerID);
        // A single equality condition on ownerId, wrapped in a filter and condition below.
        PropertyFilterCondition<Object> simple = new PropertyFilterCondition<>();
        simple.setOperator(Constants.Operator.EQUAL.toString());
        simple.setName("ownerId");
        simple.setValue(ownerID);

        Condition condition = new Condition();
        QueryParam queryParam = new QueryParam();
        queryParam.setCondition(condition);

        Filter filter = new Filter();
        condition.setFilter(filter);
        filter.addSimple(simple);
        // No join conditions are set here, and the call is made without taking the bean lock.
        RestfulResponse response = rssProxyBean.getResource(queryParam);
        QueryResponse<FDNceDO> queryResponse = JsonUtil.fromJson(response.getResponseContent(),
                new TypeReference<QueryResponse<FDNceDO>>() {});
        // The parsed list is returned as is, with no null or empty check.
        return queryResponse.getObjList();
    }

    /**
     * Query the forwarding domain by native id.
     *
     * @param nativeId native id
     * @return fdNceDOList
     * @throws ServiceException service exception
     */
    public List<FDNceDO> queryByNativeID(String nativeId) throws ServiceException {
        Map<String, String> filterPara = new HashMap<>();
        // "include" lets domains in the recycle bin match as well.
        filterPara.put("recyelebin", "include");
        filterPara.put("nativeID", nativeId);
        RestfulResponse response = rssProxyBean.getResource(ForwardingDomainDO.class, filterPara);
        QueryResponse<FDNceDO> queryResponse = JsonUtil.fromJson(response.getResponseContent(),
                new TypeReference<QueryResponse<FDNceDO>>() {});
        // No match, or an unparsable empty reply, yields null rather than an empty list.
        if (queryResponse != null && !CollectionUtils.isEmpty(queryResponse.getObjList())) {
            return queryResponse.getObjList();
        } else {
            return null;
        }
    }

    /**
     * Query FD by resource PK.
     *
     * @param resId resource PK.
     * @return FDNceDO.
     */
    public FDNceDO queryById(String resId) throws ServiceException {
        Condition condition = new Condition();
        QueryParam queryParam = new QueryParam();
        queryParam.setCondition(condition);
        // Equality filter on the resource primary key.
        Filter filter = ConditionUtil.buildEqualFilter("resId", resId);
        condition.setFilter(filter);
        RestfulResponse response = rssProxyBean.getResource(queryParam);
        QueryResponse<FDNceDO> queryResponse = JsonUtil.fromJson(response.getResponseContent(),
                new TypeReference<QueryResponse<FDNceDO>>() {});
        if (queryResponse != null && !CollectionUtils.isEmpty(queryResponse.getObjList())) {
            // Only the first match is returned.
            return queryResponse.getObjList().get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据网元Id获取转发域信息
     *
     * @param neId       网元Id
     * @param recyelebin recycleBin
     * @return FDNceDO list List
     * @throws ServiceException exception
     */
    public List<FDNceDO> queryFDByNE(String neId, String recyelebin, Map<String, String> queryPara)
            throws ServiceException {
        // Multi-degree query starting from one FixedNetworkElement instance and following FDHasNEs
        // to the domains linked to it.
        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        multiDegreeCondition.setSourceIds(Collections.singletonList(neId));
        multiDegreeCondition.setSourceClassName("FixedNetworkElement");
        Relationship relationship = new Relationship(Collections.singletonList("FDHasNEs"),
                null);
        // IN direction: the NE is the relation target, so the walk goes back to the domain that
        // owns the relation.
        relationship.setDirection(Constants.Direction.IN.toString());
        // Query related forward domains based on the recycle bin label.
        Filter filter = new Filter();
        // 设置查询回收站资源过滤条件
        Map<String, String> recyclePara = new HashMap<>();
        recyclePara.put("recyelebin", recyelebin);
        // The recycle flag is turned into a filter; when none is built the relationship filter
        // stays empty.
        Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(recyclePara);
        if (null != recycleFilter) {
            filter.addComplex(recycleFilter);
        }
        relationship.setFilter(filter);
        multiDegreeCondition.addRelationships(relationship);
        // Extra query parameters are passed through unchanged.
        QueryResponse<FDNceDO> queryRsp = rssProxyBean.queryObjectByRelations(multiDegreeCondition,
                ForwardingDomainDO.class, queryPara, new TypeReference<QueryResponse<FDNceDO>>() {});
        return queryRsp.getObjList();
    }

    /**
     * 根据转发域Id查询不含网元信息的转发域详情
     *
     * @param fdId       转发域Id
     * @param recyelebin recycleBin
     * @return ForwardingDomainDO
     * @throws ServiceException get fd fail
     */
    public ForwardingDomainDO queryDOWithoutNeById(String fdId, String recyelebin) throws ServiceException {
        // Delegates with a fixed field list from FdDOModelUtil instead of a caller-given one.
        return queryFDById(fdId, recyelebin, FdDOModelUtil.getNceAllFieldsWithoutNe());
    }

    /**
     * get forwarding domain by id
     *
     * @param fdId       fdId
     * @param recyelebin recyclyBin
     * @param fields     field list
     * @return ForwardingDomainDO
     * @throws ServiceException error occure
     */
    public ForwardingDomainDO getFDById(String fdId, String recyelebin, String fields) throws ServiceException {
        // The fields string is first mapped to NCE JSON field names; "all" or null gives a null
        // list.
        return queryFDById(fdId, recyelebin, translateToField(fields));
    }

    /**
     * query fd by fdId
     *
     * @param fdId       fd Id
     * @param recyelebin recycleBin
     * @return ForwardingDomainDO
     * @throws ServiceException get fd fail
     */
    public ForwardingDomainDO queryFDById(String fdId, String recyelebin, List<String> nceFieldList)
            throws ServiceException {
        // Returns null when the proxy finds no domain.
        FDNceDO fdDo = fdProxyImpl.queryFDById(fdId, recyelebin, nceFieldList);
        if (fdDo == null) {
            return null;
        }
        // When the fields need NE ids, the domain is translated to the super model and passed to
        // the relation business, which returns it with NE ids; an empty result gives null.
        if (FdDOModelUtil.isNeedQueryNeId(nceFieldList)) {
            List<ForwardingDomainDO> fdColletion = fdHasNEsRelationBusiness
                    .queryNEIdByFD(FDTransLater.translateToSuperModels(Arrays.asList(fdDo)));
            if (CollectionUtils.isEmpty(fdColletion)) {
                return null;
            }
            return fdColletion.get(0);
        }
        // Without NE fields the translation is done directly.
        return FDTransLater.translateToSuperModel(fdDo);
    }

    /**
     * Maps super-model field names to FDNceDO field names and then to their JSON property names;
     * for example "all" or null skip mapping and return null.
     */
    private List<String> translateToField(String field) {
        if (!"all".equals(field) && field != null) {
            List<String> superList = ListUtil.stringToList(field);
            List<String> modeFieldName = new ModelTranslater()
                    .translateToNceField(ForwardingDomainDO.class, FDNceDO.class, superList);
            return new NceModelManger(FDNceDO.class).getNceModelJsonPropertiesField(modeFieldName);
        }
        return null;
    }
}
