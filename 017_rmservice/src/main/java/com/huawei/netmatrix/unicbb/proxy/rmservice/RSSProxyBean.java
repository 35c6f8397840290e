/*
 * Wraps RSSProxy calls for one resource model. The static getResourceByFilter overloads turn a
 * single key/value pair, a key/value map or one property condition into a Filter, send one query
 * with an empty header map and return the decoded JSON map or its objList entry. Instance methods
 * work on a bean set up through chained calls. resource(...) stores the NceModelManger whose model
 * class and resource type every instance request reads, so it must be called before any instance
 * method that sends a request. The recycle-bin flag, join conditions, order-by list and HTTP
 * headers are mutable fields read at request time. Query, relation, statistics, create, update and
 * delete calls all go through RSSProxy for the model's resource type.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.constants.HttpCode;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.JoinCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.OrderBy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.StatisticsParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ObjectCreateResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.RssUserRightManager;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.collector.MapCommonUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * RSS组件封装的RSSProxy代理方法，根据网元资源类进行RSS资源操作
 */
public class RSSProxyBean {

    /**
     * Filter key for resource ids; the static map lookup and the batched id lookup both use it.
     */
    private static final String RESID = "resId";
    /**
     * 是否查找回收站的标识
     */
    private String recyelebin;
    /**
     * 数据模型的反射对象
     */
    private NceModelManger nceModelManger;
    /**
     * Sent as the query association by the map, RestfulParametes and batched id lookups; null when
     * never set.
     */
    private List<JoinCondition> joinConditions;
    /**
     * Only the batched id lookup behind getResourceByResId applies this ordering; the other query
     * methods ignore it.
     */
    private List<OrderBy> orderBy;// 排序方式
    /**
     * Used by getResource(QueryParam) and the batched id lookup; the static lookups and the
     * map-based getResource build their own headers instead.
     */
    private Map<String, String> httpHeaders;

    /**
     * 按单个过滤字段查询资源数据
     *
     * @param resourceName  资源名称
     * @param filterKey     过滤字段
     * @param filterValue   过滤字段值
     * @param fields        筛选字段集合，指定返回的数据字段
     *
     * @return 查询的数据列表
     * @throws ServiceException 服务异常
     */
    public static List<CaseInsensitiveMap> getResourceByFilter(String resourceName, String filterKey, String filterValue,
        List<String> fields)
            throws ServiceException {

        // Wraps the single pair in a map so the uuid-less map overload can build an EQUAL filter
        // from it; a null filterKey or filterValue is put into the map as given.
        Map<String, String> filter = new HashMap<>();
        filter.put(filterKey, filterValue);
        Map<String, Object> container = getResourceByFilter(resourceName, null, filter, fields);
        // Returns only the list stored under objList, so an empty container from a skipped or
        // failed query yields whatever getMaps gives for a missing key.
        return MapCommonUtil.getMaps(container, "objList");
    }

    /**
     * 查找指定资源下的当前过滤条件下所有数据
     *
     * @param resourceName 资源名称
     * @param filterCon    过滤条件
     * @param fields       筛选字段集合，指定返回的数据字段
     * @return 查找的数据列表
     * @throws ServiceException 服务异常
     */
    public static List<CaseInsensitiveMap> getResourceByFilter(String resourceName,
        PropertyFilterCondition<String> filterCon, List<String> fields) throws ServiceException {
        // The condition is added as a simple term with its own operator, unlike the map overload,
        // which forces EQUAL on every entry.
        Filter filter = new Filter();
        filter.addSimple(filterCon);
        Map<String, Object> container = getResourceByFilter(resourceName, filter, fields);
        return MapCommonUtil.getMaps(container, "objList");
    }

    /**
     * 查找指定资源下的当前过滤条件下所有数据
     * <p>
     * uuid不为null时作为resId过滤条件，与filterCon中的条件一起使用；uuid和filterCon都为空时返回空Map。
     *
     * @param resourceName 资源名称
     * @param uuid         资源id，可以为空
     * @param filterCon    过滤条件
     * @param fields       筛选字段集合，指定返回的数据字段
     * @return 查找的数据列表 Map--> key : objList -->value list
     * @throws ServiceException 服务异常
     */
    public static Map<String, Object> getResourceByFilter(String resourceName, String uuid,
        Map<String, String> filterCon, List<String> fields) throws ServiceException {

        // Skips the remote call and returns an empty map when there is no resource name, no field
        // list, or neither a uuid nor any filter entry; for example uuid null with an empty map
        // returns an empty map at once.
        if (StringUtils.isEmpty(resourceName) || CollectionUtils.isEmpty(fields)
            || (StringUtils.isEmpty(uuid) && MapUtils.isEmpty(filterCon))) {
            return new HashMap<>();
        }
        Filter filter = new Filter();
        // resId和其他的条件是全匹配的
        Optional.ofNullable(uuid).ifPresent(
            item -> filter.addFilter(RESID, uuid, Constants.Operator.EQUAL.getOperator()));
        // Every map entry becomes another EQUAL term in the same filter as resId, so a record must
        // match them all; emptyIfNull lets a null map pass when a uuid is present.
        MapUtils.emptyIfNull(filterCon)
            .forEach((key, value) -> filter.addFilter(key, value, Constants.Operator.EQUAL.getOperator()));

        return getResourceByFilter(resourceName, filter, fields);
    }

    /**
     * 查找指定资源下的当前过滤条件下所有数据
     *
     * @param resourceName 资源名称
     * @param filter       过滤条件
     * @param fields       筛选字段集合，指定返回的数据字段
     * @return 查找的数据列表 Map--> key : objList -->value list
     * @throws ServiceException 服务异常
     */
    private static Map<String, Object> getResourceByFilter(String resourceName, Filter filter, List<String> fields)
            throws ServiceException {
        QueryParam queryParam = new QueryParam();
        queryParam.setCondition(new Condition(filter));
        queryParam.setContentSelector(fields);
        // A fresh empty header map is sent, so headers set on any bean instance never reach these
        // static lookups.
        Map<String, String> httpHeaders = new HashMap<>();
        RestfulResponse response = RSSProxy.getResources(resourceName, queryParam, httpHeaders);
        // A non-success status is reported as an empty map rather than an exception, so callers
        // cannot tell "no match" from "request failed".
        if (!HttpCode.isSucess(response.getStatus())) {
            return new HashMap<>();
        }

        return JsonUtil.fromJson(response.getResponseContent(), new TypeReference<Map<String, Object>>() {
        });
    }

    /**
     * 指定回收站标志
     *
     * @param recyclebin 回收站标识
     * @return RSSProxyBean
     */
    public RSSProxyBean recyclebin(String recyclebin) {
        setRecyelebin(recyclebin);
        return this;
    }

    /**
     * 指定http头
     *
     * @param headers http头
     * @return RSSProxyBean
     */
    public RSSProxyBean headers(Map<String, String> headers) {
        // The map is kept by reference, so changes the caller makes afterwards show up in later
        // requests.
        setHttpHeaders(headers);
        return this;
    }

    /**
     * 设置数据模型
     *
     * @param resourceClazz 数据模型class对象
     * @return RSSProxyBean
     */
    public RSSProxyBean resource(Class<?> resourceClazz) {
        // Replaces any earlier model; the model class and resource type of every later instance
        // request come from this manager.
        this.nceModelManger = new NceModelManger(resourceClazz);
        return this;
    }

    /**
     * 拼装join条件
     *
     * @param inputJoinConditions join条件
     * @return RSSProxyBean
     */
    public RSSProxyBean buildJoinConditions(List<JoinCondition> inputJoinConditions) {
        // Same effect as setOnlyJoinConditions: the list replaces any earlier one and is not
        // merged with it.
        setJoinConditions(inputJoinConditions);
        return this;
    }

    /**
     * 指定order by方式
     *
     * @param intputOrderBy order by方式
     * @return RSSProxyBean
     */
    public RSSProxyBean buildOrderBy(List<OrderBy> intputOrderBy) {
        // Same effect as setOnlyOrderBy; the list only reaches the batched id lookup.
        setOrderBy(intputOrderBy);
        return this;
    }

    /**
     * 设置join条件
     *
     * @param joinConditionList join条件
     * @return RSSProxyBean
     */
    public RSSProxyBean setOnlyJoinConditions(List<JoinCondition> joinConditionList) {
        setJoinConditions(joinConditionList);
        return this;
    }

    /**
     * 设置排序参数
     *
     * @param orderByList 排序参数
     * @return RSSProxyBean
     */
    public RSSProxyBean setOnlyOrderBy(List<OrderBy> orderByList) {
        setOrderBy(orderByList);
        return this;
    }

    /**
     * 根据ResId查询网元数据，按100个一组分批，并分页查询所有
     *
     * @param resId              资源ID
     * @param clazz              响应体类型
     * @param sourceFields       自定义返回的字段
     * @param tempRecyelebin 回收站标识
     * @param <T>                响应体数据对象
     * @return 查询的数据
     * @throws ServiceException 服务异常
     */
    @SuppressWarnings("checkstyle:TypeName")
    public <T> QueryResponse<T> getResourceByResId(List<String> resId, TypeReference<QueryResponse<T>> clazz,
            List<String> sourceFields, String tempRecyelebin) throws ServiceException {
        // An empty or null field list falls back to the model's JSON property fields, so by
        // default every mapped property is requested.
        List<String> fields = sourceFields;

        // 不传 Fields时，默认查询全量字段
        if (CollectionUtils.isEmpty(fields)) {
            fields = nceModelManger.getNceModelJsonPropertiesField();
        }

        QueryResponse<T> retResponse = new QueryResponse<>();
        // Starts from an untruncated response with no marker, so the merged result never reports
        // further pages even when many were fetched.
        retResponse.setMarker(null);
        retResponse.setTruncated(false);
        retResponse.setObjList(new ArrayList<>());

        // ResId去重、去空后按100个一组分批查询
        List<String> newResId = new ArrayList<>(resId);
        newResId = CastUtil.castList(ListUtil.removeDuplicate(newResId));
        newResId = CastUtil.castList(ListUtil.removeEmpty(newResId));
        if (CollectionUtils.isEmpty(newResId)) {
            return retResponse;
        }

        // The flag is written to the bean, not just used for this call, so it stays in effect for
        // later lookups on the same instance.
        this.setRecyelebin(tempRecyelebin);
        // Each batch of up to 100 ids is sent as its own IN filter; with batches of 100, 250 ids
        // give three batches of 100, 100 and 50, and each batch is then paged.
        List<List<String>> splitList = ListUtil.splitList(newResId, 100);
        // 每页最多查询1000个数据，按marker翻页
        for (List<String> idList : splitList) {
            // The marker is reset for each batch because paging state belongs to one batch's
            // query.
            String marker = null;
            QueryResponse<T> tempResponse;
            do {
                RestfulResponse response = this.getResource(this.nceModelManger.getResourceType(),
                        new PropertyFilterCondition<>(RESID, idList), fields,
                        1000, marker);

                // The body is decoded without checking the status, and the next marker comes from
                // that decoded page.
                tempResponse = JsonUtil.fromJson(response.getResponseContent(), clazz);
                marker = tempResponse.getMarker();
                // A page with a null objList adds nothing, but its marker and truncated flag still
                // decide whether the loop goes on.
                if (tempResponse.getObjList() != null) {
                    retResponse.getObjList().addAll(tempResponse.getObjList());
                }
            } while (tempResponse.isTruncated() && StringUtils.isNotBlank(marker));

        }

        return retResponse;
    }

    /**
     * 根据ResId查询网元数据，使用当前的回收站标识
     *
     * @param resId        资源ID
     * @param clazz        响应体类型
     * @param sourceFields 自定义返回的字段
     * @param <T>          响应体数据对象
     * @return 查询的数据
     * @throws ServiceException 服务异常
     */
    @SuppressWarnings("checkstyle:TypeName")
    public <T> QueryResponse<T> getResourceByResId(List<String> resId, TypeReference<QueryResponse<T>> clazz,
            List<String> sourceFields) throws ServiceException {
        // Passes the bean's current flag, so the overwrite inside the four-argument call leaves it
        // unchanged.
        return getResourceByResId(resId, clazz, sourceFields, this.recyelebin);
    }

    /**
     * Decodes the body of the map-based lookup into the caller's response type without checking
     * the HTTP status.
     */
    @SuppressWarnings("checkstyle:TypeName")
    public <T> QueryResponse<T> getResource(Class<?> nceSuperClass, TypeReference<QueryResponse<T>> clazz,
            Map<String, String> filterMap) throws ServiceException {

        RestfulResponse response = this.getResource(nceSuperClass, filterMap);
        return JsonUtil.fromJson(response.getResponseContent(), clazz);
    }

    /**
     * The query is built from filterMap by QueryParamBuilder for the given super class and the
     * model class, plus the bean's join conditions; the bean's order-by list and header field are
     * not used.
     */
    public RestfulResponse getResource(Class<?> nceSuperClass, Map<String, String> filterMap) throws ServiceException {
        Class<?> nceClass = this.nceModelManger.getNceModelCalss();
        QueryParamBuilder paramBuilder = QueryParamBuilder.createBuilder(nceSuperClass, nceClass);
        QueryParam queryParamUT = paramBuilder.buildQueryParam(filterMap);
        queryParamUT.setAssociation(this.joinConditions);
        // Request headers come from a JSON string stored under the headers key of filterMap, not
        // from the bean's httpHeaders field.
        String headers = filterMap.get("headers");
        return RSSProxy.getResources(this.nceModelManger.getResourceType(), queryParamUT,
                JsonUtil.fromJson(headers, new TypeReference<Map<String, String>>() {
        }));
    }

    /**
     * Rewrites the caller's RestfulParametes in place: its parameter map is replaced with the
     * built query's map before sending.
     */
    public RestfulResponse getResource(Class<?> nceSuperClass, RestfulParametes restfulParametes)
            throws ServiceException {
        Class<?> nceClass = this.nceModelManger.getNceModelCalss();
        QueryParamBuilder paramBuilder = QueryParamBuilder.createBuilder(nceSuperClass, nceClass);
        QueryParam queryParamUT = paramBuilder.buildQueryParam(restfulParametes.getParamMap());
        queryParamUT.setAssociation(this.joinConditions);
        restfulParametes.setParamMap(queryParamUT.toQueryParamMap());
        return RSSProxy.getResources(this.nceModelManger.getResourceType(), restfulParametes);
    }

    /**
     * Sends the given QueryParam unchanged: no join conditions, ordering or recycle-bin filter
     * from this bean are added.
     */
    public RestfulResponse getResource(QueryParam queryParam) throws ServiceException {
        return RSSProxy.getResources(this.nceModelManger.getResourceType(), queryParam, this.httpHeaders);
    }

    private RestfulResponse getResource(String resourceType, PropertyFilterCondition<List<String>> simple,
            List<String> fields, int limit, String marker) throws ServiceException {
        Filter filter = new Filter();
        Filter idfilter = new Filter();
        // Turns the id condition into an IN match over the whole batch; this changes the condition
        // object passed in, which the only caller creates fresh for each request.
        simple.setOperator(Constants.Operator.IN.toString());
        idfilter.addSimple(simple);
        filter.addComplex(idfilter);

        // Only models whose class is SupportRecycleBinResourceDO or a subclass of it get a
        // recycle-bin term, built from the bean's flag under the key recyelebin.
        if (isSupportRecycleBinModel()) {
            Map<String, String> recyclePara = new HashMap<>();
            recyclePara.put("recyelebin", this.recyelebin);
            Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(recyclePara);
            // When the util returns null, the query filters by ids alone.
            if (recycleFilter != null) {
                filter.addComplex(recycleFilter);
            }
        }

        // Page size and marker come from the caller, so the loop above controls paging while
        // joins, ordering, fields and headers come from this bean.
        Condition condition = new Condition(filter);
        QueryParam queryParam = new QueryParam();
        queryParam.setCondition(condition);
        queryParam.setAssociation(this.joinConditions);
        queryParam.setOrderBy(this.orderBy);
        queryParam.setContentSelector(fields);
        queryParam.setLimit(limit);
        queryParam.setMarker(marker);
        return RSSProxy.getResources(resourceType, queryParam, this.httpHeaders);
    }

    private boolean isSupportRecycleBinModel() {
        // isAssignableFrom also returns true when the model class is SupportRecycleBinResourceDO
        // itself.
        return SupportRecycleBinResourceDO.class.isAssignableFrom(this.nceModelManger.getNceModelCalss());
    }

    @SuppressWarnings("checkstyle:TypeName")
    public <T> ObjectCreateResponse addResources(List<ObjectCreateParam<T>> objectCreateParams)
            throws ServiceException {
        // The create target is always the configured model's resource type.
        return RSSProxy.addResources(this.nceModelManger.getResourceType(), objectCreateParams);
    }

    public List<ResIdPair> updateResources(Object resObj) throws ServiceException {
        // The update target is the configured model's resource type; the returned pairs come
        // straight from RSSProxy.
        return RSSProxy.updateResources(this.nceModelManger.getResourceType(), resObj);
    }

    @SuppressWarnings("checkstyle:TypeName")
    public <T> QueryResponse<T> queryObjectByRelations(MultiDegreeCondition condition, Class<?> nceSuperClass,
            Map<String, String> filterMap, TypeReference<QueryResponse<T>> clazz) throws ServiceException {
        Class<?> nceClass = this.nceModelManger.getNceModelCalss();
        QueryParamBuilder paramBuilder = QueryParamBuilder.createBuilder(nceSuperClass, nceClass);
        // Builds the object query from filterMap, then replaces its condition with the given
        // multi-degree condition.
        ObjectQueryParam queryParamUT = paramBuilder.buildObjectQueryParam(filterMap);
        queryParamUT.setCondition(condition);
        RestfulResponse response = RSSProxy.queryObjectByRelations(this.nceModelManger.getResourceType(),
                queryParamUT);
        // A null body returns null to the caller instead of an empty response.
        if (response.getResponseContent() != null) {
            return JsonUtil.fromJson(response.getResponseContent(), clazz);
        }
        return null;
    }

    @SuppressWarnings("checkstyle:TypeName")
    public <T> QueryResponse<T> queryObjectByRelations(MultiDegreeCondition condition, Class<?> nceSuperClass,
            RestfulParametes restfulParametes, TypeReference<QueryResponse<T>> clazz) throws ServiceException {
        Class<?> nceClass = this.nceModelManger.getNceModelCalss();
        QueryParamBuilder paramBuilder = QueryParamBuilder.createBuilder(nceSuperClass, nceClass);
        ObjectQueryParam queryParamUT = paramBuilder.buildObjectQueryParam(restfulParametes.getParamMap());
        queryParamUT.setCondition(condition);
        // The built query is serialized into the caller's RestfulParametes as raw data, so any raw
        // body already there is replaced.
        restfulParametes.setRawData(JsonUtil.toJson(queryParamUT));
        RestfulResponse response = RSSProxy.queryObjectByRelations(this.nceModelManger.getResourceType(),
                restfulParametes);
        if (response.getResponseContent() != null) {
            return JsonUtil.fromJson(response.getResponseContent(), clazz);
        }
        return null;
    }

    public int statisticsResource(Class<?> nceSuperClass, Map<String, String> filterMap) throws ServiceException {
        Class<?> nceClass = this.nceModelManger.getNceModelCalss();
        QueryParamBuilder queryBuilder = QueryParamBuilder.createBuilder(nceSuperClass, nceClass);
        // Only the filter part of the built condition is kept, wrapped in a multi-degree condition
        // for the statistics request.
        Condition condition = queryBuilder.getCondition(filterMap);
        MultiDegreeCondition mcondition = new MultiDegreeCondition();
        mcondition.setFilter(condition.getFilter());
        StatisticsParam statisticsParam = new StatisticsParam();
        statisticsParam.setCondition(mcondition);
        // The device-set entry of filterMap is copied into the statistics request only when it is
        // not blank.
        if (StringUtils.isNotBlank(filterMap.get("device-set-access-ids"))) {
            statisticsParam.setDeviceSetId(filterMap.get("device-set-access-ids"));
        }
        RestfulParametes param = RestfulParametesBuilder.getRestfulParametes(statisticsParam);
        return RSSProxy.statisticsResource(this.nceModelManger.getResourceType(), param);
    }

    public int statisticsResource(Class<?> nceSuperClass, RestfulParametes restfulParametes) throws ServiceException {
        Class<?> nceClass = this.nceModelManger.getNceModelCalss();
        QueryParamBuilder queryBuilder = QueryParamBuilder.createBuilder(nceSuperClass, nceClass);
        Condition condition = queryBuilder.getCondition(restfulParametes.getParamMap());
        MultiDegreeCondition mcondition = new MultiDegreeCondition();
        mcondition.setFilter(condition.getFilter());
        StatisticsParam statisticsParam = new StatisticsParam();
        statisticsParam.setCondition(mcondition);
        // Unlike the map variant, no device-set id is set here, and the caller's raw data is
        // overwritten with the statistics body.
        restfulParametes.setRawData(JsonUtil.toJson(statisticsParam));
        return RSSProxy.statisticsResource(this.nceModelManger.getResourceType(), restfulParametes);
    }

    public int statisticsResource(MultiDegreeCondition condition) throws ServiceException {
        StatisticsParam statisticsParam = new StatisticsParam();
        statisticsParam.setCondition(condition);
        RestfulParametes param = RestfulParametesBuilder.getRestfulParametes(statisticsParam);
        // Counts with the given condition as is, with no filter built from a map.
        return RSSProxy.statisticsResource(this.nceModelManger.getResourceType(), param);
    }

    public void deleteResource(List<String> resIds) throws ServiceException {
        // Deletes in batches of up to 100 ids, one call each; an exception from a later batch
        // propagates after earlier batches have been sent.
        List<List<String>> splitList = ListUtil.splitList(resIds, 100);
        for (List<String> idList : splitList) {
            RSSProxy.deleteResources(this.nceModelManger.getResourceType(), true, idList.toArray(new String[0]));
        }
    }

    public void setUserId(String userId) {
        // Goes to the static RssUserRightManager, so nothing is stored in this bean's fields.
        RssUserRightManager.setUserId(userId);
    }

    public int statisticsResourceWithDeviceSet(MultiDegreeCondition condition, String deviceSetIds)
            throws ServiceException {
        StatisticsParam statisticsParam = new StatisticsParam();
        statisticsParam.setCondition(condition);
        // Adds the device-set ids as given, without the blank check the map-based
        // statisticsResource applies.
        statisticsParam.setDeviceSetId(deviceSetIds);
        RestfulParametes param = RestfulParametesBuilder.getRestfulParametes(statisticsParam);
        return RSSProxy.statisticsResource(this.nceModelManger.getResourceType(), param);
    }

    public String getRecyelebin() {
        return this.recyelebin;
    }

    /**
     * Also written by the four-argument getResourceByResId, so its value can change as a side
     * effect of a lookup.
     */
    public void setRecyelebin(String recyelebin) {
        this.recyelebin = recyelebin;
    }

    public List<JoinCondition> getJoinConditions() {
        return this.joinConditions;
    }

    /**
     * Stored by reference; the same list is handed to each later query that sends join conditions.
     */
    public void setJoinConditions(List<JoinCondition> joinConditions) {
        this.joinConditions = joinConditions;
    }

    public List<OrderBy> getOrderBy() {
        return this.orderBy;
    }

    /**
     * Stored by reference; only the batched id lookup sends it.
     */
    public void setOrderBy(List<OrderBy> orderBy) {
        this.orderBy = orderBy;
    }

    public Map<String, String> getHttpHeaders() {
        return this.httpHeaders;
    }

    /**
     * Stored as given, without a copy; a null map is passed on as null to requests that read this
     * field.
     */
    public void setHttpHeaders(Map<String, String> httpHeaders) {
        this.httpHeaders = httpHeaders;
    }
}
