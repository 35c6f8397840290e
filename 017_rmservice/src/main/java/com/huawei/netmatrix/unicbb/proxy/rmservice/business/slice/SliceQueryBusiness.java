/*
 * Looks up SliceNceDO records through one RSSProxyBean, using an EQUAL filter on either sliceId or
 * nativeId, and reads the JSON reply into a list. querySliceUuid and querySliceId use these
 * lookups to map between a slice ID and its native ID. They return an empty string or null when
 * the input is empty or nothing matches.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.slice;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.SliceNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SliceQueryBusiness
{

    private static final Logger LOGGER = LoggerFactory.getLogger(SliceQueryBusiness.class);

    /**
     * A single proxy bean, bound to the SliceNceDO resource, is created with the component and
     * shared by every query.
     */
    private final RSSProxyBean rssProxyBean = new RSSProxyBean().resource(SliceNceDO.class);

    public List<SliceNceDO> queryBySliceId(String sliceId) throws ServiceException
    {
        LOGGER.warn("SliceNceDO queryBySliceId sliceId {}", sliceId);

        // The single EQUAL condition on sliceId is wrapped into Filter, Condition and QueryParam,
        // in the same way as in queryBySliceUuid.
        PropertyFilterCondition<Object> simple = new PropertyFilterCondition<>("sliceId", sliceId);
        simple.setOperator(Constants.Operator.EQUAL.toString());
        Filter filter = new Filter();
        filter.addSimple(simple);
        Condition condition = new Condition(filter);
        QueryParam queryParam = new QueryParam();
        queryParam.setCondition(condition);

        RestfulResponse response = rssProxyBean.getResource(queryParam);
        QueryResponse<SliceNceDO> queryResponse = JsonUtil.fromJson(response.getResponseContent(),
            new TypeReference<QueryResponse<SliceNceDO>>()
            {
            });

        // The list is returned as parsed. Callers test it with CollectionUtils.isEmpty, which
        // treats null and empty alike.
        return queryResponse.getObjList();
    }

    public List<SliceNceDO> queryBySliceUuid(String sliceUuid) throws ServiceException
    {
        LOGGER.warn("SliceNceDO queryBySliceUuid sliceUuId {}", sliceUuid);

        PropertyFilterCondition<Object> simple = new PropertyFilterCondition<>("nativeId", sliceUuid);
        simple.setOperator(Constants.Operator.EQUAL.toString());
        Filter filter = new Filter();
        filter.addSimple(simple);
        Condition condition = new Condition(filter);
        QueryParam queryParam = new QueryParam();
        queryParam.setCondition(condition);

        RestfulResponse response = rssProxyBean.getResource(queryParam);
        QueryResponse<SliceNceDO> queryResponse = JsonUtil.fromJson(response.getResponseContent(),
            new TypeReference<QueryResponse<SliceNceDO>>()
            {
            });

        return queryResponse.getObjList();
    }

    public String querySliceUuid(String sliceId, String deviceId) throws ServiceException
    {
        // An empty or null slice ID returns an empty string without a remote query.
        if (StringUtils.isEmpty(sliceId)) {
            return "";
        }

        List<SliceNceDO> sliceList = queryBySliceId(sliceId);
        LOGGER.info("SliceNceDO queryBySliceUuid sliceList: {}", JsonUtil.toJson(sliceList));
        if (CollectionUtils.isEmpty(sliceList)) {
            LOGGER.warn("resource not found: {}", sliceId);
            return "";
        }

        // Without a device ID, the first matching record's native ID is used, whichever owner it
        // has.
        if (StringUtils.isEmpty(deviceId)) {
            return sliceList.get(0).getNativeID();
        }

        for (SliceNceDO slice : sliceList) {
            // The owner ID is compared as text through String.valueOf; for example, owner 12
            // matches device "12", and a null owner becomes "null".
            if (deviceId.equals(String.valueOf(slice.getOwnerId()))) {
                return slice.getNativeID();
            }
        }

        // Records exist but none belongs to the device, so an empty string is returned, as for a
        // missing slice.
        return "";
    }

    public Integer querySliceId(String sliceUuid) throws ServiceException
    {
        // This method signals "not found" with null rather than the empty string that
        // querySliceUuid returns. An empty UUID also skips the query.
        if (StringUtils.isEmpty(sliceUuid)) {
            return null;
        }

        List<SliceNceDO> sliceList = queryBySliceUuid(sliceUuid);
        if (CollectionUtils.isEmpty(sliceList)) {
            LOGGER.warn("resource not found: {}", sliceUuid);
            return null;
        }

        // If several records share the native ID, the first one's slice ID is returned.
        return sliceList.get(0).getSliceId();
    }

}
