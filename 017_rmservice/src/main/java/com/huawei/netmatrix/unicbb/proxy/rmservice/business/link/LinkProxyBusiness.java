/*
 * Wraps the resource service calls for fixed-network links: creating, querying, updating and
 * deleting them. Creation and the batch update split their input into chunks of 500, one remote
 * call per chunk, and each new link carries one LinkPort relation for each non-blank A and Z end.
 * Lookups by end reference split the ids into chunks of 50, build a two-property IN filter joined
 * by OR or AND, and follow the response marker until the result is no longer truncated. Soft
 * delete reads the records first and writes them back with a deleteTime. The only shared state is
 * the injected operational-status helper.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.link;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkOperateStatusBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.JoinCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.OrderBy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ObjectCreateResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 链路CBB适配层交互类
 */
@Component
public class LinkProxyBusiness extends LinkSuperBusiness{
    /**
     * linkPort关系名称
     */
    protected static final String REL_LINK_PORT = "LinkPort";

    /**
     * Map keys used only inside this class: queryByLtp stores the names of the two end-reference
     * properties under them, and queryByRelation reads them back out.
     */
    private static final String SOURCE = "source";

    private static final String TARGET = "target";

    /**
     * 批量查询单次操作的最大ID数量
     */
    private static final int BATCH_GET_NUM_BY_ID = 50;

    /**
     * Called only by updates, and only once every chunk has been sent.
     */
    @Autowired
    private LinkOperateStatusBusiness linkOperateStatusBusiness;

    /**
     * 批量创建链路
     * @param reqList 待创建的链路原子资源
     * @return List<Map<String, String>> 返回创建资源的id 和 createTime
     * @throws ServiceException
     */
    public List<Map<String, String>> batchAdd(List<LinkNceDO> reqList) throws ServiceException {
        // An empty or null input returns this empty list without making any remote call.
        List<Map<String,String>> resultLst = new LinkedList<>();
        if (CollectionUtils.isEmpty(reqList)) {
            return resultLst;
        }
        //每500条链路，调用一次新增接口。
        List<List<LinkNceDO>> splitList = ListUtil.splitList(reqList, 500);

        // Each chunk of at most 500 links is sent in one addResources call; 1200 links give chunks
        // of 500, 500 and 200, so three calls. If a call throws, the earlier chunks have already
        // been sent and the ids collected so far are not returned.
        for (List<LinkNceDO> subLinks : splitList) {
            List<ObjectCreateParam<LinkNceDO>> createParams = new ArrayList<>(subLinks.size());
            for (LinkNceDO link : subLinks) {
                ObjectCreateParam<LinkNceDO> createParam = new ObjectCreateParam<>();
                createParam.setObject(link);
                // A link whose A and Z ends are both blank is created with an empty relation list.
                List<ObjectRelationParam> relationParams = buildRelationForAdd(link);
                createParam.setRelations(relationParams);
                createParams.add(createParam);
            }
            ObjectCreateResponse rsp = RSSProxy.addResources("FixedNetworkLink",
                    createParams);
            // The result order follows the order of the response pairs. Each createTime is read
            // from the local clock while the response is processed, separately for each entry, so
            // the values can differ slightly within one batch.
            for (ResIdPair resIDPair : rsp.getResult().getObject()) {
                Map<String, String> result = new HashMap<>();
                result.put("id", resIDPair.getResId());
                result.put("createTime",String.valueOf(System.currentTimeMillis()));
                resultLst.add(result);
            }
        }
        return resultLst;
    }

    /**
     * 构造关系，包括 linkPort 等
     * @param link
     * @return
     */
    private List<ObjectRelationParam> buildRelationForAdd(LinkNceDO link) {
        // A is added before Z. Null, empty or whitespace-only ends are skipped, so the list holds
        // zero, one or two relations.
        List<ObjectRelationParam> relations = new ArrayList<>();
        // 关联linkport, A端情况
        String aEnd = link.getAEnd();
        if (StringUtils.isNotBlank(aEnd)) {
            // 拼接关系
            addRelation(relations, RelLinkPortAttrRole.A, aEnd);
        }
        // Z端情况
        String zEnd = link.getZEnd();
        if (StringUtils.isNotBlank(zEnd)) {
            // 拼接关系
            addRelation(relations, RelLinkPortAttrRole.Z, zEnd);
        }
        return relations;
    }

    // 拼接linkport的资源关系
    private void addRelation(List<ObjectRelationParam> realtions, RelLinkPortAttrRole type, String id) {
        // The role attribute is how the two relations of one link tell the A end from the Z end.
        // The end id is the second constructor argument and the first is left null.
        Map<String,Object> attr = new HashMap<>();
        attr.put("role", type.toString());
        ObjectRelationParam objectRelation = new ObjectRelationParam(null, id, REL_LINK_PORT);
        objectRelation.setAttr(attr);
        realtions.add(objectRelation);
    }

    /**
     * 根据resId 查询链路
     * @param ids
     * @return
     * @throws ServiceException
     */
    public List<LinkNceDO> queryById(List<String> ids, Map<String, String> queryParams) throws ServiceException {
        // The builder reads the sort order and the field selection from the caller's queryParams
        // map.
        QueryParamBuilder paramBuilder = QueryParamBuilder.createBuilder(TopologicalLinkDO.class, LinkNceDO.class);

        List<OrderBy> order = paramBuilder.getSort(queryParams);
        List<String> fields = paramBuilder.getFields(queryParams);

        // 关联查询linkPort关系相关属性
        JoinCondition joinCondition = new JoinCondition(Constants.Direction.OUT.toString(),
                "nceRelation", Arrays.asList("relation_Id",
                "source_Instance_Id", "target_Instance_Id", "role"));
        // The join follows outgoing LinkPort relations and returns their relation id, source and
        // target instance ids, and role with each link. The target class name is explicitly set to
        // null.
        joinCondition.setRelationName(REL_LINK_PORT);
        joinCondition.setTargetClassName(null);

        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(LinkNceDO.class);

        // The recycle-bin mode comes from the key "recyelebin", so callers must use exactly that
        // key.
        QueryResponse<LinkNceDO> queryRsp = rssProxyBean.buildJoinConditions(Arrays.asList(joinCondition))
                .recyclebin(queryParams.get("recyelebin")).buildOrderBy(order)
                .getResourceByResId(ids, new TypeReference<QueryResponse<LinkNceDO>>(){},fields);


        // A null or empty object list becomes an empty typed list, so callers never receive null
        // here.
        if (CollectionUtils.isEmpty(queryRsp.getObjList())) {
            return CastUtil.castList(Collections.EMPTY_LIST);
        }

        return queryRsp.getObjList();
    }
    

    /**
     * 分页查询链路，marker为空时同时统计总数
     *
     * @param queryParams
     * @return
     * @throws ServiceException
     */
    public PageResult<LinkNceDO> query(Map<String, String> queryParams) throws ServiceException {
        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(LinkNceDO.class);

        // The page is fetched first. The separate count request is made only when the marker is
        // empty, that is on a first page.
        RestfulResponse response = rssProxyBean.getResource(TopologicalLinkDO.class, queryParams);
        QueryResponse<LinkNceDO> queryRsp = JsonUtil.fromJson(response.getResponseContent(), new TypeReference<QueryResponse<LinkNceDO>>() {});

        // -1 is the value returned for totalNum on any page requested with a marker, where no
        // count was made.
        int totalNum = -1;
        if (StringUtils.isEmpty(queryParams.get("marker"))) {
            totalNum = rssProxyBean.statisticsResource(TopologicalLinkDO.class, queryParams);
        }

        return buildLinkPageResult(queryRsp, totalNum);
    }

    private PageResult<LinkNceDO> buildLinkPageResult(QueryResponse<LinkNceDO> queryRsp, int totalNum){
        PageResult<LinkNceDO> result = new PageResult<LinkNceDO>();
        // The truncated flag goes into trunk; together with the marker it tells the caller whether
        // another page exists and how to request it.
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);
        result.setPageObj(queryRsp.getObjList());
        return result;
    }

    /**
     * 根据ltpuuid查询
     * @param ltpId
     * @return
     * @throws ServiceException
     */
    public List<LinkNceDO> queryByLtp(List<String> ltpId, String recyelebin, List<String> fields) throws ServiceException {
        // The ids are matched against refAEndLTP or refZEndLTP, so a link matches if either end
        // references one of the given LTPs.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("recyelebin", recyelebin);
        queryParams.put(SOURCE,"refAEndLTP");
        queryParams.put(TARGET,"refZEndLTP");
        return queryByRelation(ltpId, queryParams, fields);
    }

    /**
     * 查询LTP是否被链路使用
     * @param ltpId
     * @return true 被使用，false 没有被使用
     * @throws ServiceException
     */
    public boolean isLtpUsingByLink(List<String> ltpId)
            throws ServiceException {
        //查询LTP资源是否被链路使用
        List<LinkNceDO> linkNceDOList = queryByLtp(ltpId, "include", Arrays.asList("resId"));
        // The query uses the "include" recycle-bin mode and fetches only resId, since only whether
        // any link exists matters here.
        return CollectionUtils.isNotEmpty(linkNceDOList);
    }

    /**
     * 根据source/target 关联关系进行join 查询
     * @param ids
     * @param queryParams
     * @return
     * @throws ServiceException
     */
    private List<LinkNceDO> queryByRelation(List<String> ids, Map<String, String> queryParams, List<String> fields) throws ServiceException {
        // The copy leaves the caller's list untouched. Duplicates and then empty entries are
        // removed, so ["a","a",""] becomes ["a"].
        List<String> newResId = new ArrayList<>(ids);
        newResId = CastUtil.castList(ListUtil.removeDuplicate(newResId));
        newResId = CastUtil.castList(ListUtil.removeEmpty(newResId));
        // 去重去空后为空则直接返回
        if (CollectionUtils.isEmpty(newResId)) {
            return new ArrayList<>();
        }

        QueryParam queryParam = new QueryParam();
        // Each request asks for up to 1000 links, and the given fields act as the content
        // selector. The same QueryParam object is reused for every chunk and page.
        queryParam.setLimit(1000);
        queryParam.setContentSelector(fields);

        String recyelebin = queryParams.get("recyelebin");
        List<LinkNceDO> allLinkNceDoList = queryLinkForRefEnd(newResId, queryParam, queryParams.get(SOURCE),queryParams.get(TARGET),recyelebin);
        return allLinkNceDoList;
    }

    /**
     * 查询source或target命中任一待查询值的链路
     *
     * @param newResId
     * @param queryParam
     * @param source
     * @param target
     * @param recycleBin
     * @return
     * @throws ServiceException
     *
     */
    public List<LinkNceDO> queryLinkForRefEnd(List<String> newResId,QueryParam queryParam,
                                                  String source, String target, String recycleBin) throws ServiceException {
        // OR joins the two IN conditions, so a link matches when either its source property or its
        // target property holds one of the ids.
        RefEndCondition condition = new RefEndCondition(source,target,Constants.LogOp.OR.toString(),recycleBin);
        return queryLinkByRefEnd( newResId, queryParam,condition);
    }

    /**
     * 区别于queryLinkForRefEnd ，这个接口主要针对待查询的两个值必须命中同一个链路的情况下使用
     *
     * @param newResId
     * @param queryParam
     * @param source
     * @param target
     * @param recycleBin
     * @return
     * @throws ServiceException
     */
    public List<LinkNceDO> queryLinkBetweenRefEnd(List<String> newResId,QueryParam queryParam,
                                                  String source, String target, String recycleBin) throws ServiceException {
        // Both properties are tested against the same chunk of at most 50 ids. A link therefore
        // matches only when both of its ends fall in the same chunk.
        RefEndCondition condition = new RefEndCondition(source,target,Constants.LogOp.AND.toString(),recycleBin);
        return queryLinkByRefEnd( newResId, queryParam,condition);
    }

    /**
     * 批量查询Link基本信息
     *
     * @param newResId
     * @param queryParam
     * @param condition
     * @return
     * @throws ServiceException
     */
    private List<LinkNceDO> queryLinkByRefEnd(List<String> newResId,QueryParam queryParam,
                                             RefEndCondition condition) throws ServiceException {
        List<LinkNceDO> allLinkNceDoList = new ArrayList<>();
        // The ids are queried in chunks of 50; 120 ids give chunks of 50, 50 and 20, each needing
        // at least one request. Results from all chunks are appended in order.
        List<List<String>> splitList = ListUtil.splitList(newResId, BATCH_GET_NUM_BY_ID);
        for (List<String> idList : splitList) {
            // The reset is needed because the previous chunk's paging loop leaves its last marker
            // in the shared queryParam. This method also overwrites the caller's marker and
            // condition.
            queryParam.setMarker(null);

            Filter complex = new Filter();
            complex.setLogOp(condition.getLogOp());
            PropertyFilterCondition<List<String>> aNeSimple = new PropertyFilterCondition<>(condition.getSource(), idList);
            aNeSimple.setOperator(Constants.Operator.IN.toString());
            complex.addSimple(aNeSimple);
            PropertyFilterCondition<List<String>> zNeSimple = new PropertyFilterCondition<>(condition.getTarget(), idList);
            zNeSimple.setOperator(Constants.Operator.IN.toString());
            complex.addSimple(zNeSimple);

            // buildRecyFlag may return null. In that case the filter holds only the end-reference
            // condition.
            Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(condition.getRecycleBin());

            Filter filter = new Filter();
            filter.addComplex(complex);
            if ( null != recycleFilter) {
                filter.addComplex(recycleFilter);
            }
            queryParam.setCondition(new Condition(filter));

            String marker = null;
            QueryResponse<LinkNceDO> tempResponse;
            // The loop always sends at least one request per chunk. It continues while the
            // response is truncated and the marker is non-blank, so a truncated response with a
            // blank marker ends the chunk.
            do {
                RestfulResponse response = RSSProxy.getResources("FixedNetworkLink", queryParam);
                tempResponse = JsonUtil.fromJson(response.getResponseContent(),
                        new TypeReference<QueryResponse<LinkNceDO>>() {});
                marker = tempResponse.getMarker();
                queryParam.setMarker(marker);
                if (CollectionUtils.isNotEmpty(tempResponse.getObjList())) {
                    allLinkNceDoList.addAll(tempResponse.getObjList());
                }

            } while (tempResponse.isTruncated() && StringUtils.isNotBlank(marker));
        }
        return allLinkNceDoList;
    }

    /**
     * Lombok generates the getters used above. The all-args constructor takes source, target,
     * logOp and recycleBin in that order.
     */
    @Data
    @AllArgsConstructor
    static class RefEndCondition {
        private String source;
        private String target;
        private String logOp;
        private String recycleBin;
    }

    /**
     * 批量修改链路
     * @param linkList 待更新的资源列表
     * @throws ServiceException
     */
    public void update(List<LinkNceDO> linkList) throws ServiceException {
        // The whole list is passed in one call, with no chunking.
        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(LinkNceDO.class);
        rssProxyBean.updateResources(linkList);
    }

    /**
     * Soft delete: only records found outside the recycle bin are read back, with fields id and
     * name, stamped with a deleteTime, and written back. Ids that are not found are skipped, and
     * if none are found no update is sent.
     */
    public void deleteToRecycleBin(List<String> uuidList) throws ServiceException {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("fields", "id,name");
        queryParams.put("recyelebin", "exclude");
        List<LinkNceDO> dbRecords = queryById(uuidList, queryParams);
        if (CollectionUtils.isNotEmpty(dbRecords)) {
            for (LinkNceDO link : dbRecords) {
                // The clock is read once per link, so the timestamps within one call can differ
                // slightly.
                link.setDeleteTime(System.currentTimeMillis());
            }
            update(dbRecords);
        }
    }

    /**
     * Hard delete of the given ids, with no prior lookup, unlike deleteToRecycleBin.
     */
    public void delete(List<String> uuidList) throws ServiceException {
        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(LinkNceDO.class);
        rssProxyBean.deleteResource(uuidList);
    }

    /**
     * 批量更新链路
     * @param links 链路列表
     * @return 返回id列表
     * @throws ServiceException
     */
    public List<Map<String, String>> updates(List<LinkMO> links) throws ServiceException {
        List<Map<String,String>> resultLst = new LinkedList<>();
        if (CollectionUtils.isEmpty(links)) {
            return resultLst;
        }

        // Each chunk of at most 500 links is one updateResources call. The operational state is
        // updated once, for the full list, only after every chunk has succeeded; an exception in
        // any chunk skips it.
        List<List<LinkMO>> splitList = ListUtil.splitList(links, 500);
        for (List<LinkMO> subLinks : splitList) {
            resultLst.addAll(updateResources(subLinks));
        }

        linkOperateStatusBusiness.updateOperState(links);

        return resultLst;
    }

    /**
     * 根据resID修改链路的云原子资源
     * 逻辑模型转换成nce的模型修改nce
     * @param links
     * @return
     */
    public List<Map<String, String>> updateResources(List<LinkMO> links) throws ServiceException {
        List<Map<String, String>> resultLst = new LinkedList<>();
        // The links are converted by LinkQueryBusiness.translateToNceModel before sending. Each
        // returned pair yields a map holding only the id, with no createTime, unlike batchAdd.
        List<ResIdPair> rsp = RSSProxy.updateResources("FixedNetworkLink",
                LinkQueryBusiness.translateToNceModel(links));
        for (ResIdPair resIDPair : rsp) {
            Map<String, String> result = new HashMap<>();
            result.put("id", resIDPair.getResId());
            resultLst.add(result);
        }
        return resultLst;
    }
}
