/*
 * Reads IGP links from the remote resource service by id list, by flat query parameters or by a
 * Condition, and can turn results into LinkMO objects with their operate state filled in. Queries
 * run through RSSProxyBean or RSSProxy with IGPLinkNceDO as the resource type, and some of them
 * use TopologicalLinkDO to build the query or to count. The paged queries share
 * buildLinkPageResult and one of two calcTotalNum overloads, which only count when no "marker" is
 * given. transToSuperModelAndQueryState first translates each IGPLinkNceDO to LinkMO and tags it
 * as "igpLink", then asks LinkOperateStatusBusiness for the state.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.link;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.IGPLinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkOperateStatusBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.OrderBy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;
import com.huawei.talc.save.FileSave;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class IGPLinkQueryBusiness
{
    /**
     * Shared by every parse in this class, so Jackson gets the full generic type
     * QueryResponse<IGPLinkNceDO> without an anonymous subclass being made per call.
     */
    private static final TypeReference<QueryResponse<IGPLinkNceDO>> TYPEREF_QUERYRESPONSE_IGPLINK = new TypeReference<QueryResponse<IGPLinkNceDO>>()
    {
    };

    /**
     * Sort order and the returned field list come from queryParams, while uuidList chooses the
     * resources. If the result is empty or null, an immutable empty list is returned.
     */
    public List<IGPLinkNceDO> queryByIDs(List<String> uuidList, Map<String, String> queryParams)
            throws ServiceException
    {
        // The builder gets both the TopologicalLinkDO and IGPLinkNceDO classes, so getSort and
        // getFields work on that pair of models.
        QueryParamBuilder paramBuilder = QueryParamBuilder.createBuilder(TopologicalLinkDO.class, IGPLinkNceDO.class);
        List<OrderBy> order = paramBuilder.getSort(queryParams);
        List<String> fields = paramBuilder.getFields(queryParams);
        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(IGPLinkNceDO.class);
        QueryResponse<IGPLinkNceDO> queryRsp = rssProxyBean.buildOrderBy(order)
                .getResourceByResId(uuidList, TYPEREF_QUERYRESPONSE_IGPLINK, fields);

        if (CollectionUtils.isEmpty(queryRsp.getObjList()))
        {
            FileSave.CbbSaveLogger.LOGGER.info("query result is null");
            return Collections.emptyList();
        }

        return queryRsp.getObjList();
    }

    /**
     * Fetches one page by the given parameters and adds a total count only for the first page.
     * queryParams must not be null, because calcTotalNum reads "marker" from it.
     */
    public PageResult<IGPLinkNceDO> queryResourceByParam(Map<String, String> queryParams) throws ServiceException
    {
        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(IGPLinkNceDO.class);

        // The bean is bound to IGPLinkNceDO, but the query is built with TopologicalLinkDO;
        // calcTotalNum counts with the same class so the page and its total use one query.
        RestfulResponse response = rssProxyBean.getResource(TopologicalLinkDO.class, queryParams);

        QueryResponse<IGPLinkNceDO> queryRsp = JsonUtil.fromJson(response.getResponseContent(),
                TYPEREF_QUERYRESPONSE_IGPLINK);
        return buildLinkPageResult(queryRsp, calcTotalNum(queryParams));
    }

    private int calcTotalNum(Map<String, String> queryParams) throws ServiceException
    {
        int totalNum = -1;

        if (StringUtils.isEmpty(queryParams.get("marker")))
        {
            RSSProxyBean rssProxyBean = new RSSProxyBean().resource(IGPLinkNceDO.class);
            totalNum = rssProxyBean.statisticsResource(TopologicalLinkDO.class, queryParams);
        }

        return totalNum;
    }

    /**
     * Same first-page rule as the other overload, but the count uses the MultiDegreeCondition, so
     * it matches the filter of queryLinksByCondition and not the plain parameters.
     */
    private int calcTotalNum(Map<String, String> queryParams, MultiDegreeCondition multiDegreeCondition)
            throws ServiceException
    {
        int totalNum = -1;

        if (StringUtils.isEmpty(queryParams.get("marker")))
        {
            RSSProxyBean rssProxyBean = new RSSProxyBean().resource(IGPLinkNceDO.class);
            totalNum = rssProxyBean.statisticsResource(multiDegreeCondition);
        }
        return totalNum;
    }

    private PageResult<IGPLinkNceDO> buildLinkPageResult(QueryResponse<IGPLinkNceDO> queryRsp, int totalNum)
    {
        PageResult<IGPLinkNceDO> result = new PageResult<>();

        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);
        result.setPageObj(queryRsp.getObjList());

        return result;
    }

    /**
     * A null condition gives a query with only the source class name and no filter. queryPara must
     * be non-null for the marker check in calcTotalNum.
     */
    @SuppressWarnings("unchecked")
    public PageResult<IGPLinkNceDO> queryLinksByCondition(Condition condition, Map<String, String> queryPara)
            throws ServiceException
    {
        NceModelManger nceModelManger = new NceModelManger(IGPLinkNceDO.class);
        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        multiDegreeCondition.setSourceClassName(nceModelManger.getResourceType());
        if (condition != null)
        {
            multiDegreeCondition.setFilter(condition.getFilter());
        }
        QueryParamBuilder queryParamBuilder = QueryParamBuilder.createBuilder(TopologicalLinkDO.class,
                IGPLinkNceDO.class);
        // The condition goes through translate2NceCondition before buildObjectQueryParam builds
        // the paging and sort parameters from queryPara.
        queryParamBuilder.translate2NceCondition(condition);
        ObjectQueryParam objectQueryParam = queryParamBuilder.buildObjectQueryParam(queryPara);
        // The MultiDegreeCondition is attached after the param is built and is also passed to
        // calcTotalNum, so the page and the count share the same source type and filter.
        objectQueryParam.setCondition(multiDegreeCondition);
        QueryResponse<IGPLinkNceDO> queryResponse = RSSProxy
                .queryObjectByRelations(nceModelManger.getResourceType(), objectQueryParam, IGPLinkNceDO.class);
        return buildLinkPageResult(queryResponse, calcTotalNum(queryPara, multiDegreeCondition));
    }

    /**
     * A null or empty input returns an immutable empty list without translating or making any
     * remote state query.
     */
    public List<LinkMO> transToSuperModelAndQueryState(List<IGPLinkNceDO> igpLinkNceDOS) throws ServiceException
    {
        if (CollectionUtils.isEmpty(igpLinkNceDOS))
        {
            return Collections.emptyList();
        }
        List<LinkMO> linkMOS = translateToSuperModel(igpLinkNceDOS);
        return LinkOperateStatusBusiness.queryLinkMOsState("IGPLink.operateState", linkMOS);
    }

    /**
     * Reflection failures from ModelTranslater are rethrown as an unchecked
     * IllegalArgumentException without the original cause, so callers see only the fixed message.
     */
    private List<LinkMO> translateToSuperModel(List<IGPLinkNceDO> nceModels) throws ServiceException
    {
        try
        {
            List<LinkMO> linkMOS = CastUtil
                    .castList(new ModelTranslater().translateObject(IGPLinkNceDO.class, LinkMO.class, nceModels));
            // Every translated LinkMO is tagged "igpLink" before it is returned, and the state
            // lookup then works on these tagged objects.
            linkMOS.stream().forEach(linkMO -> linkMO.setLogicalType("igpLink"));
            return linkMOS;
        }
        catch (InstantiationException | IllegalAccessException e)
        {
            throw new IllegalArgumentException("Translate IGPLinkNceDO to LinkMO failed.");
        }
    }

}
