/*
 * Runs two read-only lookups against the resource service: relations whose source is one of given
 * instance ids, through the static RSSProxy, and forwarding domains owned by given controllers,
 * through this class's own RSSProxyBean bound to FDNceDO. The domain query excludes recycle-bin
 * entries and translates FDNceDO to ForwardingDomainDO.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.FDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class FDQueryBusiness {
    /**
     * This bean belongs to this component alone, and no join conditions are set on it here.
     */
    private final RSSProxyBean rssProxyBean = new RSSProxyBean().resource(FDNceDO.class);

    /**
     * 根据关系起点实例查询关系
     *
     * @param sourceInstanceId 实例id
     * @param relationType     关系类型
     * @return List<QueryRelationResponse>
     */
    public List<QueryRelationResponse> queryRelationsBySource(List<String> sourceInstanceId, String relationType)
            throws ServiceException {
        Filter filter = new Filter();
        // No logical operator is set, as the filter holds a single condition.
        filter.setLogOp(null);
        // IN condition: a relation matches when its source_Instance_Id is any of the given ids;
        // relationType selects which relation is read.
        PropertyFilterCondition<List<String>> simple = new PropertyFilterCondition<>("source_Instance_Id",
                sourceInstanceId);
        simple.setOperator(Constants.Operator.IN.toString());
        filter.addSimple(simple);
        Condition condition = new Condition(filter);
        QueryParam queryParam = new QueryParam();
        queryParam.setCondition(condition);
        RestfulResponse rsp = RSSProxy.getRelations(relationType, queryParam);
        QueryResponse<Map<String, Object>> relations = JsonUtil.fromJson(rsp.getResponseContent(),
                new TypeReference<QueryResponse<Map<String, Object>>>() {});
        List<QueryRelationResponse> relationRsp = new ArrayList<>();
        // Each relation map becomes one QueryRelationResponse, in reply order.
        for (Map<String, Object> map : relations.getObjList()) {
            QueryRelationResponse relationResponse = QueryRelationResponse.build(map);
            relationRsp.add(relationResponse);
        }
        return relationRsp;
    }

    /**
     * Builds an AND group holding one IN condition on controllerId, so a domain matches any listed
     * controller.
     */
    private Filter buildControllersEqualsFilter(List<String> ctrlIdList) {
        Filter complex = new Filter();
        complex.setLogOp(Constants.LogOp.AND.toString());
        PropertyFilterCondition<List<String>> simple = new PropertyFilterCondition<>("controllerId", ctrlIdList);
        simple.setOperator(Constants.Operator.IN.toString());
        complex.addSimple(simple);
        return complex;
    }

    /**
     * Combines the controller group and the recycle-bin exclusion as two sub-filters of one outer
     * filter, then translates the matches to ForwardingDomainDO.
     */
    public List<ForwardingDomainDO> queryFDsByControllerID(List<String> ctrlIdList) throws ServiceException {
        Filter filter = new Filter();
        filter.addComplex(buildControllersEqualsFilter(ctrlIdList));
        Filter recycleFilter = QueryParamRecycleBuildUtil
                .buildRecyFlag("exclude");
        if (null != recycleFilter) {
            filter.addComplex(recycleFilter);
        }
        Condition condition = new Condition();
        condition.setFilter(filter);

        QueryParam param = new QueryParam();
        param.setCondition(condition);

        RestfulResponse response = rssProxyBean.getResource(param);
        QueryResponse<FDNceDO> queryResponse = JsonUtil.fromJson(response.getResponseContent(),
                new TypeReference<QueryResponse<FDNceDO>>() {});
        List<FDNceDO> fdNceDOList = queryResponse.getObjList();
        // castModel returns the translated list as ForwardingDomainDO elements.
        return CastUtil.castModel(new ModelTranslater()
                .translate(FDNceDO.class, ForwardingDomainDO.class, fdNceDOList));
    }
}
