/*
 * Looks up TE link resources in the resource service in three ways: by a list of resource IDs with
 * sort and field options, by raw query parameters returned as a PageResult, and by a Condition
 * through a relation query returned as a map. One shared TypeReference constant parses both JSON
 * replies. The page query and the condition query fetch a total count only when no marker is
 * given. The condition query translates its results to LinkMO so that their operate state can be
 * filled in before it returns.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.link;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.TELinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkOperateStatusBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.OrderBy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;
import com.huawei.talc.save.FileSave;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class TELinkQueryBusiness
{
    /**
     * A single instance captures the generic response type and is reused by every parse in this
     * class.
     */
    private final static TypeReference<QueryResponse<TELinkNceDO>> TYPEREF_QUERYRESPONSE_TELINKMO = new TypeReference<QueryResponse<TELinkNceDO>>(){};
    
    /**
     * Maps TELinkNceDO objects to LinkMO through ModelTranslater; reflection failures are rethrown
     * as an unchecked IllegalArgumentException.
     */
    public static List<LinkMO> translateToSuperModel(List<TELinkNceDO> linkMOList)
        throws ServiceException
    {
        try
        {
            return CastUtil.castList(new ModelTranslater().translateObject(TELinkNceDO.class, LinkMO.class, linkMOList));
        }
        catch (InstantiationException | IllegalAccessException e)
        {
            throw new IllegalArgumentException("Translate TopologicalLinkDO to LinkNceDO failed.");
        }
    }
    
    /**
     * 根据id集合批量查询tilink
     */
    public List<TELinkNceDO> queryByIDs(List<String> uuidList, Map<String, String> queryParams) throws ServiceException
    {
        // The builder reads the sort order and the requested fields from queryParams; the order
        // must be set on the bean before getResourceByResId is called.
        QueryParamBuilder paramBuilder = QueryParamBuilder.createBuilder(TopologicalLinkDO.class, TELinkNceDO.class);
        List<OrderBy> order = paramBuilder.getSort(queryParams);
        List<String> fields = paramBuilder.getFields(queryParams);
        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(TELinkNceDO.class);
        rssProxyBean.setOrderBy(order);
        QueryResponse<TELinkNceDO> queryRsp = rssProxyBean.getResourceByResId(uuidList, TYPEREF_QUERYRESPONSE_TELINKMO, fields);
        // An empty result returns Collections.emptyList(), which is immutable, so callers cannot
        // add to the returned list.
        if (CollectionUtils.isEmpty(queryRsp.getObjList()))
        {
            FileSave.CbbSaveLogger.LOGGER.info("query result is null");
            return Collections.emptyList();
        }
        return queryRsp.getObjList();
    }

    /**
     * 根据查询条件，查询资源拓扑连接资源列表
     */
    public PageResult<TELinkNceDO> queryResourceByParam(Map<String, String> queryParams) throws ServiceException
    {
        // Always asks for the total, which is computed only when the marker is also empty.
        return queryResourceByParam(queryParams, true);
    }
    
    /**
     * 根据查询条件，查询资源拓扑连接资源列表
     */
    public PageResult<TELinkNceDO> queryResourceByParam(Map<String, String> queryParams, boolean bNeedTotal) throws ServiceException
    {
        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(TELinkNceDO.class);
        RestfulResponse response = rssProxyBean.getResource(TopologicalLinkDO.class,queryParams);
        QueryResponse<TELinkNceDO>  queryRsp = JsonUtil.fromJson(response.getResponseContent(), TYPEREF_QUERYRESPONSE_TELINKMO);
        // totalNum stays -1 when bNeedTotal is false or the marker is non-empty; for example, true
        // with no marker calls statisticsResource.
        int totalNum = -1;
        if (bNeedTotal && StringUtils.isEmpty(queryParams.get("marker")))
        {
            totalNum = rssProxyBean.statisticsResource(TopologicalLinkDO.class,queryParams);
        }
        return buildLinkPageResult(queryRsp, totalNum);
    }
    
    /**
     * Copies the truncation flag, marker, total and objects into a new PageResult; queryRsp must
     * be non-null.
     */
    private PageResult<TELinkNceDO> buildLinkPageResult(QueryResponse<TELinkNceDO> queryRsp, int totalNum)
    {
        PageResult<TELinkNceDO> result = new PageResult<TELinkNceDO>();
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);
        result.setPageObj(queryRsp.getObjList());
        return result;
    }
    
    /**
     * 拼条件查询串
     */
    public Map<String, Object> queryLinksByCondition(Condition condition, Map<String, String> queryPara) throws ServiceException
    {
        NceModelManger nceModelManger = new NceModelManger(TELinkNceDO.class);
        try
        {
            QueryParamBuilder queryParamBuilder = QueryParamBuilder.createBuilder(TopologicalLinkDO.class, TELinkNceDO.class);
            
            // Unlike the filter query for plain links, the condition goes straight into the
            // builder, and the ObjectQueryParam keeps the condition the builder produced.
            ObjectQueryParam objectQueryParam = queryParamBuilder.buildObjectQueryParam(condition, queryPara);
            
            QueryResponse<TELinkNceDO> queryResponse = RSSProxy.queryObjectByRelations(nceModelManger.getResourceType(),
                    objectQueryParam,
                    TELinkNceDO.class);
            // The objects are translated to LinkMO because the operate-state lookup below works on
            // LinkMO lists.
            List<LinkMO> linkList = TELinkQueryBusiness.translateToSuperModel(queryResponse.getObjList());
            
            // 查询链路的操作状态
            LinkOperateStatusBusiness.queryLinkMOsState("TELink.operateState",linkList);
            
            // The map keys are TELinks, isTruncated and marker, plus totalNum when the request
            // carries no marker.
            Map<String, Object> resourceMap = new HashMap<String, Object>();
            resourceMap.put("TELinks", linkList);
            resourceMap.put("isTruncated", queryResponse.isTruncated());
            resourceMap.put("marker", queryResponse.getMarker());
            
            // Only a null marker triggers the count, so an empty string "" skips it. The count
            // reuses the query's own condition, so it matches the same filter.
            if (queryPara.get("marker") == null)
            {
                int totalNum = new RSSProxyBean().resource(TELinkNceDO.class).statisticsResource(objectQueryParam.getCondition());
                resourceMap.put("totalNum", totalNum);
            }
            return resourceMap;
        }
        catch (ServiceException e)
        {
            // A ServiceException is logged and then rethrown unchanged; other exceptions propagate
            // without being logged here.
            FileSave.CbbSaveLogger.LOGGER.info("build.TopologicalLinkDO_LinkNceDO.filter.error {}", e);
            throw e;
        }
    }
    
}
