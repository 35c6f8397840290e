/*
 * Serves read queries for topological links. It fetches links in the NCE resource model through
 * one of three sources: the link proxy, a relation query on the RSS proxy bean, or a graph query.
 * It then translates them into the super model with the inherited translator and, when the
 * requested fields call for it, fills in each link's operate state from the state monitor.
 * batchQuery is the entry point: it picks one query path from the parameters and can also attach
 * related objects. Every paged path ends in a buildTopoLinkPageResult overload, which always
 * translates first and then looks up state.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.baize.resource.json.node.JsonObject;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkProxyBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.constant.ResourceConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkCommonBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.GraphQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Relationship;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.GraphQueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamUtil;
import com.huawei.netmatrix.unicbb.proxy.stateservice.MultiObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.OneObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.StateMonitorProxy;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class LinkGetBusiness extends LinkSuperBusiness {

    private static final Logger LOGGER = LoggerFactory.getLogger(LinkGetBusiness.class);

    /**
     * Bound to the LinkNceDO resource once per bean; queryLinkByNcdOrFdIds uses this same instance
     * for both the relation query and the count query.
     */
    private final RSSProxyBean rssProxyBean = new RSSProxyBean().resource(LinkNceDO.class);

    @Autowired
    @Lazy
    private LinkProxyBusiness linkProxyBusiness;

    @Autowired
    @Lazy
    private LinkCommonBusiness linkCommonBusiness;

    /**
     * Fetches the NCE links by id, translates them, then adds operate state. An empty translation
     * returns an immutable empty list and skips the state lookup, so callers must not add to the
     * returned list.
     */
    public List<TopologicalLinkDO> queryByIDs(List<String> uuidList, Map<String, String> queryParams)
            throws ServiceException {

        List<LinkNceDO> linkNceDOList = linkProxyBusiness.queryById(uuidList, queryParams);
        List<TopologicalLinkDO> links = translateToSuperModel(linkNceDOList);
        if (CollectionUtils.isEmpty(links)) {
            LOGGER.info("query result is null");
            return Collections.emptyList();
        }
        queryOperState(links, queryParams);
        return links;
    }

    /**
     * Picks exactly one query path, in the priority order ids, fdID, ncdID, and otherwise runs a
     * plain filtered query. For example, ids "a,b" with fdID "f1" queries by ids and ignores fdID.
     * The ids check uses isNotBlank while the other two use isNotEmpty, so an ids value of spaces
     * falls through, but an fdID of spaces selects the forwarding-domain path.
     */
    public PageResult<TopologicalLinkDO> batchQuery(Map<String, String> queryParams)
            throws ServiceException {
        String detail = queryParams.get("detail");
        // Only the exact lowercase string "true" enables detail; "TRUE" or a missing value returns
        // the page without related objects.
        boolean bIncludeDetail = Boolean.TRUE.toString()
            .equals(detail);
        String ids = queryParams.get("ids");
        String fdId = queryParams.get("fdID");
        String ncdId = queryParams.get("ncdID");
        PageResult<TopologicalLinkDO> result = null;
        if (StringUtils.isNotBlank(ids)) {
            result = queryLinkByIds(ids, queryParams);
        } else if (StringUtils.isNotEmpty(fdId)) {
            // Written into the caller's map before the query, so the recycle-bin filter built from
            // these parameters sees it; the entry stays in the caller's map afterwards.
            queryParams.put("recyelebin", "exclude");
            result = queryLinkByNcdOrFdIds("ForwardingDomain", fdId, queryParams);
        } else if (StringUtils.isNotEmpty(ncdId)) {
            // 查询ncd下的链路不考虑回收站
            queryParams.put("recyelebin", "exclude");
            result = graphQueryLinkByNcdOrFdIds(queryParams);
        } else {
            result = getResourceList(queryParams);
        }
        if (!bIncludeDetail) {
            return result;
        }
        // Related objects are attached to the page's own list after the state lookup, so the
        // returned result already holds them.
        linkCommonBusiness.queryRelationObj(result.getPageObj());
        return result;
    }

    public List<TopologicalLinkDO> getLinkListByLtpId(List<String> ltpIds, String recyelebin,
            String fields) throws ServiceException {
        return getLinkListByMeOrLtpId(ltpIds, recyelebin, fields, false);
    }

    public List<TopologicalLinkDO> getLinkListByMeId(List<String> meIds, String recyelebin, String fields)
            throws ServiceException {
        return getLinkListByMeOrLtpId(meIds, recyelebin, fields, true);
    }

    /**
     * Removes duplicates and empty strings from a copy, leaving the caller's list unchanged; ids
     * must not be null because the ArrayList copy constructor throws on null. For example,
     * ["ne1","ne1",""] becomes ["ne1"]. With bGetByNeId the ids are matched against the NE end
     * references, otherwise against the LTP end references. No operate state is added on this
     * path.
     */
    public List<TopologicalLinkDO> getLinkListByMeOrLtpId(List<String> ids, String recyelebin, String fields,
            boolean bGetByNeId) throws ServiceException {
        List<String> newResId = new ArrayList<>(ids);
        newResId = ListUtil.removeDuplicate(newResId);
        // 去重后的LTPid、NEid，排除空字符串“”
        newResId = ListUtil.removeEmpty(newResId);
        if (CollectionUtils.isEmpty(newResId)) {
            LOGGER.info("ids is null, bGetByNeId is {}", bGetByNeId);
            return new ArrayList<TopologicalLinkDO>();
        }
        String source = "refAEndNE";
        String target = "refZEndNE";
        if (!bGetByNeId) {
            source = "refAEndLTP";
            target = "refZEndLTP";
        }
        // Requested super-model field names are mapped to NCE field names and then to the JSON
        // property names used as the content selector.
        List<String> filedsNames = new ModelTranslater().translateToNceField(TopologicalLinkDO.class, LinkNceDO.class,
                ListUtil.stringToList(fields));
        filedsNames = new NceModelManger(LinkNceDO.class).getNceModelJsonPropertiesField(filedsNames);
        QueryParam queryParam = new QueryParam();
        // The query object gets a limit of 1000 and the selected fields; no marker is set on it.
        queryParam.setLimit(1000);
        queryParam.setContentSelector(filedsNames);
        return translateToSuperModel(linkProxyBusiness.queryLinkForRefEnd(newResId, queryParam, source, target, recyelebin));

    }

    /**
     * Fallback when no id parameter is given: the proxy's page is handed to the overload that
     * builds the result from it and the translated links.
     */
    private PageResult<TopologicalLinkDO> getResourceList(Map<String, String> queryParams) throws ServiceException {

        PageResult<LinkNceDO> pageResutl = linkProxyBusiness.query(queryParams);
        return buildTopoLinkPageResult(pageResutl, queryParams);
    }

    /**
     * Wraps the id lookup in a single page that is never truncated and whose total is just the
     * number of links found, e.g. two links returned give totalNum 2.
     */
    private PageResult<TopologicalLinkDO> queryLinkByIds(String ids, Map<String, String> queryParams)
            throws ServiceException {
        List<String> idsList = ListUtil.stringToList(ids);
        List<TopologicalLinkDO> resultList = queryByIDs(idsList, queryParams);
        PageResult<TopologicalLinkDO> restult = new PageResult<TopologicalLinkDO>();
        restult.setTrunk(false);
        restult.setTotalNum(resultList.size());
        restult.setPageObj(resultList);
        return restult;
    }

    /**
     * Builds a multi-hop relation walk: from the domains to their NEs, from NEs to their LTPs,
     * then inbound over the link-port relationship to the links that end on those LTPs. The first
     * hop is NCDHasNEs only when source is "NetworkControllDomain". batchQuery calls this method
     * only with "ForwardingDomain", so in practice it uses FDHasNEs.
     */
    private PageResult<TopologicalLinkDO> queryLinkByNcdOrFdIds(String source, String ids,
            Map<String, String> queryParams) throws ServiceException {
        String relationType = "FDHasNEs";
        if ("NetworkControllDomain".equals(source)) {
            relationType = "NCDHasNEs";
        }
        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        multiDegreeCondition.setSourceIds(ListUtil.stringToList(ids));
        multiDegreeCondition.setSourceClassName(source);
        Relationship fdNeRelationship = new Relationship(Arrays.asList(relationType), null);
        multiDegreeCondition.addRelationships(fdNeRelationship);

        Relationship neLtpRelationship = new Relationship(Arrays.asList("NeHasLtps"), null);
        multiDegreeCondition.addRelationships(neLtpRelationship);
        Relationship linkLtpRelationship = new Relationship(Arrays.asList(REL_LINK_PORT), null);
        linkLtpRelationship.setDirection(Constants.Direction.IN.toString());
        Filter ltpFilter = new Filter();
        // The recycle filter is added to the last hop only when one is built from the parameters;
        // otherwise that hop carries an empty filter.
        Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(queryParams);
        if (null != recycleFilter) {
            ltpFilter.addComplex(recycleFilter);
        }
        linkLtpRelationship.setFilter(ltpFilter);
        multiDegreeCondition.addRelationships(linkLtpRelationship);

        QueryResponse<LinkNceDO> queryRsp = rssProxyBean.queryObjectByRelations(multiDegreeCondition,
                TopologicalLinkDO.class, queryParams, new TypeReference<QueryResponse<LinkNceDO>>() {
                });

        // 处理总数字段：仅首页（无marker）时查询
        int totalNum = -1;
        // The count is a second RSS call made only for the first page, i.e. when there is no
        // marker; later pages report totalNum -1.
        if (StringUtils.isEmpty(queryParams.get("marker"))) {
            // 调用RSS接口查询总数
            totalNum = rssProxyBean.statisticsResource(multiDegreeCondition);
        }
        return buildTopoLinkPageResult(queryRsp, queryParams, totalNum);
    }

    /**
     * Sends a graph query for the NCE link resource type and parses the raw response body into a
     * GraphQueryResponse, whose query id becomes the page marker.
     */
    private PageResult<TopologicalLinkDO> graphQueryLinkByNcdOrFdIds(Map<String, String> queryParams)
            throws ServiceException {
        NceModelManger nceModelManger = new NceModelManger(LinkNceDO.class);
        // 创建grap查询对象
        GraphQueryParam queryParam = buildGraphQueryParam(queryParams, nceModelManger);
        // 执行graph查询
        RestfulResponse response = RSSProxy
            .queryObjectByGraphRelations(nceModelManger.getResourceType(), queryParam);
        GraphQueryResponse queryRsp = JsonUtil.fromJson(response.getResponseContent(), GraphQueryResponse.class);
        return buildTopoLinkPageResult(queryRsp, queryParams);
    }

    /**
     * Assembles the graph query from the request: the selected fields via a builder for the super
     * and NCE models, the page limit, the marker as query id, the gremlin text, and ncdID as the
     * only named parameter.
     */
    public GraphQueryParam buildGraphQueryParam(Map<String, String> queryPara, NceModelManger nceModelManger)
            throws ServiceException {
        Class<?> nceClass = nceModelManger.getNceModelCalss();
        QueryParamBuilder queryParamBuilder = QueryParamBuilder.createBuilder(TopologicalLinkDO.class, nceClass);
        GraphQueryParam graphQueryParam = new GraphQueryParam();
        graphQueryParam.setContentSelector(queryParamBuilder.getFields(queryPara));
        graphQueryParam.setLimit(QueryParamUtil.getLimit(queryPara));
        graphQueryParam.setQueryId(QueryParamUtil.getMarker(queryPara));
        graphQueryParam.setGremlin(QueryParamUtil.getGremlin(queryPara));

        JsonObject jsonObject = new JsonObject(new HashMap<>());

        jsonObject.put("ncdId", queryPara.get("ncdID"));
        graphQueryParam.setParams(jsonObject);
        return graphQueryParam;
    }

    /**
     * Sets operate state on the given links in place. It does nothing when the list is empty or
     * when the fields parameter does not call for state. Links are keyed by id, so when ids repeat
     * only the last link in the list receives a state. State entries whose id matches no link are
     * logged and skipped.
     */
    private void queryOperState(List<TopologicalLinkDO> links, Map<String, String> queryParams)
            throws ServiceException {
        if (CollectionUtils.isEmpty(links)) {
            LOGGER.info("links is null");
            return;
        }
        String field = queryParams.get("fields");
        if (!ResourceConstant.isNeedQueryOperState(field)) {
            return;
        }
        Map<String, TopologicalLinkDO> linkMap = new HashMap<>();
        for (TopologicalLinkDO link : links) {
            linkMap.put(link.getId(), link);
        }
        List<String> ids = new LinkedList<>(linkMap.keySet());
        MultiObjectState states = StateMonitorProxy
            .queryObjectStates("FixedNetworkLink.operateState", ids);
        // A null reply or a null state list leaves the links without a state instead of failing
        // the query.
        if (null == states || null == states.getObjectStates()) {
            LOGGER.error("get state is null");
            return;
        }

        for (OneObjectState objectState : states.getObjectStates()) {
            TopologicalLinkDO link = linkMap.get(objectState.getId());
            if (null == link) {
                LOGGER.error("Cannot find link[{}] for operstatus", objectState.getId());
                continue;
            }
            link.setOperState(objectState.getStateValue());
        }
    }

    /**
     * All three overloads translate the page, add operate state, then set the links; they differ
     * only in where truncation, marker and total come from.
     */
    private PageResult<TopologicalLinkDO> buildTopoLinkPageResult(PageResult<LinkNceDO> pageResult,
            Map<String, String> queryParams) throws ServiceException {
        List<TopologicalLinkDO> links = translateToSuperModel(pageResult.getPageObj());
        queryOperState(links, queryParams);
        return new PageResult<TopologicalLinkDO>(pageResult, links);
    }

    /**
     * The total comes from the caller, so it is -1 for pages after the first.
     */
    private PageResult<TopologicalLinkDO> buildTopoLinkPageResult(QueryResponse<LinkNceDO> queryRsp,
            Map<String, String> queryParams, int totalNum) throws ServiceException {
        PageResult<TopologicalLinkDO> result = new PageResult<TopologicalLinkDO>();
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);
        List<TopologicalLinkDO> links = translateToSuperModel(queryRsp.getObjList());
        queryOperState(links, queryParams);
        result.setPageObj(links);
        return result;
    }

    /**
     * The graph reply supplies truncation, the query id as marker, and its own total.
     */
    private PageResult<TopologicalLinkDO> buildTopoLinkPageResult(GraphQueryResponse queryRsp,
            Map<String, String> queryParams) throws ServiceException {
        PageResult<TopologicalLinkDO> result = new PageResult<TopologicalLinkDO>();
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getQueryId());
        result.setTotalNum(queryRsp.getTotalNum());
        List<TopologicalLinkDO> links = translateToSuperModel(queryRsp.getData());
        queryOperState(links, queryParams);
        result.setPageObj(links);
        return result;
    }

}
