/*
 * Read-only NCD queries that hand results back in the NCDNceDO storage model without translating
 * them. The paged query returns the page together with the truncation flag, the next marker and a
 * total count that is fetched only for a first page. The owner lookup filters on controllerID and
 * returns the first match or null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.NCDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.NetworkControlDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class NCDQueryBusiness
{
    
    /**
     * This class builds its own proxy bound to NCDNceDO instead of sharing one with other beans.
     */
    private final RSSProxyBean proxyBean = new RSSProxyBean().resource(NCDNceDO.class);
    
    public PageResult<NCDNceDO> queryNceNCDByPage(Map<String, String> queryPara)
        throws ServiceException
    {
        RestfulResponse rsp = proxyBean.getResource(NetworkControlDomainDO.class, queryPara);
        QueryResponse<NCDNceDO> ncdRsp = JsonUtil.fromJson(rsp.getResponseContent(),
            new TypeReference<QueryResponse<NCDNceDO>>()
            {
            });
        
        // -1 means no count was fetched; the count query runs only when the marker is empty or
        // absent, which is the first page.
        int totalNum = -1;
        if (StringUtils.isEmpty(queryPara.get("marker")))
        {
            totalNum = proxyBean.statisticsResource(NetworkControlDomainDO.class, queryPara);
        }
        return buildNceNCDPageResult(ncdRsp, totalNum);
    }

    
    /**
     * The object list is passed through as is, with no model translation.
     */
    private PageResult<NCDNceDO> buildNceNCDPageResult(QueryResponse<NCDNceDO> queryRsp,
        int totalNum)
    {
        PageResult<NCDNceDO> result = new PageResult<>();
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);
        result.setPageObj(queryRsp.getObjList());
        return result;
    }
    
    /**
     * ownerId is sent as the controllerID filter, and only the first match is returned when
     * several domains share it.
     */
    public NCDNceDO queryNceNCDByOwnerId(String ownerId)
        throws ServiceException
    {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("controllerID", ownerId);
        RestfulResponse rsp = proxyBean.getResource((NetworkControlDomainDO.class), queryParams);
        QueryResponse<NCDNceDO> ncdRsp = JsonUtil.fromJson(rsp.getResponseContent(),
            new TypeReference<QueryResponse<NCDNceDO>>()
            {
            });
        // Covers both a null parse result and an empty list, and returns null in either case.
        if (ncdRsp != null && CollectionUtils.isNotEmpty(ncdRsp.getObjList()))
        {
            return ncdRsp.getObjList().get(0);
        }
        return null;
    }
}
