/*
 * Creates, updates, deletes and pages through InterDomainNeighbour resources in the remote
 * resource service, using RSSProxy and RSSProxyBean for the remote calls. Creation hands the
 * request list to a ParallelTaskExecutor, which runs the private addData helper on sub-lists and
 * merges their id maps or rethrows the first failure. Update sends the list in slices of 500,
 * delete sends all ids in one call, and query turns one remote page into a PageResult. The class
 * keeps no state apart from its logger, so its methods can be called in any order.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.interdomainneighbour;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.InterDomainNeighbourNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.TaskResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ObjectCreateResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;
import com.huawei.netmatrix.unicbb.util.thread.ParallelTaskIF;
import com.huawei.netmatrix.unicbb.util.thread.forkjoin.ParallelTaskExecutor;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class InterDomainNeighbourProxyBusiness
{
    private static final Logger LOGGER = LoggerFactory.getLogger(InterDomainNeighbourProxyBusiness.class);

    /**
     * Returns one map per created resource with keys "id" and "createTime"; a null or empty
     * request returns a new, modifiable empty list without contacting the executor.
     */
    public List<Map<String, String>> batchAdd(List<InterDomainNeighbourNceDO> reqList) throws ServiceException
    {
        if (CollectionUtils.isEmpty(reqList))
        {
            LOGGER.error("reqList is null");
            return new LinkedList<>();
        }

        // The executor is looked up in the Spring context on every call rather than injected, so
        // this class works even though it is created lazily.
        ParallelTaskExecutor executor = (ParallelTaskExecutor) CastUtil
                .castModel(SpringContextHelper.getBean(ParallelTaskExecutor.class));

        // The executor receives the full list, 500 and an anonymous task; each doChildTask call
        // gets a childReqList and reports its outcome as a one-element TaskResult list, so
        // failures are carried back as values instead of escaping the worker.
        List<TaskResult<List<Map<String, String>>>> ret = CastUtil.castList(executor.doQueryParallelByObject(
                500, reqList,
                new ParallelTaskIF<TaskResult<List<Map<String, String>>>>()
                {
                    /**
                     * 强制生成的序列号ID。
                     */
                    private static final long serialVersionUID = 6776938159072600082L;

                    // A ServiceException from addData is caught here and packed into the
                    // TaskResult so that batchAdd can rethrow it on the calling thread.
                    @Override
                    public List<TaskResult<List<Map<String, String>>>> doChildTask(Object[] args, List<?> childReqList)
                            throws ServiceException
                    {
                        try
                        {
                            List<Map<String, String>> resultLst = addData(
                                    (List<InterDomainNeighbourNceDO>) ModelTranslater.castModel(childReqList));

                            return Collections.singletonList(new TaskResult<List<Map<String, String>>>(resultLst));
                        }
                        catch (ServiceException e)
                        {
                            // On failure the result object is null, which is why the merge loop
                            // must check getException before calling addAll on getObj.
                            return Collections.singletonList(new TaskResult<List<Map<String, String>>>(null, e, null));
                        }
                    }

                    @Override
                    public String getChildTaskFailedInfo()
                    {
                        return "parallel failed";
                    }
                }, null));

        // The request size only sets the starting capacity; the merged list may hold fewer or more
        // entries, depending on how many ResIdPairs the service returns.
        List<Map<String, String>> resultLst = new ArrayList<Map<String, String>>(reqList.size());

        // The loop stops at the first TaskResult with an exception and rethrows it, so the caller
        // gets no partial list. Results that come before it are dropped.
        for (TaskResult<List<Map<String, String>>> temp : ret)
        {
            if (temp.getException() != null)
            {
                throw temp.getException();
            }
            resultLst.addAll(temp.getObj());
        }

        return resultLst;
    }

    /**
     * Wraps each neighbour in its own ObjectCreateParam and sends them all in one addResources
     * call for the "InterDomainNeighbour" type. Any ServiceException from that call propagates to
     * doChildTask.
     */
    private List<Map<String, String>> addData(List<InterDomainNeighbourNceDO> reqList) throws ServiceException
    {
        List<ObjectCreateParam<InterDomainNeighbourNceDO>> createParams = new ArrayList<ObjectCreateParam<InterDomainNeighbourNceDO>>(
                reqList.size());

        for (InterDomainNeighbourNceDO link : reqList)
        {
            ObjectCreateParam<InterDomainNeighbourNceDO> createParam = new ObjectCreateParam<>();
            createParam.setObject(link);

            createParams.add(createParam);
        }

        LOGGER.info("add data: {}", JsonUtil.toJson(createParams));

        // The returned ids are read from rsp.getResult().getObject(), so a response without a
        // result body would fail here with a NullPointerException rather than a ServiceException.
        ObjectCreateResponse rsp = RSSProxy.addResources("InterDomainNeighbour", createParams);

        List<Map<String, String>> resultLst = new ArrayList<Map<String, String>>(reqList.size());

        for (ResIdPair resIDPair : rsp.getResult().getObject())
        {
            Map<String, String> result = new HashMap<>();
            result.put("id", resIDPair.getResId());
            // createTime is the local clock in epoch milliseconds at the moment this map is built,
            // not a value from the service. Pairs handled in the same millisecond get the same
            // stamp.
            result.put("createTime", String.valueOf(System.currentTimeMillis()));

            resultLst.add(result);
        }

        return resultLst;
    }

    /**
     * A null or empty list is logged and ignored. Otherwise the remote update is issued slice by
     * slice, so a failure in a later slice leaves earlier slices already sent.
     */
    public void update(List<InterDomainNeighbourNceDO> reqList) throws ServiceException
    {
        if (CollectionUtils.isEmpty(reqList))
        {
            LOGGER.error("reqList is null");
            return;
        }

        // For example, 1200 neighbours would give three calls to updateResources, assuming
        // splitList cuts the list into pieces of at most 500.
        List<List<InterDomainNeighbourNceDO>> splitList = ListUtil.splitList(reqList, 500);

        for (List<InterDomainNeighbourNceDO> subList : splitList)
        {
            LOGGER.info("update data: {}", JsonUtil.toJson(subList));
            RSSProxy.updateResources("InterDomainNeighbour", subList);
        }
    }

    /**
     * Deletes all the given ids with one deleteResource call; a null or empty list returns without
     * any remote call.
     */
    public void delete(List<String> uuidList) throws ServiceException
    {
        if (CollectionUtils.isEmpty(uuidList))
        {
            LOGGER.error("delete uuidList is null");
            return;
        }

        LOGGER.info("delete uuidList: {}", JsonUtil.toJson(uuidList));

        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(InterDomainNeighbourNceDO.class);

        rssProxyBean.deleteResource(uuidList);
    }

    /**
     * An empty or null parameter map returns an empty PageResult without querying, so callers must
     * pass at least one parameter to get data.
     */
    public PageResult<InterDomainNeighbourNceDO> query(Map<String, String> queryParams) throws ServiceException
    {
        if (MapUtils.isEmpty(queryParams))
        {
            LOGGER.error("queryParams is null");
            return new PageResult<>();
        }

        LOGGER.info("queryParams: {}", JsonUtil.toJson(queryParams));

        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(InterDomainNeighbourNceDO.class);

        // The raw REST body is parsed with an anonymous TypeReference so that Jackson keeps the
        // generic element type of QueryResponse.
        RestfulResponse response = rssProxyBean.getResource(InterDomainNeighbourNceDO.class, queryParams);

        QueryResponse<InterDomainNeighbourNceDO> queryRsp = JsonUtil.fromJson(response.getResponseContent(),
                new TypeReference<QueryResponse<InterDomainNeighbourNceDO>>()
                {
                });

        // -1 is the value callers see for later pages, where the count is skipped.
        int totalNum = -1;

        // The total count is only requested for the first page (no marker given)
        if (StringUtils.isEmpty(queryParams.get("marker")))
        {
            totalNum = rssProxyBean.statisticsResource(InterDomainNeighbourNceDO.class, queryParams);
        }

        PageResult<InterDomainNeighbourNceDO> ret = buildLinkPageResult(queryRsp, totalNum);

        LOGGER.info("query data: {}", JsonUtil.toJson(ret));

        return ret;
    }

    /**
     * Copies the truncation flag, marker and object list from the remote page into the PageResult
     * and adds the given total; the marker is what a caller passes back as "marker" to get the
     * next page.
     */
    private PageResult<InterDomainNeighbourNceDO> buildLinkPageResult(
            QueryResponse<InterDomainNeighbourNceDO> queryRsp, int totalNum)
    {
        PageResult<InterDomainNeighbourNceDO> result = new PageResult<>();

        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);
        result.setPageObj(queryRsp.getObjList());

        return result;
    }
}
