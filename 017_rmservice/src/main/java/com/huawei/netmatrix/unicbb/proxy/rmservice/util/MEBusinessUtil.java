/*
 * Queries managed elements in the resource service by name, fills in their operating state from
 * the state monitor, attaches relation records, and counts elements either directly or through a
 * relation from a parent resource. Name lookups are split into chunks by the rendered length of
 * the name list, and each chunk becomes one name IN query. Relation loading collects distinct
 * resource IDs and queries them in groups of thirty. It then groups the returned records by target
 * instance ID and writes each group as JSON into the element field named by the relation type. All
 * methods are static, keep no mutable state, and call the remote proxies synchronously.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.model.util.log.LocationLogger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model.MERelationType;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Relationship;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.stateservice.MultiObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.OneObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.StateMonitorProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.reflect.ReflectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides some business function of me querying using nce.<br/>
 *
 */
public final class MEBusinessUtil {
    /**
     * Length limit on a chunk's toString form. A chunk is closed once it reaches this length, so
     * it can run past the limit by the last name added.
     */
    private static final int MAX_NAME_LENGTH = 3000;

    private static final Logger LOGGER = LoggerFactory.getLogger(MEBusinessUtil.class);

    /**
     * Number of element IDs per relation request; each group becomes one OR filter with that many
     * conditions.
     */
    private static final int SIZE = 30;

    private MEBusinessUtil() {
    }

    /**
     * Query ME from nce by name<br/>
     * When name length over limit,divide query into multiple time.
     * 
     * @param names
     *            List of ME name in unic
     * @param fields
     *            contains fields
     * @param recycle
     *            recycle
     * @return list of ME in nce
     * @throws ServiceException
     *             ServiceException
     */
    public static List<MENceDO> queryMeByName(List<String> names, String recycle, String fields)
            throws ServiceException {
        List<MENceDO> meList = new ArrayList<>();
        List<List<String>> nameList = new ArrayList<>();
        List<String> subName = new ArrayList<>(names.size());
        // Each name is added before the check, so every chunk holds at least one name. The
        // rendered form of n names of length L is n*(L+2) characters. With 98-character names, the
        // chunk reaches exactly 3000 and closes on the 30th name.
        for (String name : names) {
            subName.add(name);
            if (subName.toString().length() >= MAX_NAME_LENGTH) {
                nameList.add(subName);
                subName = new ArrayList<>();
            }
        }

        // Keeps the last, partly filled chunk. An empty names list produces no chunks and no
        // remote call, so the method returns an empty list.
        if (CollectionUtils.isNotEmpty(subName)) {
            nameList.add(subName);
        }

        for (List<String> splitName : nameList) {
            // Sends one remote query per chunk, in order. Null or empty sub-results are skipped,
            // so the returned list is the plain concatenation of the chunk results.
            List<MENceDO> subResult = queryMEByNameInner(splitName, recycle, fields);
            if (CollectionUtils.isNotEmpty(subResult)) {
                meList.addAll(subResult);
            }
        }

        return meList;
    }

    /**
     * Sends one query that ANDs a name IN filter with an optional recycle filter, and returns the
     * object list of the parsed response.
     */
    public static List<MENceDO> queryMEByNameInner(List<String> names, String recycle, String fields)
            throws ServiceException {
        Condition condition = new Condition();
        Filter filter = new Filter();
        filter.addComplex(MEUtil.buildNameEqualsFilter(names));

        // A null recycle filter means the query has no recycle restriction.
        Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(recycle);
        if (null != recycleFilter) {
            filter.addComplex(recycleFilter);
        }

        condition.setFilter(filter);

        QueryParam param = new QueryParam();
        param.setCondition(condition);

        // add fields

        List<String> filedsNames = new ModelTranslater().translateToNceField(ManagedElementDO.class, MENceDO.class,
                ListUtil.stringToList(fields));
        // The requested fields are first translated from ManagedElementDO names to MENceDO names,
        // then mapped to the JSON property names the service expects as the content selector.
        filedsNames = new NceModelManger(MENceDO.class).getNceModelJsonPropertiesField(filedsNames);
        param.setContentSelector(filedsNames);

        RestfulResponse rsp = new RSSProxyBean().resource(MENceDO.class).getResource(param);

        QueryResponse<MENceDO> queryRsp = JsonUtil.fromJson(rsp.getResponseContent(),
                new TypeReference<QueryResponse<MENceDO>>() {
                });

        return queryRsp.getObjList();
    }

    /**
     * query Me operate state.<br/>
     * 
     * @param reqDatas
     *            List of ME
     * @param queryParams
     *            other query parameters
     * @throws ServiceException
     *             ServiceException
     */
    public static void queryMeOperState(List<ManagedElementDO> reqDatas, Map<String, String> queryParams)
            throws ServiceException {
        // When the list is empty the method returns before reading queryParams. Otherwise
        // queryParams must be non-null.
        if (CollectionUtils.isEmpty(reqDatas)) {
            // nothing to do
            return;
        }

        String field = queryParams.get("fields");
        // The state is fetched only when fields is blank, "all", "base", or contains "operState"
        // as a substring. Any other field selection skips the remote call, and the elements are
        // left unchanged.
        if (!StringUtils.isBlank(field) && !"all".equals(field) && !"base".equals(field)
                && !field.contains("operState")) {
            return;
        }

        // Indexes the elements by ID. If two elements share an ID, the later one replaces the
        // earlier, so only it receives the state.
        Map<String, ManagedElementDO> reqMap = new HashMap<>();
        for (ManagedElementDO data : reqDatas) {
            reqMap.put(data.getId(), data);
        }

        List<String> ids = new LinkedList<String>(reqMap.keySet());
        // All IDs go out in one state query, and the returned state value is written into each
        // matching element's operState.
        MultiObjectState states = StateMonitorProxy.queryObjectStates("FixedNetworkElement.commuState", ids);
        // A null result leaves every element unchanged.
        if (null == states || null == states.getObjectStates()) {
            LOGGER.error("get state is null");
            return;
        }
        for (OneObjectState objectState : states.getObjectStates()) {
            ManagedElementDO data = reqMap.get(objectState.getId());
            // States for IDs that were not requested are logged and skipped. Elements with no
            // returned state keep their previous operState.
            if (null == data) {
                LOGGER.error("Cannot find me [{}] for operstatus", objectState.getId());
                continue;
            }
            data.setOperState(objectState.getStateValue());
        }

    }

    /**
     * query relation info of given MEs.<br/>
     * 
     * @param meIDs
     *            List of ME id
     * @param relationName
     *            relation name in nce
     * @return relation infos
     * @throws ServiceException
     *             ServiceException
     */
    public static Map<String, List<Map<String, Object>>> queryMeRelations(List<String> meIDs, String relationName)
            throws ServiceException {
        // A list of 70 IDs, for example, gives groups of 30, 30 and 10, which means three relation
        // requests.
        List<List<String>> meIDList = ListUtil.splitList(meIDs, SIZE);
        Map<String, List<Map<String, Object>>> relationMap = new HashMap<>();

        for (List<String> subMEIDs : meIDList) {
            QueryParam queryParam = new QueryParam();
            // Each group asks for up to 1000 records, and only this one response is read for the
            // group.
            queryParam.setLimit(1000);
            Condition condition = new Condition();
            queryParam.setCondition(condition);
            Filter resFilter = new Filter();
            // ORs one target_Instance_Id equality per ID, so a record matches if it targets any
            // element in the group.
            resFilter.setLogOp(Constants.LogOp.OR.toString());
            for (String meID : subMEIDs) {
                PropertyFilterCondition<String> targetInstanceId = new PropertyFilterCondition<>("target_Instance_Id",
                        meID);
                resFilter.addSimple(targetInstanceId);
            }
            condition.setFilter(resFilter);

            RestfulResponse response = RSSProxy.getRelations(relationName, queryParam);

            QueryResponse<Map<String, Object>> queryRsp = JsonUtil.fromJson(response.getResponseContent(),
                    new TypeReference<QueryResponse<Map<String, Object>>>() {
                    });
            // A null response or a null object list adds nothing for this group.
            if (null != queryRsp && null != queryRsp.getObjList()) {
                for (Map<String, Object> resp : queryRsp.getObjList()) {
                    // The key is String.valueOf the target ID, so a record without that property
                    // is grouped under "null". IDs with no records are absent from the map.
                    String meID = String.valueOf(resp.get("target_Instance_Id"));
                    if (!relationMap.containsKey(meID)) {
                        relationMap.put(meID, new ArrayList<Map<String, Object>>());
                    }
                    relationMap.get(meID).add(resp);
                }
            }
        }

        return relationMap;
    }

    /**
     * load relation.<br/>
     * 
     * @param meList
     *            List of ME
     * @param relationType
     *            type of relation
     * @throws ServiceException
     *             ServiceException
     */
    public static void loadMeRelation(List<MENceDO> meList, MERelationType relationType) throws ServiceException {
        // Does nothing for a null or empty list.
        if (CollectionUtils.isEmpty(meList)) {
            return;
        }

        // Collects only distinct, non-empty resource IDs, so elements without a resId are never
        // queried.
        List<String> idList = MEUtil.getNCEModelIDList(meList);

        Map<String, List<Map<String, Object>>> relationMap = queryMeRelations(idList, relationType.getRelationName());
        if (MapUtils.isEmpty(relationMap)) {
            return;
        }
        // Only elements that have relation records get the JSON string written, by reflection,
        // into the field named by getNceName. Other elements keep their current value.
        for (MENceDO me : meList) {
            List<Map<String, Object>> relations = relationMap.get(me.getResId());
            if (CollectionUtils.isNotEmpty(relations)) {
                ReflectionUtil.setFieldValue(me, relationType.getNceName(), JsonUtil.toJson(relations));
            }
        }
    }

    /**
     * get me statistics.<br/>
     * 
     * @param queryParams
     *            query params
     * @return statistics result
     * @throws ServiceException
     *             ServiceException
     */
    public static long getMeStatistics(Map<String, String> queryParams) throws ServiceException {
        // An ids parameter is only warned about; the count still runs.
        if (StringUtils.isNotEmpty(queryParams.get("ids"))) {
            // id list in ME.should not use batch query parameter
            LocationLogger.warn("query param should not contain ids", "param", queryParams);
        }

        // Mutates the caller's map by replacing controllerID with owner, which is set to "100" for
        // an integrated controller. This runs first so that the relation lookup and the filter
        // building below see owner.
        MEUtil.initQueryParam(queryParams);
        // A null type means the parameters name no parent resource, and a plain count is used.
        MERelationType relationType = MERelationType.getRelationQueryType(queryParams);

        if (relationType != null) {
            // Reads the parent resource ID from the parameter named by the type's super name.
            String resID = queryParams.get(relationType.getSuperName());
            String resName = relationType.getResName();
            String relationName = relationType.getRelationName();
            // Counts the elements reached from that single source ID of class resName by following
            // relationName outward.
            MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
            multiDegreeCondition.setSourceIds(Arrays.asList(resID));
            multiDegreeCondition.setSourceClassName(resName);
            Relationship relationship = new Relationship(Arrays.asList(relationName), null);
            relationship.setDirection(Constants.Direction.OUT.toString());

            Filter filter = new Filter();
            QueryParamBuilder queryParamBuilder = QueryParamBuilder.createBuilder(ManagedElementDO.class,
                    MENceDO.class);
            // The remaining parameters become a filter on the related elements. It is added only
            // when present, so the relationship filter can stay empty.
            Filter otherFilter = queryParamBuilder.getCondition(queryParams).getFilter();
            if (null != otherFilter) {
                filter.addComplex(otherFilter);
            }
            relationship.setFilter(filter);
            multiDegreeCondition.addRelationships(relationship);
            return new RSSProxyBean().resource(MENceDO.class).statisticsResource(multiDegreeCondition);

        } else {

            // Without a relation, the parameters are passed straight through as REST parameters
            // for a direct count.
            return new RSSProxyBean().resource(MENceDO.class).statisticsResource(ManagedElementDO.class,
                    RestfulParametesBuilder.buildRestfulParametes(null, queryParams, null));
        }
    }
}
