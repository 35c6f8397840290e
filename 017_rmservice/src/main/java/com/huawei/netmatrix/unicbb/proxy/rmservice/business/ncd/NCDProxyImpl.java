/*
 * Wraps the remote resource service for network control domains, moving records between the
 * NCDNceDO storage model and the NetworkControlDomainDO service model. Lookups by name, controller
 * id, resource id, related network element and page all build a query map or condition and send it
 * through one RSSProxyBean bound to NCDNceDO. The JSON response is then parsed into a
 * QueryResponse, and its object list is returned. On create, an element's management element ids
 * are taken off the object and sent as NCDHasNEs relations instead. Paged queries translate
 * results into the service model and fetch a total count only for a first page.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.customexception.DefaultBusinessBaseException;
import com.huawei.netmatrix.unicbb.model.resource.nce.NCDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.NetworkControlDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.NCDHasNEsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Relationship;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class NCDProxyImpl
{
    private static final Logger LOGGER = LoggerFactory.getLogger(NCDProxyImpl.class);
    
    /**
     * Bound to NCDNceDO once and shared by every method here, so all calls target the same
     * resource type.
     */
    private final RSSProxyBean proxyBean = new RSSProxyBean().resource(NCDNceDO.class);
    
    /**
     * Lazy injection hands this field a proxy, so the relation bean is only resolved when a create
     * first needs relation parameters.
     */
    @Autowired
    @Lazy
    private NCDHasNEsRelationBusiness ncdHasNEsRelationBusiness;
    
    /**
     * Only the presence of matches counts: any NCD found with this name, under the "include"
     * recycle-bin setting, throws the duplicate-name error; an empty result returns normally.
     */
    public void checkNameIsExist(String name)
        throws ServiceException
    {
        List<NCDNceDO> nceDO = queryNcdByName(name, "include", Arrays.asList("name", "resId"));
        if (CollectionUtils.isNotEmpty(nceDO))
        {
            LOGGER.error("NetworkControlDomain name {} has conflicts!!", name);
            throw new DefaultBusinessBaseException("brs.resource.exid.duplicate");
        }
    }
    
    /**
     * Filters on name and the recycle-bin value, asks for the id and name fields, and returns the
     * parsed object list.
     */
    public List<NCDNceDO> queryNcdByName(String name, String recyclebin, List<String> nceField)
        throws ServiceException
    {
        Map<String, String> queryPara = new HashMap<String, String>();
        
        queryPara.put("name", name);
        queryPara.put("recyelebin", recyclebin);
        
        queryPara.put("fields", "id,name");
        
        RestfulResponse rsp = proxyBean.getResource(NetworkControlDomainDO.class, queryPara);
        
        QueryResponse<NCDNceDO> queryRsp = JsonUtil.fromJson(rsp.getResponseContent(),
            new TypeReference<QueryResponse<NCDNceDO>>()
            {
            });
        return queryRsp.getObjList();
    }

    /**
     * ncd查询
     * 
     * @param ctrlId
     *            控制域id
     * @param recyclebin
     *            查询条件
     * @return List<NCDNceDO>
     * @throws ServiceException
     *             ServiceException
     */
    public List<NCDNceDO> queryNcdByCtrlId(String ctrlId, String recyclebin)
        throws ServiceException
    {
        Map<String, String> queryPara = new HashMap<String, String>();

        // nativeID is filled from ctrlId, so this looks up domains by their native id instead of
        // by name.
        queryPara.put("nativeID", ctrlId);
        queryPara.put("recyelebin", recyclebin);
        queryPara.put("fields", "id,name");

        RestfulResponse rsp = proxyBean.getResource(NetworkControlDomainDO.class, queryPara);

        QueryResponse<NCDNceDO> queryRsp = JsonUtil.fromJson(rsp.getResponseContent(),
            new TypeReference<QueryResponse<NCDNceDO>>()
            {
            });
        return queryRsp.getObjList();
    }
    
    /**
     * Wraps the single id in a list and returns the first match, or null when nothing is found.
     */
    public NCDNceDO queryNcdById(String ncdID, String recyclebin, List<String> nceField)
        throws ServiceException
    {
        List<NCDNceDO> ncdList = queryNcdById(Arrays.asList(ncdID), recyclebin, nceField);
        if (CollectionUtils.isEmpty(ncdList))
        {
            return null;
        }
        return ncdList.get(0);
    }
    
    /**
     * Unlike the map-based queries, this path lets the proxy both send the id list and deserialize
     * the reply, passing the requested field list through.
     */
    public List<NCDNceDO> queryNcdById(List<String> ncdIDs, String recyclebin, List<String> nceField)
        throws ServiceException
    {
        QueryResponse<NCDNceDO> queryRsp = proxyBean.getResourceByResId(ncdIDs,
            new TypeReference<QueryResponse<NCDNceDO>>()
            {
            },
            nceField, recyclebin);
        return queryRsp.getObjList();
    }
    
    /**
     * An empty or null list logs a warning and returns without any remote call.
     */
    public void createNce(List<NCDNceDO> ncdNceDOList)
        throws ServiceException
    {
        if (CollectionUtils.isEmpty(ncdNceDOList))
        {
            LOGGER.warn("Not input ncd!!");
            return;
        }
        
        List<ObjectCreateParam<NCDNceDO>> objectCreateParams = new ArrayList<>(ncdNceDOList.size());
        for (NCDNceDO ncd : ncdNceDOList)
        {
            ObjectCreateParam<NCDNceDO> ltpCreateParam = new ObjectCreateParam<>();
            // The ids are read before being cleared on the caller's object, so they travel as
            // relations and not as an attribute; the caller's NCDs keep a null list afterwards.
            List<String> meIDList = ncd.getManagementElementIDs();
            ncd.setManagementElementIDs(null);
            ltpCreateParam.setObject(ncd);
            
            List<ObjectRelationParam> relationParamList = new ArrayList<>();
            
            if (CollectionUtils.isNotEmpty(meIDList))
            {
                relationParamList.addAll(ncdHasNEsRelationBusiness.buildToNERelationParam(meIDList));
            }
            // Relations are attached only when at least one was built, so an NCD without
            // management elements is created with no relations.
            if (!relationParamList.isEmpty())
            {
                ltpCreateParam.setRelations(relationParamList);
            }
            
            objectCreateParams.add(ltpCreateParam);
        }
        
        // Every NCD goes out in one batch call.
        proxyBean.addResources(objectCreateParams);
    }
    
    /**
     * Starts from the given FixedNetworkElement and follows NCDHasNEs in the IN direction,
     * reaching the domains that point at that element.
     */
    public List<NCDNceDO> queryNcdByNE(String neId, String recyelebin, Map<String, String> queryPara)
        throws ServiceException
    {
        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        
        multiDegreeCondition.setSourceIds(Arrays.asList(neId));
        multiDegreeCondition.setSourceClassName("FixedNetworkElement");
        
        Relationship relationship = new Relationship(Arrays.asList("NCDHasNEs"), null);
        relationship.setDirection(Constants.Direction.IN.toString());
        
        Filter filter = new Filter();
        Map<String, String> recyclePara = new HashMap<String, String>();
        recyclePara.put("recyelebin", recyelebin);
        // The recycle-bin filter is added only when the helper builds one; otherwise the
        // relationship carries an empty filter.
        Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(recyclePara);
        if (null != recycleFilter)
        {
            filter.addComplex(recycleFilter);
        }
        
        relationship.setFilter(filter);
        
        multiDegreeCondition.addRelationships(relationship);
        
        // Extra query parameters from the caller, such as fields or paging, are passed straight
        // through with the relation condition.
        QueryResponse<NCDNceDO> queryRsp = proxyBean.queryObjectByRelations(multiDegreeCondition,
            NetworkControlDomainDO.class,
            queryPara,
            new TypeReference<QueryResponse<NCDNceDO>>()
            {
            });
        return queryRsp.getObjList();
    }
    
    public List<ResIdPair> updateNCDs(List<NCDNceDO> tpsUpdate)
        throws ServiceException
    {
        // Returns the resource id pairs the proxy reports for the update.
        return proxyBean.updateResources(tpsUpdate);
    }
    
    /**
     * NCD模型转换
     * 
     * @param superMode
     *            NetworkControlDomainDO
     * @return List<NCDNceDO>
     * @throws ServiceException
     *             ServiceException
     */
    public List<NCDNceDO> translateNceNcd(List<NetworkControlDomainDO> superMode)
        throws ServiceException
    {
        // Empty management element lists become null, so an empty list and a missing one reach the
        // update in the same form.
        List<NCDNceDO> ncdList = CastUtil.castModel(
            new ModelTranslater().translate(NetworkControlDomainDO.class, NCDNceDO.class, superMode));
        for (NCDNceDO ncd : ncdList)
        {
            if (CollectionUtils.isEmpty(ncd.getManagementElementIDs()))
            {
                ncd.setManagementElementIDs(null);
            }
        }
        return ncdList;
    }
    
    public List<NetworkControlDomainDO> translateSuperNcd(List<NCDNceDO> ncdList)
        throws ServiceException
    {
        return CastUtil.castModel(
            new ModelTranslater().translate(NCDNceDO.class, NetworkControlDomainDO.class, ncdList));
    }
    
    public PageResult<NetworkControlDomainDO> queryNCDByPage(Map<String, String> queryPara)
        throws ServiceException
    {
        // The page itself is fetched with the caller's parameters unchanged.
        RestfulResponse rsp = proxyBean.getResource(NetworkControlDomainDO.class, queryPara);
        QueryResponse<NCDNceDO> ncdRsp = JsonUtil.fromJson(rsp.getResponseContent(),
            new TypeReference<QueryResponse<NCDNceDO>>()
            {
            });
        
        // Stays -1 unless the request has no marker. For example, a first request without a marker
        // also runs the count query, while a follow-up page with a marker returns -1 and skips
        // that extra call.
        int totalNum = -1;
        if (StringUtils.isEmpty(queryPara.get("marker")))
        {
            totalNum = proxyBean.statisticsResource(NetworkControlDomainDO.class, queryPara);
        }
        return buildNCDPageResult(ncdRsp, totalNum);
    }
    
    /**
     * Copies the truncation flag and the next marker from the response, then translates the page
     * objects into the service model.
     */
    private PageResult<NetworkControlDomainDO> buildNCDPageResult(QueryResponse<NCDNceDO> queryRsp, int totalNum)
        throws ServiceException
    {
        PageResult<NetworkControlDomainDO> result = new PageResult<>();
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);
        List<NetworkControlDomainDO> ncdList = CastUtil.castModel(new ModelTranslater().translate(NCDNceDO.class,
            NetworkControlDomainDO.class,
            queryRsp.getObjList()));
        result.setPageObj(ncdList);
        return result;
    }
}
