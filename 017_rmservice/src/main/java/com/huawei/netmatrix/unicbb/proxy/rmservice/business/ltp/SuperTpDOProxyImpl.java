/*
 * Queries fixed-network logical termination points from the resource service, either by port name
 * or by a raw query map. The name lookup deduplicates and drops empty names, splits them into
 * batches of 100, and for each batch builds a request with an IN filter on "name" plus an optional
 * recycle-bin filter, following the marker page by page while the response is truncated.
 * queryLTPByBase sends a caller-built parameter map through the shared proxy bean and turns the
 * response into a PageResult.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.SuperTpDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class SuperTpDOProxyImpl {

    private static final Logger LOGGER = LoggerFactory.getLogger(SuperTpDOProxyImpl.class);

    private static final String SUPER_TP_NAME = "name";

    /**
     * Created once per component and used by queryLTPByBase; the name lookup builds a new bean for
     * each request instead.
     */
    private final RSSProxyBean proxyBean = new RSSProxyBean().resource(FixedNetworkLTPDO.class);

    public RSSProxyBean getProxyBean() {
        return proxyBean;
    }


    public List<FixedNetworkLTPDO> getLogicalTerminationPointListByPortNameList(
        List<String> portNameList, String recyelebin)
        throws ServiceException {
        // portNameList must be non-null, since toString runs before any check.
        LOGGER.warn("query portName List is {}", portNameList.toString());
        List<FixedNetworkLTPDO> retLtps = new ArrayList<>();
        List<String> newResId = new ArrayList<>(portNameList);
        newResId = ListUtil.removeDuplicate(newResId);
        newResId = ListUtil.removeEmpty(newResId);
        LOGGER.warn("romove duplicate and empty, portName List is {}, list size is {}",
            newResId.toString(), newResId.size());
        if (CollectionUtils.isEmpty(newResId)) {
            return retLtps;
        }
        // Batches hold at most 100 names; e.g. 250 names become batches of 100, 100 and 50, each
        // paged on its own.
        List<List<String>> splitList = ListUtil.splitList(newResId, 100);
        for (List<String> idList : splitList) {
            // queryRsp starts as null for each batch so the first page is requested without a
            // marker; later iterations pass the previous response so its marker is sent.
            QueryResponse<FixedNetworkLTPDO> queryRsp = null;
            do {
                QueryParam param = constructQueryParam(recyelebin, idList, queryRsp);
                LOGGER.warn("queryPara is {}", JsonUtil.toJson(param));
                RestfulResponse rsp = new RSSProxyBean().resource(FixedNetworkLTPDO.class)
                    .getResource(param);
                queryRsp = JsonUtil.fromJson(rsp.getResponseContent(), new TypeReference<QueryResponse<FixedNetworkLTPDO>>() {
                });
                LOGGER.warn("queryLTPByBase response is {}", JsonUtil.toJson(queryRsp));
                // Every page's object list is appended; the loop stops when the response is not
                // truncated or its marker is blank.
                retLtps.addAll(queryRsp.getObjList());
            } while (queryRsp.isTruncated() && StringUtils.isNotBlank(queryRsp.getMarker()));
        }
        LOGGER.warn("query FixedNetworkLTPDO List is {}, list size is {}",
            JsonUtil.toJson(retLtps), retLtps.size());
        return retLtps;
    }

    private QueryParam constructQueryParam(String recyelebin, List<String> idList, QueryResponse<FixedNetworkLTPDO> queryRsp) {
        // 添加name条件
        Condition condition = new Condition();
        Filter filter = new Filter();
        filter.addComplex(buildNameEqualsFilter(idList));

        // The recycle-bin condition is added only when the utility returns a filter for the given
        // recyelebin value.
        Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(recyelebin);
        if (null != recycleFilter) {
            filter.addComplex(recycleFilter);
        }
        condition.setFilter(filter);

        QueryParam param = new QueryParam();
        param.setCondition(condition);
        // The marker is copied only when non-empty, so the first page and a blank marker both send
        // none.
        if (queryRsp !=null && StringUtils.isNotEmpty(queryRsp.getMarker())){
            param.setMarker(queryRsp.getMarker());
        }
        // The content selector asks the service for only these five fields.
        List<String> filedsNames = new ArrayList<>();
        filedsNames.add("resId");
        filedsNames.add("IP.addrv4");
        filedsNames.add("Eth.mac");
        filedsNames.add("refParentNE");
        filedsNames.add(SUPER_TP_NAME);
        param.setContentSelector(filedsNames);
        return param;
    }

    public PageResult<FixedNetworkLTPDO> queryLTPByBase(Map<String, String> queryPara) throws ServiceException {
        // The request is addressed by SuperTpDO, while the response body is parsed as
        // FixedNetworkLTPDO objects.
        RestfulResponse rsp = proxyBean.getResource(SuperTpDO.class, queryPara);
        QueryResponse<FixedNetworkLTPDO> queryRsp = JsonUtil.fromJson(rsp.getResponseContent(), new TypeReference<QueryResponse<FixedNetworkLTPDO>>() {
        });
        return buildLTPPageResult(queryRsp);
    }

    private PageResult<FixedNetworkLTPDO> buildLTPPageResult(QueryResponse<FixedNetworkLTPDO> queryRsp) {
        PageResult<FixedNetworkLTPDO> result = new PageResult<>();
        // A null parsed response gives a PageResult with its default fields.
        if (queryRsp == null) {
            return result;
        }
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setPageObj(queryRsp.getObjList());
        return result;

    }

    private Filter buildNameEqualsFilter(List<String> names) {
        Filter complex = new Filter();
        // One IN condition on "name" sits inside an AND complex filter; e.g. ["a","b"] matches
        // ports named a or b.
        complex.setLogOp(Constants.LogOp.AND.toString());

        PropertyFilterCondition<List<String>> simple = new PropertyFilterCondition<List<String>>(
                SUPER_TP_NAME, names);
        simple.setOperator(Constants.Operator.IN.toString());
        complex.addSimple(simple);

        return complex;
    }
}
