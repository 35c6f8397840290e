/*
 * Wraps the REST resource service as static calls for object and relation queries, creation,
 * update, deletion and counting. Object endpoints are built by substituting the resource type into
 * a URL template. Many calls pass their parameters through
 * RssUserRightManager.updateRestParamForUser and set a JSON content type, then send through
 * RestfulProxy and parse the body with JsonUtil. Typed overloads delegate to the raw
 * RestfulResponse variants and convert the body with toQueryResponse. Query methods given no
 * content selector fill one from FieldCache for the resource type, changing the caller's parameter
 * object.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.GraphQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.JoinCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RealtionParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RelationCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.StatisticsParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ObjectCreateResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.RelationCreateResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.FieldCache;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.RssUserRightManager;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RSSProxy {

    /**
     * Applied with String.replace, which matches literally and replaces every occurrence; a null
     * resource type makes replace throw NullPointerException.
     */
    public final static String CLASS_NAME_REPLACE_STR = "{className}";
    private static final Logger LOGGER = LoggerFactory.getLogger(RSSProxyBean.class);

    private RSSProxy() {
    }

    public static <T> QueryResponse<T> getResourceById(String resourceType, String resId, Class<T> clazz)
            throws ServiceException {
        RestfulResponse response = getResourceById(resourceType, resId);
        // Each typed overload fetches the raw response first and then converts its body; a null
        // body makes toQueryResponse throw IllegalArgumentException.
        return toQueryResponse(response.getResponseContent(), clazz);
    }

    public static RestfulResponse getResourceById(String resourceType, String resId) throws ServiceException {
        // An empty list means the id lookup asks for no associated objects.
        return getResourceById(resourceType, resId, new ArrayList<JoinCondition>(0));
    }

    public static <T> QueryResponse<T> getResourceById(String resourceType, String resId,
            List<JoinCondition> joinConditions, Class<T> clazz) throws ServiceException {
        RestfulResponse response = getResourceById(resourceType, resId, joinConditions);
        return toQueryResponse(response.getResponseContent(), clazz);
    }

    /**
     * getResourceById
     *
     * @param resourceType resourceType
     * @param resId resId
     * @param joinConditions 关联查询
     * @return RestfulResponse
     */
    public static RestfulResponse getResourceById(String resourceType, String resId,
            List<JoinCondition> joinConditions) throws ServiceException {
        // Builds a one-condition filter on the resId property and reuses getResources, so an id
        // lookup gets the same content-selector defaulting and user-right handling as a general
        // query.
        PropertyFilterCondition<String> simple = new PropertyFilterCondition<>("resId", resId);

        Filter filter = new Filter();
        filter.addSimple(simple);
        Condition condition = new Condition(filter);

        QueryParam queryParam = new QueryParam();
        queryParam.setCondition(condition);
        queryParam.setAssociation(joinConditions);

        return getResources(resourceType, queryParam);
    }

    public static <T> QueryResponse<T> getResources(String resourceType, QueryParam queryParam, Class<T> clazz)
            throws ServiceException {
        RestfulResponse response = getResources(resourceType, queryParam);
        return toQueryResponse(response.getResponseContent(), clazz);
    }

    public static RestfulResponse getResources(String resourceType, QueryParam queryParam) throws ServiceException {
        return getResourcesInner(resourceType, queryParam, null);
    }

    public static RestfulResponse getResources(String resourceType, QueryParam queryParam,
                                               Map<String, String> httpHeaders) throws ServiceException {
        return getResourcesInner(resourceType, queryParam, httpHeaders);
    }

    public static RestfulResponse getResources(String resourceType,
                                               RestfulParametes restfulParametes) throws ServiceException {
        // Unlike the QueryParam overloads, this one applies no default content selector; it only
        // runs the user-right update on the caller's parameter object, which is modified in place.
        String url = "/rest/resource/v3/instances/objects/{className}".replace(CLASS_NAME_REPLACE_STR, resourceType);
        RssUserRightManager.updateRestParamForUser(restfulParametes);
        return RestfulProxy.get(url, restfulParametes);
    }

    private static RestfulResponse getResourcesInner(String resourceType, QueryParam queryParam,
            Map<String, String> httpHeaders) throws ServiceException {
        // 当不配置返回显示属性字段资源接口返回显示model所有属性字段内容
        if (CollectionUtils.isEmpty(queryParam.getContentSelector())) {
            // Writes the default selector back into the caller's queryParam, so a reused
            // QueryParam keeps these fields on later calls.
            queryParam.setContentSelector(getDefaultContentSelector(resourceType));
        }
        // The query is flattened to a parameter map and sent as a GET through the RestfulParametes
        // overload above.
        return getResources(resourceType, RestfulParametesBuilder.getRestfulParametes(queryParam.toQueryParamMap(),
            httpHeaders));
    }

    public static <T> ObjectCreateResponse addResources(String resourceType,
            List<ObjectCreateParam<T>> objectCreateParams) throws ServiceException {
        return addResources(resourceType, objectCreateParams, null);
    }

    /**
     * addResources
     *
     * @param resourceType resourceType
     * @param objectCreateParams objectCreateParams
     * @param timeOut 访问超时时间
     * @param <T> T
     * @return ObjectCreateResponse
     * @throws ServiceException ServiceException
     */
    public static <T> ObjectCreateResponse addResources(String resourceType,
            List<ObjectCreateParam<T>> objectCreateParams, Integer timeOut) throws ServiceException {
        String url = "/rest/resource/v3/instances/objects/{className}".replace(CLASS_NAME_REPLACE_STR, resourceType);
        RestfulParametes restfulParametes = buildRssRestfuParam();
        // A null list sends the POST with no body rather than failing here.
        if (objectCreateParams != null) {
            restfulParametes.setRawData(JsonUtil.toJson(objectCreateParams));
        }
        RestfulResponse response;
        // A null timeOut falls back to the two-argument post; any other value is passed through as
        // given.
        if (timeOut != null) {
            response = RestfulProxy.post(url, restfulParametes, timeOut);
        } else {
            response = RestfulProxy.post(url, restfulParametes);
        }
        return JsonUtil.fromJson(response.getResponseContent(), ObjectCreateResponse.class);
    }

    /**
     * Single-id form of deleteResources, so the ids value then holds one element.
     */
    public static void deleteResourceById(String resourceType, String resId, boolean isDelRelation)
            throws ServiceException {
        deleteResources(resourceType, isDelRelation, resId);
    }

    public static void deleteResources(String resourceType, boolean isDelRelation, String ... resIds)
            throws ServiceException {
        //DELETE /rest/resource/v3/instances/objects/{className}
        Map<String, String> paramMap = new HashMap<>();
        // The varargs ids are serialized by JsonUtil into one query value, so a single DELETE
        // covers every given id.
        paramMap.put("ids", JsonUtil.toJson(resIds));
        // Policy flag trace: isDelRelation true sends "1", false sends "0".
        paramMap.put("deletePolicy", String.valueOf(isDelRelation ? 1 : 0));

        RestfulParametes restfulParametes = buildRssRestfuParam();
        // Added after buildRssRestfuParam, so these two keys replace any same-named entries the
        // user-right update put in the map.
        restfulParametes.getParamMap().putAll(paramMap);

        String url = "/rest/resource/v3/instances/objects/{className}".replace(CLASS_NAME_REPLACE_STR, resourceType);
        RestfulProxy.delete(url, restfulParametes);
    }

    public static List<ResIdPair> updateResources(String resourceType, Object resObj) throws ServiceException {
        //PUT /rest/resource/v3/instances/objects/{className}
        String url = "/rest/resource/v3/instances/objects/{className}".replace(CLASS_NAME_REPLACE_STR, resourceType);

        RestfulParametes restfulParametes = buildRssRestfuParam();

        if (resObj != null) {
            // A JsonNode is sent as its own JSON text instead of being serialized again; any other
            // object goes through JsonUtil.toJson.
            restfulParametes.setRawData(resObj instanceof JsonNode ? resObj.toString() : JsonUtil.toJson(resObj));
        }

        // PUT on the same object URL that the GET, POST and DELETE calls use; only the HTTP method
        // selects the operation.
        RestfulResponse response = RestfulProxy.put(url, restfulParametes);

        // 解析
        List<ResIdPair> uuidPairList = JsonUtil.fromJson(response.getResponseContent(),
            new TypeReference<List<ResIdPair>>() {
            });

        return uuidPairList;
    }

    /**
     * queryObjectByRelations
     *
     * @param resourceType resourceType
     * @param objectQueryParam objectQueryParam
     * @return QueryResponse
     * @throws ServiceException ServiceException
     */
    public static <T> QueryResponse<T> queryObjectByRelations(String resourceType, ObjectQueryParam objectQueryParam,
            Class<T> clazz) throws ServiceException {
        RestfulResponse response = queryObjectByRelations(resourceType, objectQueryParam);
        // Typed form: posts the query, then converts the body with toQueryResponse for clazz.
        return toQueryResponse(response.getResponseContent(), clazz);
    }

    public static RestfulResponse queryObjectByRelations(String resourceType, ObjectQueryParam objectQueryParam)
            throws ServiceException {
        // 当不配置返回显示属性字段资源接口返回显示model所有属性字段内容
        if (CollectionUtils.isEmpty(objectQueryParam.getContentSelector())) {
            // Same in-place defaulting as getResourcesInner, but here the query goes as a POST
            // body rather than as query parameters.
            objectQueryParam.setContentSelector(getDefaultContentSelector(resourceType));
        }
        String url =
                "/rest/resource/v3/instances/objects/{className}/actions/query"
                        .replace(CLASS_NAME_REPLACE_STR, resourceType);
        return RestfulProxy.post(url, RestfulParametesBuilder.buildRestfulParametes(objectQueryParam));
    }

    public static RestfulResponse queryObjectByRelations(String resourceType,
                                                         RestfulParametes restfulParametes) throws ServiceException {
        // Sends the caller's parameters unchanged, with no content selector default and no
        // user-right update.
        String url = "/rest/resource/v3/instances/objects/{className}/actions/query"
                .replace(CLASS_NAME_REPLACE_STR, resourceType);
        return RestfulProxy.post(url, restfulParametes);
    }

    public static RestfulResponse queryObjectByGraphRelations(String resourceType,
                                                              GraphQueryParam objectQueryParam) throws ServiceException {
        // 当不配置返回显示属性字段资源接口返回显示model所有属性字段内容
        if (CollectionUtils.isEmpty(objectQueryParam.getContentSelector())) {
            // The resource type is used only to pick default fields; the graph URL itself carries
            // no class name.
            objectQueryParam.setContentSelector(getDefaultContentSelector(resourceType));
        }
        String url = "/rest/resource/v3/instances/graph/query";
        return RestfulProxy.post(url, RestfulParametesBuilder.buildRestfulParametes(objectQueryParam));
    }

    public static <T> QueryResponse<T> getRelations(String relationName, QueryParam queryParam, Class<T> clazz)
        throws ServiceException {
        RestfulResponse response = getRelations(relationName, queryParam);
        return toQueryResponse(response.getResponseContent(), clazz);
    }

    public static RestfulResponse getRelations(String relationName, QueryParam queryParam)
        throws ServiceException {
        String url = "/rest/resource/v3/instances/relations/{relationName}".replace("{relationName}", relationName);
        // The relation name is placed in the path literally and the query map is sent directly,
        // without buildRssRestfuParam.
        return RestfulProxy.get(url, queryParam.toQueryParamMap());
    }

    public static RelationCreateResponse addRelations(List<RelationCreateParam> relations) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        // Only the JSON content type is set here; a null list posts with no body.
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        if (relations != null) {
            restfulParametes.setRawData(JsonUtil.toJson(relations));
        }
        RestfulResponse response = RestfulProxy.post("/rest/resource/v3/instances/relations", restfulParametes);

        return JsonUtil.fromJson(response.getResponseContent(), RelationCreateResponse.class);
    }

    public static void batchDeleteRelations(String relationName,
                                            List<RealtionParam> relations) throws ServiceException {
        LOGGER.warn("batchDeleteRelations, relationName:{}.", relationName);

        // Null and empty lists both return here without any request.
        if (CollectionUtils.isEmpty(relations)) {
            LOGGER.error("batchDeleteRelations, relation list is empty!");
            return;
        }

        // Requests go in batches of at most 500, in order: 1200 relations become 500, 500 and 200,
        // so three POSTs; an exception in a later batch leaves the earlier batches already sent.
        List<List<RealtionParam>> partitions = Lists.partition(relations, 500);
        for (List<RealtionParam> partition : partitions) {
            RestfulResponse response = RestfulProxy.post("/rest/resource/v3/instances/relations/action/batch-delete",
                partition);
            LOGGER.warn("batchDeleteRelations,  rsp[{},{}]:", response.getStatus(),
                    response.getResponseContent());
        }
    }

    public static void deleteRelationById(String relationName, String relationId)
            throws ServiceException {
        // Both placeholders are replaced literally; a null relationId makes String.replace throw
        // NullPointerException before any request is made.
        String url = "/rest/resource/v3/instances/relations/{relationName}/{relationId}"
            .replace("{relationName}", relationName)
            .replace("{relationId}", relationId);

        RestfulParametes restfulParametes = buildRssRestfuParam();

        RestfulProxy.delete(url, restfulParametes);
    }

    /**
     * Shared builder for the mutating object calls, the statistics call and deleteRelationById: a
     * fresh RestfulParametes goes through the user-right update and is then given a JSON content
     * type header.
     */
    private static RestfulParametes buildRssRestfuParam() {
        RestfulParametes restfulParametes = new RestfulParametes();
        RssUserRightManager.updateRestParamForUser(restfulParametes);
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        return restfulParametes;
    }

    /**
     * statisticsResource
     *
     * @param resourceType resourceType
     * @param statisticsParam statisticsParam
     * @return 统计数量
     * @throws ServiceException ServiceException
     */
    public static int statisticsResource(String resourceType, StatisticsParam statisticsParam) throws ServiceException {
        String url =
                "/rest/resource/v3/instances/objects/{className}/actions/statistics".replace(CLASS_NAME_REPLACE_STR,
                        resourceType);

        RestfulParametes restfulParametes = buildRssRestfuParam();

        if (statisticsParam != null) {
            // A null statisticsParam posts with no body.
            restfulParametes.setRawData(JsonUtil.toJson(statisticsParam));
        }
        RestfulResponse response = RestfulProxy.post(url, restfulParametes);

        // 解析
        Map<String, Integer> result = JsonUtil.fromJson(response.getResponseContent(),
                new TypeReference<Map<String, Integer>>() {
                });
        // The count value is unboxed to int, so a response without a count key throws
        // NullPointerException here.
        return result.get("count");
    }

    public static int statisticsResource(String resourceType, RestfulParametes inputParametes) throws ServiceException {

        RestfulParametes restfulParametes = inputParametes;
        // A null input gets default parameters from the builder; a non-null input is modified in
        // place by the user-right update.
        if (null == restfulParametes) {
            restfulParametes = RestfulParametesBuilder.buildRestfulParametes();
        }
        RssUserRightManager.updateRestParamForUser(restfulParametes);

        String url = "/rest/resource/v3/instances/objects/{className}/actions/statistics".replace(
                CLASS_NAME_REPLACE_STR, resourceType);

        // Same endpoint and count parsing as the StatisticsParam overload; only the way the
        // parameters are built differs.
        RestfulResponse response = RestfulProxy.post(url, restfulParametes);

        // 解析
        Map<String, Integer> result = JsonUtil.fromJson(response.getResponseContent(),
                new TypeReference<Map<String, Integer>>() {
                });

        return result.get("count");
    }

    /**
     * Converts a response body into QueryResponse with its type parameter bound to clazz, so
     * nested elements are built as that class rather than as generic maps.
     */
    public static <T> QueryResponse<T> toQueryResponse(String jsonStr, Class<T> clazz) throws ServiceException {
        try {
            if (null == jsonStr) {
                // This IllegalArgumentException is not an IOException, so it escapes unwrapped,
                // while parse errors are wrapped in ServiceException.
                throw new IllegalArgumentException("Exception: the jsonStr is empty");
            }

            JavaType javaType =
                    JsonUtil.getMapper().getTypeFactory()
                        .constructParametricType(QueryResponse.class, new Class[] { clazz });

            // 借助ObjectMapper用json字符串直接设置到对象中
            return JsonUtil.getMapper().readValue(jsonStr, javaType);
        } catch (IOException ex) {
            throw new ServiceException("jsonStr fromJson failed!", "jsonStr fromJson failed!", ex);
        }

    }

    /**
     * getDefaultContentSelector
     *
     * @param resourceType resourceType
     * @return List<String>
     */
    private static List<String> getDefaultContentSelector(String resourceType) {
        // 当不配置返回显示属性字段资源接口返回显示model所有属性字段内容
        LOGGER.warn("contentSelector is empty, use fields of model {}.", resourceType);
        // The lookup result is returned as is, even when null or empty; the caller then stores it
        // as the selector, so a later call with the same object repeats this lookup.
        List<String> fields = FieldCache.getInstance().getFieldsByResourceType(resourceType);
        if (CollectionUtils.isEmpty(fields)) {
            // The exception is never thrown; passing it as the last log argument makes SLF4J print
            // the current stack trace, showing which call asked for the unknown model.
            Exception ex = new Exception();
            LOGGER.warn("can not find model {} in com.huawei.netmatrix.unicbb.model.resource.nce.",
                resourceType, ex);
        }
        return fields;
    }
}
