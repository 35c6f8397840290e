/*
 * Reads network elements (MENceDO) from the resource service by id list, by name, by attribute
 * filter or as pages. Id queries build their own RSSProxyBean with join conditions from
 * meQueryRelationBusiness; one overload also loads relations afterwards. Filter lookups (owner,
 * nativeID, lsrID, ipv6RouterId) go through queryByFilter, which walks every page with
 * ResourcePageHelper and merges the results through buildPageResult. The lsr-id and IPv6 router-id
 * lookups include recycle-bin entries, sort the matches by delete time and return the id of the
 * first one.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model.MERelationQGroup;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ParamUuidCheckException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.OrderBy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.MEBusinessUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ResourcePageHelper;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.RssUserRightManager;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class MEQueryBusiness extends MESuperBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(MEQueryBusiness.class);

    /**
     * Supplies the join conditions for every id query and loads relations for queryNCEModels with
     * headers.
     */
    @Autowired
    private MEQueryRelationBusiness meQueryRelationBusiness;

    /**
     * Returns an empty list instead of null both for empty input and for no match. The empty map
     * means default sort, all fields and no user-id override.
     */
    public List<MENceDO> queryMEBaseByIDs(List<String> uuidList, Map<String, String> headers) throws ServiceException {
        if (CollectionUtils.isEmpty(uuidList)) {
            LOGGER.warn("uuidList is null");
            return new ArrayList<>();
        }

        List<MENceDO> meNceDOS = queryNCEModels(uuidList, new HashMap<>(), headers);
        if (CollectionUtils.isEmpty(meNceDOS)) {
            LOGGER.info("query result is null");
            return new ArrayList<>();
        }
        return meNceDOS;
    }

    /**
     * Throws ParamUuidCheckException on an empty id. Returns null when queryNEByIDs finds nothing.
     * Passing null fields leaves field selection to the proxy.
     */
    public MENceDO queryNeById(String uuid, String recycle) throws ServiceException {
        if (StringUtils.isEmpty(uuid)) {
            LOGGER.warn("NeInvQueryDao::query faild, uuid is null or empty!!");
            throw new ParamUuidCheckException();
        }

        List<MENceDO> meNceDOList = queryNEByIDs(Collections.singletonList(uuid), null, recycle);
        if (CollectionUtils.isNotEmpty(meNceDOList)) {
            return meNceDOList.get(0);
        } else {
            return null;
        }
    }

    /**
     * All or nothing: if fewer objects come back than ids were asked for, an empty immutable list
     * is returned. Example: ids [a, b, c] with only a and b found gives an empty list, not [a, b].
     */
    public List<MENceDO> queryNEByIDs(List<String> idList, List<String> fields, String recycle)
        throws ServiceException, ResourceNotExistException {
        QueryResponse<MENceDO> queryRsp = new RSSProxyBean().resource(MENceDO.class).recyclebin(recycle)
            .buildJoinConditions(this.meQueryRelationBusiness.buildRelatedResCond())
            .getResourceByResId(idList, new TypeReference<QueryResponse<MENceDO>>() {
            }, fields);

        if (CollectionUtils.isEmpty(queryRsp.getObjList()) || queryRsp.getObjList().size() < idList.size()) {
            return Collections.emptyList();
        } else {
            return queryRsp.getObjList();
        }
    }

    /**
     * queryParams must not be null, because containsKey is called on it. The headers and any
     * "user-id" are handed to RssUserRightManager before the query, and sort, fields and join
     * conditions all come from queryParams. Unlike the two-argument overload, no recycle-bin
     * setting is applied.
     */
    public List<MENceDO> queryNCEModels(List<String> uuidList, Map<String, String> queryParams,
        Map<String, String> headers) throws ServiceException {
        RssUserRightManager.setHeader(headers);
        if (queryParams.containsKey("user-id")) {
            RssUserRightManager.setUserId(queryParams.get("user-id"));
        }

        QueryParamBuilder paramBuilder = QueryParamBuilder.createBuilder(ManagedElementDO.class, MENceDO.class);
        List<OrderBy> order = paramBuilder.getSort(queryParams);
        List<String> fields = paramBuilder.getFields(queryParams);
        MERelationQGroup relationQGroup = this.meQueryRelationBusiness.buildRelatedResCond(queryParams, true);

        QueryResponse<MENceDO> queryRsp = new RSSProxyBean().resource(MENceDO.class).setOnlyOrderBy(order)
            .setOnlyJoinConditions(relationQGroup.getJoinConditions())
            .getResourceByResId(uuidList, new TypeReference<QueryResponse<MENceDO>>() {
            }, fields);

        List<MENceDO> meNceDOS = queryRsp.getObjList();
        // Fills related data onto the returned objects. It uses the relation list from the same
        // group whose join conditions shaped the query, so both come from one buildRelatedResCond
        // call.
        this.meQueryRelationBusiness.loadRelation(meNceDOS, relationQGroup.getQueryRelations());

        return meNceDOS;
    }

    /**
     * A user id is set on the proxy only when it is non-empty, and the recycle-bin mode comes from
     * the "recyelebin" key. Joins use the default related-resource condition and relations are not
     * loaded.
     */
    public List<MENceDO> queryNCEModels(List<String> uuidList, Map<String, String> queryParams)
        throws ServiceException {
        QueryParamBuilder paramBuilder = QueryParamBuilder.createBuilder(ManagedElementDO.class, MENceDO.class);
        List<OrderBy> order = paramBuilder.getSort(queryParams);
        List<String> fields = paramBuilder.getFields(queryParams);

        RSSProxyBean proxy = new RSSProxyBean().resource(MENceDO.class).recyclebin(queryParams.get("recyelebin"))
            .buildOrderBy(order).buildJoinConditions(this.meQueryRelationBusiness.buildRelatedResCond());
        if (!org.apache.commons.lang3.StringUtils.isEmpty(queryParams.get("user-id"))) {
            proxy.setUserId(queryParams.get("user-id"));
        }

        QueryResponse<MENceDO> queryRsp = proxy.getResourceByResId(uuidList,
            new TypeReference<QueryResponse<MENceDO>>() {
            }, fields);

        return queryRsp.getObjList();
    }

    public List<MENceDO> queryMeByName(List<String> names, String recycle, String fields) throws ServiceException {
        return MEBusinessUtil.queryMeByName(names, recycle, fields);
    }

    public PageResult<MENceDO> queryMEsBase(Map<String, String> queryParams) throws ServiceException {
        RestfulResponse response = new RSSProxyBean().resource(MENceDO.class)
            .getResource(ManagedElementDO.class, queryParams);
        return buildPageResult(response, queryParams);
    }

    public PageResult<MENceDO> queryMEsBase(RestfulParametes restfulParametes) throws ServiceException {
        // The parameter map is copied before the request, so buildPageResult reads the same marker
        // and recycle values that were sent.
        Map<String, String> queryParams = new HashMap<>(restfulParametes.getParamMap());
        RestfulResponse response = new RSSProxyBean().resource(MENceDO.class)
            .getResource(ManagedElementDO.class, restfulParametes);
        return buildPageResult(response, queryParams);
    }

    /**
     * totalNum stays -1 unless the request had no marker. Only then is a separate
     * statisticsResource count call made. Example: an empty marker triggers a count, while marker
     * "m1" gives totalNum -1.
     */
    private PageResult<MENceDO> buildPageResult(RestfulResponse response, Map<String, String> queryParams)
        throws ServiceException {
        QueryResponse<MENceDO> queryRsp = JsonUtil.fromJson(response.getResponseContent(),
            new TypeReference<QueryResponse<MENceDO>>() {
            });
        int totalNum = -1;
        if (org.apache.commons.lang3.StringUtils.isEmpty(queryParams.get("marker"))) {
            totalNum = new RSSProxyBean().resource(MENceDO.class).recyclebin(queryParams.get("recyelebin"))
                .statisticsResource(ManagedElementDO.class, queryParams);
        }
        PageResult<MENceDO> pageResult = buildPageResult(queryRsp, totalNum);
        if (CollectionUtils.isEmpty(pageResult.getPageObj())) {
            LOGGER.info("query result is null");
            return pageResult;
        }

        return pageResult;
    }

    /**
     * Copies the truncated flag, marker and objects from the response unchanged.
     */
    private PageResult<MENceDO> buildPageResult(QueryResponse<MENceDO> queryRsp, int totalNum) {
        PageResult<MENceDO> result = new PageResult<>();
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);
        result.setPageObj(queryRsp.getObjList());
        return result;
    }

    /**
     * The fields list is joined into one string, and all pages are collected through
     * queryByFilter.
     */
    public List<MENceDO> queryByOwner(String ownerID, List<String> fields, String recycle) throws ServiceException {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("owner", ownerID);
        queryParams.put("fields", ListUtil.listToString(fields));
        return queryByFilter(recycle, queryParams);
    }

    public List<MENceDO> queryByNativeId(String nativeId, List<String> fields, String recycle)
        throws ServiceException {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("nativeID", nativeId);
        queryParams.put("fields", ListUtil.listToString(fields));
        return queryByFilter(recycle, queryParams);
    }

    /**
     * queryParams is changed on every page: pageNum, marker and recyelebin are overwritten.
     * Whenever the marker passed in is empty, buildPageResult also issues a count query.
     */
    private List<MENceDO> queryByFilter(String recycle, Map<String, String> queryParams) throws ServiceException {
        final List<MENceDO> meNceDOS = new ArrayList<>();
        // The callback gets a page number and marker; the marker it returns is used by
        // ResourcePageHelper for the next page.
        ResourcePageHelper.forEach((pageNum, marker) -> {
            queryParams.put("pageNum", String.valueOf(pageNum));
            queryParams.put("marker", marker);
            queryParams.put("recyelebin", recycle);

            RestfulResponse response = new RSSProxyBean().resource(MENceDO.class).recyclebin(recycle)
                .getResource(ManagedElementDO.class, queryParams);
            PageResult<MENceDO> result = buildPageResult(response, queryParams);
            if (CollectionUtils.isNotEmpty(result.getPageObj())) {
                meNceDOS.addAll(result.getPageObj());
            }
            return result.getMarker();
        });

        return meNceDOS;
    }

    public List<MENceDO> queryByLsrId(String lsrId, List<String> fields, String recycle) throws ServiceException {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("lsrID", lsrId);
        queryParams.put("fields", ListUtil.listToString(fields));
        return queryByFilter(recycle, queryParams);
    }

    /**
     * "include" makes recycle-bin entries candidates too. An empty string, not null, signals no
     * match.
     */
    public String queryNEIdByLsrId(String lsrId) throws ServiceException {
        List<MENceDO> neList = queryByLsrId(lsrId, null, "include");
        if (CollectionUtils.isEmpty(neList)) {
            LOGGER.warn("resource not found: {}", lsrId);
            return "";
        }

        // Sorts by ascending delete time, with a missing delete time treated as 0, so elements
        // without one come first, then the earliest deleted. Example: delete times [500, null,
        // 200] sort to null, 200, 500, and the element with null is returned.
        neList.sort(Comparator.comparingLong(obj -> obj.getDeleteTime() == null ? 0 : obj.getDeleteTime()));
        LOGGER.warn("getNeIdByLsrId,  lsr-id is: {}, ne is: {}({}).", lsrId, neList.get(0).getName(),
            neList.get(0).getResId());
        return neList.get(0).getResId();
    }

    /**
     * Both the router id and the owner must match. Null fields is joined by ListUtil before
     * sending.
     */
    private List<MENceDO> queryByIpv6RouteId(String ipv6RouteId, String ownerId, List<String> fields, String recycle)
        throws ServiceException {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("ipv6RouterId", ipv6RouteId);
        queryParams.put("owner", ownerId);
        queryParams.put("fields", ListUtil.listToString(fields));
        return queryByFilter(recycle, queryParams);
    }

    /**
     * Uses the same selection as queryNEIdByLsrId, but logs the whole candidate list as JSON.
     */
    public String queryNEIdByIpv6RouteId(String ipv6RouteId, String ownerId) throws ServiceException {
        List<MENceDO> neList = queryByIpv6RouteId(ipv6RouteId, ownerId, null, "include");
        if (CollectionUtils.isEmpty(neList)) {
            LOGGER.warn("resource not found: {}", ipv6RouteId);
            return "";
        }

        neList.sort(Comparator.comparingLong(obj -> obj.getDeleteTime() == null ? 0 : obj.getDeleteTime()));
        LOGGER.warn("getNeIdByLsrId, ipv6RouteId is: {}, neList is: {}.", ipv6RouteId, JsonUtil.toJson(neList));
        return neList.get(0).getResId();
    }
}
