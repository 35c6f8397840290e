/*
 * Looks up link resources in the resource service through RSSProxyBean and RSSProxy, parses each
 * JSON reply into a QueryResponse, and returns the result as a list, a PageResult or a map. A name
 * lookup builds a Filter tree with a name-equals condition and an optional recycle condition. The
 * TE link list query and the filter query add a total count only on a first-page request, where no
 * marker is sent. The static translators convert between LinkMO and LinkNceDO, and the filter
 * query uses one of them so that operate state can be filled in on LinkMO objects before the
 * result is returned.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.link;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.TELinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TELinkDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkOperateStatusBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.RssUserRightManager;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class LinkQueryBusiness
{
    private static final Logger LOGGER = LoggerFactory.getLogger(LinkQueryBusiness.class);
    
    /**
     * Maps each LinkMO to a LinkNceDO through ModelTranslater, then casts the result to a typed
     * list; reflection failures during translation are rethrown as an unchecked
     * IllegalArgumentException.
     */
    public static List<LinkNceDO> translateToNceModel(List<LinkMO> newobjectList)
        throws ServiceException
    {
        try
        {
            return CastUtil.castList(new ModelTranslater().translateObject(LinkMO.class, LinkNceDO.class, newobjectList));
        }
        catch (InstantiationException | IllegalAccessException e)
        {
            throw new IllegalArgumentException("Translate TopologicalLinkDO to LinkNceDO failed.");
        }
    }

    /**
     * Does the reverse mapping, from LinkNceDO to LinkMO; queryLinksByFilter relies on it before
     * it loads operate state.
     */
    public static List<LinkMO> translateToSuperModel(List<LinkNceDO> linkMOList)
        throws ServiceException
    {
        try
        {
            return CastUtil.castList(new ModelTranslater().translateObject(LinkNceDO.class, LinkMO.class, linkMOList));
        }
        catch (InstantiationException | IllegalAccessException e)
        {
            throw new IllegalArgumentException("Translate TopologicalLinkDO to LinkNceDO failed.");
        }
    }
    
    /**
     * 通过name查询link 
     */
    public List<LinkNceDO> queryLinkByName(String linkName,String recycle) throws ServiceException
    {
        Condition condition = new Condition();
        
        // The name condition and the optional recycle condition are each added as a complex
        // sub-filter of one top-level Filter.
        Filter filter = new Filter();
        filter.addComplex(buildNameEqualsFilter(linkName));
        // When buildRecyFlag returns null, nothing is added and the query carries no recycle
        // restriction.
        Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(recycle);
        if(null != recycleFilter)
        {
            filter.addComplex(recycleFilter);
        }
        condition.setFilter(filter);
        QueryParam param = new QueryParam();
        param.setCondition(condition);
        
        // The anonymous TypeReference keeps the generic element type so that the JSON body parses
        // into LinkNceDO objects rather than maps.
        RestfulResponse rsp = new RSSProxyBean().resource(LinkNceDO.class).getResource(param);
        QueryResponse<LinkNceDO> queryRsp = JsonUtil.fromJson(rsp.getResponseContent(),
        		new TypeReference<QueryResponse<LinkNceDO>>(){});
        // A null parse result and an empty object list both lead to the empty-list branch, so
        // callers never receive null.
        if (queryRsp != null && CollectionUtils.isNotEmpty(queryRsp.getObjList()))
        {
            LOGGER.warn("query Link By Name, linkName:{}, size:{}",linkName,queryRsp.getObjList().size());
            return queryRsp.getObjList();
        }
        else
        {
            LOGGER.warn("query Link By Name result is null, linkName:{}",linkName);
            return CastUtil.castList(Collections.EMPTY_LIST);
        }
    }
    /**
     * Wraps a single EQUAL condition on "name" in an AND complex filter; for example, "L1" yields
     * the filter name = "L1".
     */
    private Filter buildNameEqualsFilter(String linkName)
    {
        Filter complex = new Filter();
        complex.setLogOp(Constants.LogOp.AND.toString());
        
        PropertyFilterCondition<String> simple = new PropertyFilterCondition<String>("name",linkName);
        simple.setOperator(Constants.Operator.EQUAL.toString());
        complex.addSimple(simple);
        return complex;
    }
    
    /**
     * 查询资源拓扑连接资源列表
     */
    public PageResult<TELinkNceDO> queryTELinkResourceList(Map<String, String> queryParams, Map<String, String> headers)
        throws ServiceException
    {
        RSSProxyBean teLinkRssProxyBean = new RSSProxyBean().resource(TELinkNceDO.class);
        // The caller's headers are handed to RssUserRightManager before either request below is
        // made.
        RssUserRightManager.setHeader(headers);
        // The bean's resource type is TELinkNceDO, but the query passes TELinkDO.class together
        // with the raw query parameter map.
        RestfulResponse rsp = teLinkRssProxyBean.getResource(TELinkDO.class,queryParams);
        QueryResponse<TELinkNceDO> queryRsp = JsonUtil.fromJson(rsp.getResponseContent(),
            new TypeReference<QueryResponse<TELinkNceDO>>(){});
        
        // -1 means no total was computed; only a request with a null or empty marker calls
        // statisticsResource, so a request with marker "abc" returns totalNum -1.
        int totalNum = -1;
        if (StringUtils.isEmpty(queryParams.get("marker")))
        {
            totalNum = teLinkRssProxyBean.statisticsResource(TELinkDO.class,queryParams);
        }
        return buildTELinkPageResult(queryRsp, totalNum);
    }
    
    /**
     * Copies the truncation flag, marker, total and objects into a new PageResult; queryRsp must
     * be non-null here.
     */
    private PageResult<TELinkNceDO> buildTELinkPageResult(QueryResponse<TELinkNceDO> queryRsp, int totalNum)
    {
        PageResult<TELinkNceDO> result = new PageResult<TELinkNceDO>();
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);
        result.setPageObj(queryRsp.getObjList());
        return result;
    }

    /**
     * 链路丰富查询接口
     */
    public Map<String, Object> queryLinksByFilter(Condition condition, Map<String, String> queryPara) throws ServiceException
    {
        // The resource type supplied by NceModelManger serves both as the source class of the
        // multi-degree condition and as the target of the relation query.
        NceModelManger nceModelManger = new NceModelManger(LinkNceDO.class);
        
        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        multiDegreeCondition.setSourceClassName(nceModelManger.getResourceType());
        // A null condition leaves the filter unset, so the relation query runs without filtering.
        if (condition != null)
        {
        	Filter filter = condition.getFilter();
            multiDegreeCondition.setFilter(filter);
        }
        
        QueryParamBuilder queryParamBuilder = QueryParamBuilder.createBuilder(TopologicalLinkDO.class, LinkNceDO.class);
        // The condition passes through translate2NceCondition before the query parameter is built;
        // the multi-degree condition holds the same Filter object that was taken from the
        // condition above.
        queryParamBuilder.translate2NceCondition(condition);
        
        ObjectQueryParam objectQueryParam = queryParamBuilder.buildObjectQueryParam(queryPara);
        // Whatever condition buildObjectQueryParam set is replaced by the multi-degree condition,
        // while the paging and field settings taken from queryPara are kept.
        objectQueryParam.setCondition(multiDegreeCondition);
        
        QueryResponse<LinkNceDO> queryResponse = RSSProxy.queryObjectByRelations(nceModelManger.getResourceType(),objectQueryParam, LinkNceDO.class);
        // The NCE objects are translated to LinkMO because the operate-state lookup below works on
        // LinkMO lists.
        List<LinkMO> linkMOS = LinkQueryBusiness.translateToSuperModel(queryResponse.getObjList());
        
        // 查询链路的操作状态
        LinkOperateStatusBusiness.queryLinkMOsState("FixedNetworkLink.operateState" ,linkMOS);
        
        // The map keys are topologicalLinks, isTruncated and marker, plus totalNum on a first-page
        // request.
        Map<String,Object> resourceMap = new HashMap<String,Object>();
        resourceMap.put("topologicalLinks", linkMOS);
        resourceMap.put("isTruncated", queryResponse.isTruncated());
        resourceMap.put("marker", queryResponse.getMarker());
        
        // Only a null marker triggers the count here, so an empty string "" skips it, whereas
        // queryTELinkResourceList treats "" as a first page.
        if(queryPara.get("marker") == null)
        {
            //分页时，查询资源总数
            int totalNum = new RSSProxyBean().resource(LinkNceDO.class).statisticsResource(multiDegreeCondition);
            resourceMap.put("totalNum", totalNum);
        }
        return resourceMap;
    }
    
}
