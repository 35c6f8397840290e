/*
 * Runs paged queries for network elements in the NCE model against the resource service, either
 * from a prebuilt Condition or from raw query params. Both paths add a default manufacturer when
 * none is set. Both run a second statistics request for the total only when no marker is given,
 * then assemble the page with buildPageResult, leaving the total at -1 on later pages.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class NetworkElementQueryBusiness {
    /**
     * One shared TypeReference, so JSON responses deserialize into QueryResponse of MENceDO.
     */
    private static final TypeReference<QueryResponse<MENceDO>> TYPEREF_QUERYRESPONSE_MENCEDO =
            new TypeReference<QueryResponse<MENceDO>>() {};

    /**
     * queryPara is changed in place: a fixed default manufacturer is added when the key is
     * missing, so the caller must pass a mutable map. The builder maps ManagedElementDO query
     * fields onto MENceDO.
     */
    public PageResult<MENceDO> queryMEsByFilter(Condition condition, Map<String, String> queryPara)
            throws ServiceException {
        NceModelManger nceModelManger = new NceModelManger(MENceDO.class);
        // 未指定厂商时默认只查询该厂商的网元
        if (!queryPara.containsKey("manufacturer")) {
            queryPara.put("manufacturer", "Huawei");
        }
        QueryParamBuilder queryParamBuilder = QueryParamBuilder.createBuilder(ManagedElementDO.class, MENceDO.class);
        ObjectQueryParam objectQueryParam = queryParamBuilder.buildObjectQueryParam(condition, queryPara);
        QueryResponse<MENceDO> queryResponse = RSSProxy.queryObjectByRelations(nceModelManger.getResourceType(),
                objectQueryParam, MENceDO.class);
        // -1 marks a total that was not computed, which is the case for every page after the
        // first.
        int totalNum = -1;
        if (StringUtils.isEmpty(queryPara.get("marker"))) {
            totalNum = new RSSProxyBean().resource(MENceDO.class).statisticsResource(objectQueryParam.getCondition());
        }
        return buildPageResult(queryResponse, totalNum);
    }

    /**
     * Uses the same manufacturer default as queryMEsByFilter. The "recyelebin" value is applied to
     * both the page request and the count so that the two agree.
     */
    public PageResult<MENceDO> queryMEsBase(Map<String, String> queryParams) throws ServiceException {
        // 未指定厂商时默认只查询该厂商的网元
        if (!queryParams.containsKey("manufacturer")) {
            queryParams.put("manufacturer", "Huawei");
        }
        RestfulResponse response = new RSSProxyBean().resource(MENceDO.class)
                .recyclebin(queryParams.get("recyelebin"))
                .getResource(ManagedElementDO.class, queryParams);
        TypeReference<QueryResponse<MENceDO>> typeReference = TYPEREF_QUERYRESPONSE_MENCEDO;
        QueryResponse<MENceDO> queryRsp = JsonUtil.fromJson(response.getResponseContent(), typeReference);

        // 当marker为空时需要查询总数
        int totalNum = -1;
        if (StringUtils.isEmpty(queryParams.get("marker"))) {
            totalNum = new RSSProxyBean().resource(MENceDO.class)
                    .recyclebin(queryParams.get("recyelebin")).statisticsResource(ManagedElementDO.class, queryParams);
        }

        // 查询结果赋值
        return buildPageResult(queryRsp, totalNum);
    }

    /**
     * queryRsp must not be null; its truncation flag, marker and object list are copied together
     * with the given total.
     */
    private PageResult<MENceDO> buildPageResult(QueryResponse<MENceDO> queryRsp, int totalNum) {
        PageResult<MENceDO> result = new PageResult<>();
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);
        result.setPageObj(queryRsp.getObjList());
        return result;
    }
}
