/*
 * Fetches large resource sets from RSS by a list of field values, splitting the values into
 * IN-filter sub-queries and running them concurrently on the shared thread pool.
 * exportResourcesInCondition builds the sub-queries with splitQueryParam, submits them in waves no
 * larger than the pool's core size, and waits for each wave before starting the next. Each
 * sub-query runs queryRss, which follows the marker until the server reports no more pages. A
 * ServiceException inside a task becomes RmsAsyncRuntimeException so it can cross the
 * CompletableFuture boundary, and it is unwrapped again when the task is joined.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.batch;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.RmsAsyncRuntimeException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.batch.RssLoadParamBase;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.thread.ThreadPool;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BatchRssProxyBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(BatchRssProxyBean.class);

    /**
     * Threshold, in characters of the JSON form of all values, at which the smaller chunk size is
     * used.
     */
    private static final int NEED_SPLIT_NUM = 3600;

    /**
     * Values per sub-query once the threshold is reached; below it each sub-query carries 100
     * values.
     */
    private static final int SPLIT_UNIT = 30;

    private static final String NATIVE_ID = "nativeId";

    private BatchRssProxyBean() {
    }

    /**
     * 批量根据IDs导出资源
     *
     * @param loadParam   迁移实体对象
     * @param fieldName    条件属性名
     * @param fieldValues  条件属性值
     * @param clazz        队形响应实体对象
     * @param <T>          查询的实体类型
     * @return 查询的资源列表
     * @throws ServiceException 业务层异常
     */
    public static <T> List<T> exportResourcesInCondition(RssLoadParamBase<T> loadParam, String fieldName,
                                                         List<String> fieldValues, TypeReference<QueryResponse<T>> clazz) throws ServiceException {
        // An empty value list is rejected rather than turned into a query with no filter.
        if (CollectionUtils.isEmpty(fieldValues)) {
            throw new ParamCheckException("fieldValues");
        }
        NCEThreadPoolTaskExecutor executor = ThreadPool.getExecutor();
        int corePoolSize = executor.getCorePoolSize();
        List<QueryParam> queryParams = splitQueryParam(loadParam.getQueryParam(), fieldName, fieldValues);
        // Waves are sized by the core pool size so one wave can run without queueing; Guava's
        // partition requires this size to be positive.
        List<List<QueryParam>> partitions = Lists.partition(queryParams, corePoolSize);
        LOGGER.warn("exportResourcesInCondition, queryParams size:{}, corePoolSize:{}.", queryParams.size(), corePoolSize);
        List<T> results = new LinkedList<>();
        // Shared counter giving each submitted sub-query a distinct index, incremented from the
        // worker threads, hence atomic.
        AtomicInteger fileCount = new AtomicInteger(0);
        for (List<QueryParam> partition : partitions) {
            List<CompletableFuture<List<T>>> futures = partition.stream()
                    .map(queryParam -> CompletableFuture.supplyAsync(
                            () -> queryRss(loadParam, queryParam, clazz, fileCount.getAndIncrement()), executor))
                    .collect(Collectors.toList());
            // join blocks until the whole wave finishes, then empty pages are dropped and results
            // appended in sub-query order, not in completion order.
            try {
                List<T> collect = futures.stream().map(CompletableFuture::join).filter(CollectionUtils::isNotEmpty)
                        .flatMap(Collection::stream).collect(Collectors.toList());
                results.addAll(collect);
            } catch (CompletionException e) {
                // join wraps task failures in CompletionException, so the cause is inspected: the
                // RSS failure is rethrown as-is, anything else is wrapped in ServiceException.
                if (RmsAsyncRuntimeException.class.isInstance(e.getCause())) {
                    String message = e.getCause().getMessage();
                    LOGGER.error("[COLFRAMEWORK] exportResourcesInCondition, error message:{}.", message);
                    throw RmsAsyncRuntimeException.class.cast(e.getCause());
                } else {
                    LOGGER.error("[COLFRAMEWORK] exportResourcesInCondition, error message:{}.", e.getMessage());
                    throw new ServiceException(e.getCause());
                }
            }
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("getResourcesInCondition, result size:{}.", results.size());
        }
        return results;
    }

    /**
     * 从字符串中拆分数组参数
     *
     * @param queryParam  查询条件
     * @param fieldName    查询属性名
     * @param fieldValues  查询属性的值
     * @return 拆分后的查询参数列表
     */
    public static List<QueryParam> splitQueryParam(QueryParam queryParam, String fieldName, List<String> fieldValues) {
        List<QueryParam> queryParams = new ArrayList<>();
        // The whole value list is serialized only to measure its length, which picks the chunk
        // size.
        String inputIdListString = JsonUtil.toJson(fieldValues);
        int splitLength = 100;
        // E.g. 100 ten-character IDs serialize to 1301 characters, so one sub-query of 100; 200
        // IDs of 36 characters pass 3600, giving chunks of 30, so seven sub-queries (six of 30,
        // one of 20).
        if (inputIdListString.length() >= NEED_SPLIT_NUM) {
            splitLength = SPLIT_UNIT;
        }
        List<List<String>> partitions = Lists.partition(fieldValues, splitLength);
        for (List<String> partition : partitions) {
            PropertyFilterCondition<Object> simple = new PropertyFilterCondition<>();
            simple.setOperator(Constants.Operator.IN.toString());
            simple.setName(fieldName);
            simple.setValue(partition);
            // Only resId and nativeId values are matched case-sensitively; other fields use the
            // condition's default.
            if ("resId".equals(fieldName) || NATIVE_ID.equals(fieldName)) {
                simple.setCaseSensitive(true);
            }

            // The JSON round trip gives each sub-query its own copy, so adding a filter or setting
            // a marker later never touches the caller's QueryParam or another sub-query.
            QueryParam subParam = JsonUtil.fromJson(JsonUtil.toJson(queryParam), QueryParam.class);
            Condition condition = subParam.getCondition();
            // Missing condition and filter objects are created so the IN condition always has a
            // place to go.
            if (condition == null) {
                condition = new Condition();
                subParam.setCondition(condition);
            }
            Filter filter = condition.getFilter();
            if (filter == null) {
                filter = new Filter();
                condition.setFilter(filter);
            }
            // The IN condition is added next to any filter conditions already in the template, not
            // in place of them.
            filter.addSimple(simple);
            queryParams.add(subParam);
        }

        return queryParams;
    }

    /**
     * 查询资源，按marker分页轮询直到取完
     *
     * @param loadParam  加载参数
     * @param queryParam 查询参数
     * @param clazz      封装的结果类
     * @param index      并发查询时，当前的查询索引
     * @param <T>        泛型的实体类
     * @return 查询到的实体列表
     */
    public static <T> List<T> queryRss(RssLoadParamBase<T> loadParam, QueryParam queryParam,
                                       TypeReference<QueryResponse<T>> clazz, int index) {
        List<T> results = new ArrayList<>();
        try {
            // A null marker requests the first page; each response's marker is fed into the next
            // request.
            String marker = null;
            boolean truncated;
            // Pages are read until the response is not truncated or carries a blank marker,
            // whichever comes first.
            do {
                queryParam.setMarker(marker);

                RestfulResponse restResponse;
                // A non-blank relation name switches the query to relations; otherwise resources
                // of the object name are read.
                if (StringUtils.isNotBlank(loadParam.getRelationName())) {
                    restResponse = RSSProxy.getRelations(loadParam.getRelationName(), queryParam);
                } else {
                    restResponse = RSSProxy.getResources(loadParam.getObjectName(), queryParam);
                }
                QueryResponse<T> queryResponse = JsonUtil.fromJson(restResponse.getResponseContent(), clazz);
                marker = queryResponse.getMarker();
                truncated = queryResponse.isTruncated();

                // Pages with a null or empty object list add nothing but do not stop the loop.
                if (CollectionUtils.isNotEmpty(queryResponse.getObjList())) {
                    results.addAll(queryResponse.getObjList());
                }
            } while (truncated && StringUtils.isNotBlank(marker));
            return results;
        } catch (ServiceException e) {
            LOGGER.error("Query rss exception, {}, error message:{}.", loadParam.toString(), e.getMessage());
            // Rethrown unchecked because this runs inside supplyAsync, whose supplier cannot throw
            // checked exceptions; pages already read are discarded.
            throw new RmsAsyncRuntimeException(e.getMessage());
        }
    }
}
