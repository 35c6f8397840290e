/*
 * Collects all card resources that match a filter from the resource service, one page at a time.
 * The public query overloads turn owner, parent NE and slot values, or a ready filter, into a
 * MultiDegreeCondition scoped to the card resource type. All of them end in the paging overload.
 * That overload shares one params map across pages so each request carries the current page number
 * and marker. Each page's objects are appended to a single result list, and the response marker is
 * handed back to ResourcePageHelper to drive the next request.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.card;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.model.resource.nce.CardNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.StatisticsParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ResourcePageHelper;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CardQueryBusiness {

    /**
     * Only used to log pages that come back with no objects.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CardQueryBusiness.class);

    /**
     * Supplies the resource type string used both as the condition's source class and as the
     * target of the object and statistics calls.
     */
    private static final NceModelManger NCE_MODEL_MANGER = new NceModelManger(CardNceDO.class);

    public List<CardNceDO> query(String ownerId, String refParentNE, String slotId)
            throws ServiceException {
        // All three equality terms are joined with AND, so a card must match owner, parent NE and
        // slot at once.
        Filter complex = new Filter();
        complex.addEqualsFilter("ownerId", ownerId);
        complex.addEqualsFilter("refParentNE", refParentNE);
        complex.addEqualsFilter("slotId", slotId);
        complex.setLogOp(Constants.LogOp.AND.getLogOp());

        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        multiDegreeCondition.setSourceClassName(NCE_MODEL_MANGER.getResourceType());
        multiDegreeCondition.setFilter(complex);
        return query(multiDegreeCondition);
    }

    public List<CardNceDO> query(Filter complex)
            throws ServiceException {
        MultiDegreeCondition multiDegreeCondition = getMultiDegreeCondition(complex);
        return query(multiDegreeCondition);
    }

    /**
     * The result list is filled from inside the lambda, so it holds the union of every page's
     * objects in the order the pages arrive.
     */
    public List<CardNceDO> query(MultiDegreeCondition multiDegreeCondition)
            throws ServiceException {
        List<CardNceDO> cardNceDOS = new ArrayList<>();
        // Reused for every page and overwritten before each request, so its marker entry always
        // reflects the request being built, which buildPageResult relies on.
        Map<String, String> params = new HashMap<>();
        ResourcePageHelper.forEach((pageNum, marker) -> {
            params.put("pageNum", String.valueOf(pageNum));
            params.put("marker", marker);

            ObjectQueryParam objectQueryParam = new ObjectQueryParam();
            objectQueryParam.setCondition(multiDegreeCondition);
            // Limit, user id and marker are read back out of params through QueryParamUtil rather
            // than set directly.
            objectQueryParam.setLimit(QueryParamUtil.getLimit(params));
            objectQueryParam.setUserId(QueryParamUtil.getUserId(params));
            objectQueryParam.setMarker(QueryParamUtil.getMarker(params));
            QueryResponse<CardNceDO> response = RSSProxy
                    .queryObjectByRelations(NCE_MODEL_MANGER.getResourceType(), objectQueryParam, CardNceDO.class);
            PageResult<CardNceDO> result = buildPageResult(response, params, multiDegreeCondition);
            // Pages with a null or empty object list add nothing, which avoids an addAll on null.
            if (CollectionUtils.isNotEmpty(result.getPageObj())) {
                cardNceDOS.addAll(result.getPageObj());
            }
            // This is the response's marker, not the one sent, so each page's reply decides what
            // the helper passes into the next iteration.
            return result.getMarker();
        });
        return cardNceDOS;
    }

    /**
     * Filters on owner alone, with no logical operator set, unlike the three-field query.
     */
    public List<CardNceDO> queryByOwner(String ownerID)
            throws ServiceException {
        Filter complex = new Filter();
        complex.addEqualsFilter("ownerId", ownerID);
        return query(complex);
    }

    private MultiDegreeCondition getMultiDegreeCondition(Filter complex) {
        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        multiDegreeCondition.setSourceClassName(NCE_MODEL_MANGER.getResourceType());
        multiDegreeCondition.setFilter(complex);
        return multiDegreeCondition;
    }

    /**
     * When params holds an empty or absent marker, a separate statistics request is sent with the
     * same condition to get a total count. Otherwise totalNum stays -1. For example, a request
     * with marker "" triggers the count, while one carrying a marker from a previous reply does
     * not.
     */
    private PageResult<CardNceDO> buildPageResult(QueryResponse<CardNceDO> queryRsp, Map<String, String> params,
            MultiDegreeCondition multiCondition)
            throws ServiceException {
        int totalNum = -1;
        // The total count is only fetched for the first page (no marker yet)
        if (StringUtils.isEmpty(params.get("marker"))) {
            StatisticsParam statisticsParam = new StatisticsParam();
            statisticsParam.setCondition(multiCondition);
            RestfulParametes restfulParametes = RestfulParametesBuilder.getRestfulParametes(statisticsParam);
            totalNum = RSSProxy.statisticsResource(NCE_MODEL_MANGER.getResourceType(), restfulParametes);
        }

        PageResult<CardNceDO> pageResult = buildPageResult(queryRsp, totalNum);
        // Both branches return the same object; the empty check exists only to log.
        if (CollectionUtils.isEmpty(pageResult.getPageObj())) {
            LOGGER.info("query result is null");
            return pageResult;
        }
        return pageResult;
    }

    /**
     * Copies the truncation flag, marker and object list straight from the response without
     * checking them.
     */
    private PageResult<CardNceDO> buildPageResult(QueryResponse<CardNceDO> queryRsp, int totalNum) {
        PageResult<CardNceDO> result = new PageResult<>();
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);
        result.setPageObj(queryRsp.getObjList());
        return result;
    }
}
