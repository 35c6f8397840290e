/*
 * Runs inventory queries for one model-object type either directly on the caller's thread or as
 * Callable tasks submitted to the NCEThreadPoolTaskExecutor bean, then joins the task results in
 * submission order. Subclasses supply the DAO, the two task factories and a service name. The
 * public methods differ only in how they split the work: one task per Condition, one per id batch,
 * or one per paging marker fetched first from the DAO. A single filter or a single id batch skips
 * the pool, and every pooled path ends in getAllTaskResult, which reports any task failure with
 * status 500.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl;

import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionTransformUtil;
import com.huawei.netmatrix.unicbb.model.base.BaseMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.BrsAsynQry;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.date.TimeUtil;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基础mo数据的抽象查询类
 */
public abstract class AbstractAsynQry<T extends BaseMO> implements BrsAsynQry<T> {
    /**
     * 分页查询大小
     */
    static final int MAX_PAGE_SIZE = 1000;

    /**
     * 复杂查询的最大分页查询大小
     */
    static final int COMPLEX_QUERY_MAX_PAGE_SIZE = 200;

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractAsynQry.class);

    /**
     * 参数名：页面大小
     */
    private static final String PAGE_SIZE = "limit";

    /**
     * 参数名：获取标记
     */
    private static final String MARKER = "marker";

    /**
     * 根据条件信息列表，查询mo返回列表
     *
     * @param filters 过滤条件
     * @return mo列表
     */
    @Override
    public List<T> getMOList(List<Condition> filters) throws ServiceException {
        // A null or empty filter list returns an immutable empty list without touching the DAO or
        // the pool, so callers must not add to it.
        if (CollectionUtils.isEmpty(filters)) {
            return Collections.emptyList();
        }
        // A lone filter is queried synchronously through the DAO, so no task or pool is involved.
        if (filters.size() == 1) {
            return getInvDao().queryAllMOByFilter(filters.get(0), false);
        }
        // Otherwise each filter becomes its own task, so N filters give N concurrent queries whose
        // results are joined in filter order.
        List<Callable<List<T>>> tasks = Lists.newArrayList();
        for (Condition filter : filters) {
            Callable<List<T>> task = createTask(filter);
            tasks.add(task);
        }
        return asynQuery(tasks);
    }

    /**
     * 并发执行查询
     *
     * @param tasks 多个命令
     * @return 查询结果
     * @throws ServiceException 服务异常
     */
    private List<T> asynQuery(List<Callable<List<T>>> tasks) throws ServiceException {
        // The pool is looked up on every call; if no bean is registered, the whole query returns
        // an empty list with no error.
        NCEThreadPoolTaskExecutor executor = SpringContextHelper.getBean(NCEThreadPoolTaskExecutor.class);
        if (null == executor) {
            return Collections.emptyList();
        }
        List<Future<List<T>>> futures = new ArrayList<>(tasks.size());
        for (Callable<List<T>> task : tasks) {
            futures.add(executor.submit(task));
        }
        return getAllTaskResult(futures);
    }

    /**
     * 汇总并发查询结果
     *
     * @param futures 返回的future结果
     * @return 模型数据列表
     * @throws ServiceException 服务异常
     */
    private List<T> getAllTaskResult(List<Future<List<T>>> futures) throws ServiceException {
        // Futures are awaited in list order, so the merged list keeps task order; null or empty
        // task results add nothing.
        List<T> allMOs = new ArrayList<>();
        for (Future<List<T>> future : futures) {
            try {
                List<T> mos = future.get();
                if (CollectionUtils.isNotEmpty(mos)) {
                    allMOs.addAll(mos);
                }
            } catch (InterruptedException | ExecutionException e) {
                // future.get clears the interrupt flag when it throws, so it is set again here for
                // code further up the stack.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                // The first failed or interrupted task is reported with this class's service name;
                // no future is cancelled here.
                ExceptionTransformUtil.throwServiceExp(500, "brs.bad.param",
                    "Get mo list error", getServiceName(), null);
            }
        }
        return allMOs;
    }

    /**
     * 根据id列表，查询mo返回Map
     *
     * @param uuIds id列表
     * @return mo列表
     */
    @Override
    public Map<String, T> getMOMapByIds(Collection<String> uuIds) throws ServiceException {
        List<T> moList = getMOListByIds(uuIds);
        if (CollectionUtils.isEmpty(moList)) {
            return Collections.emptyMap();
        }
        Map<String, T> moMap = new HashMap<>();
        for (T mo : moList) {
            // Keys on each object's id; if two results share an id, the one later in the list
            // wins.
            moMap.put(mo.getId(), mo);
        }
        return moMap;
    }

    /**
     * 根据id列表，查询mo返回列表
     *
     * @param uuIds id列表
     * @return mo列表
     */
    @Override
    public List<T> getMOListByIds(Collection<String> uuIds) throws ServiceException {
        if (CollectionUtils.isEmpty(uuIds)) {
            return Collections.emptyList();
        }
        // The collection is copied into a list and split with MAX_PAGE_SIZE (1000) as the batch
        // size, which bounds the ids sent per request.
        List<List<String>> batchIdList = ListUtil.splitList(new ArrayList<>(uuIds), MAX_PAGE_SIZE);
        // When the ids fit one batch, the DAO is called directly on this thread.
        if (batchIdList.size() == 1) {
            return getInvDao().queryMOsByIds(batchIdList.get(0), false);
        }
        List<Callable<List<T>>> tasks = Lists.newArrayList();
        for (List<String> ids : batchIdList) {
            Callable<List<T>> task = createTaskByIds(ids);
            tasks.add(task);
        }
        return asynQuery(tasks);
    }

    /**
     * 基于字符串id列表创建并发查询
     *
     * @param ids id列表
     * @return 并发查询
     */
    protected abstract Callable<List<T>> createTaskByIds(List<String> ids);

    /**
     * 根据过滤条件分页并发查询mo返回列表
     *
     * @param filter 过滤条件
     * @return mo列表
     */
    @Override
    public List<T> getMOListByPage(Condition filter) throws ServiceException {
        // 提前设置每页查询的最大大小，用于查询markers
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(PAGE_SIZE, String.valueOf(MAX_PAGE_SIZE));
        // 查询markers
        List<String> markers = getMarkersByFilter(filter);
        // With no markers, only one page is fetched, by a direct DAO call that uses the map
        // already holding the limit.
        if (CollectionUtils.isEmpty(markers)) {
            LOGGER.warn("query the markers is empty, get first page data.");
            return getFirstPageMOList(paramMap, filter);
        }
        // 并发分页查询
        List<Future<List<T>>> futures = new ArrayList<>(markers.size());
        NCEThreadPoolTaskExecutor executor = SpringContextHelper.getBean(NCEThreadPoolTaskExecutor.class);
        //先取一部分数据
        paramMap.put(MARKER, null);
        // This first task carries a null marker, and each marker adds one more task, so N markers
        // give N+1 page queries; for example, 3 markers give 4.
        Callable<List<T>> task = createTask(filter, paramMap);
        futures.add(executor.submit(task));
        // 创建异步查询，每个任务使用独立的参数Map
        for (String marker : markers) {
            // Each copy keeps the limit entry, so every page request asks for up to 1000 rows.
            Map<String, String> maps = new HashMap<>(paramMap);
            maps.put(MARKER, marker);
            futures.add(executor.submit(createTask(filter, maps)));
        }
        return getAllTaskResult(futures);
    }

    /**
     * 根据Map组装请求参数并执行查询操作
     *
     * @param filterMaps 参数MAP
     * @param filter     过滤条件
     * @return mo结果数据列表
     */
    @Override
    public List<T> getMOListByMapFilter(Map<String, String> filterMaps, Condition filter) throws ServiceException {
        // The caller's map is copied, so the limit and marker entries added below never reach the
        // caller; a null map means no extra parameters.
        Map<String, String> paramMaps = new HashMap<>();
        if (null != filterMaps) {
            paramMaps.putAll(filterMaps);
        }
        List<String> markers = getMarkersByFilter(filter);
        if (CollectionUtils.isEmpty(markers)) {
            LOGGER.warn("query the markers is empty, return the first page data.");
            // This fallback sends only the caller's entries, because the limit is added further
            // down; the page is requested without a limit unless the caller supplied one.
            return getFirstPageMOList(paramMaps, filter);
        }

        List<Future<List<T>>> futures = new ArrayList<>(markers.size());
        //start
        long curTime = TimeUtil.getCurrentTimeInMillis();
        NCEThreadPoolTaskExecutor executor = SpringContextHelper.getBean(NCEThreadPoolTaskExecutor.class);
        // From here on, every task asks for pages of 1000, which overrides any limit the caller
        // supplied.
        paramMaps.put(PAGE_SIZE, String.valueOf(MAX_PAGE_SIZE));
        //先取一部分数据
        paramMaps.put(MARKER, null);
        futures.add(executor.submit(createTask(filter, paramMaps)));
        for (String marker : markers) {
            Map<String, String> maps = new HashMap<>(paramMaps);
            maps.put(MARKER, marker);
            futures.add(executor.submit(createTask(filter, maps)));
        }
        // Elapsed time is measured from after the markers were fetched, so the logged cost covers
        // only the page tasks.
        List<T> allMoList = new ArrayList<>(getAllTaskResult(futures));
        long costTime = TimeUtil.getCurrentTimeInMillis() - curTime;
        LOGGER.info("query create task end {}， size = {}.", costTime, allMoList.size());
        return allMoList;
    }

    /**
     * 根据过滤条件查询markers
     *
     * @param filter 过滤条件
     * @return 标记
     * @throws ServiceException 服务异常
     */
    private List<String> getMarkersByFilter(Condition filter) throws ServiceException {
        // 准备查询markers
        Map<String, String> paramMap = new HashMap<>();
        // A fresh map holds only the limit, so caller parameters never affect marker lookup.
        paramMap.put(PAGE_SIZE, String.valueOf(MAX_PAGE_SIZE));
        long curTime = TimeUtil.getCurrentTimeInMillis();
        List<String> markers = getInvDao().getMarkersByFilter(paramMap, filter);
        long costTime = TimeUtil.getCurrentTimeInMillis() - curTime;
        LOGGER.warn("query getMarkers cost : {}, size = {}.", costTime, markers == null ? 0 : markers.size());
        // A null DAO result becomes an empty list, so callers need only an emptiness check.
        if (CollectionUtils.isEmpty(markers)) {
            return Collections.emptyList();
        }
        return markers;
    }

    /**
     * marker为空时查询第一页数据
     *
     * @param paramMap 分页查询参数
     * @param filter   过滤条件
     * @return 结果数据列表
     * @throws ServiceException 服务异常
     */
    private List<T> getFirstPageMOList(Map<String, String> paramMap, Condition filter) throws ServiceException {
        PageResult<T> responseMap = getInvDao().queryPageMOByFilter(paramMap, filter);
        // A null or empty page body becomes a new mutable list, unlike the immutable empty lists
        // returned on the other paths.
        if (CollectionUtils.isNotEmpty(responseMap.getPageObj())) {
            return responseMap.getPageObj();
        }
        return new ArrayList<>();
    }

    /**
     * 根据过滤条件构建分页查询任务
     *
     * @param filter 过滤条件
     * @return 任务
     */
    protected Callable<List<T>> createTask(Condition filter) {
        // Passes a null paramMap, so a task built here receives no paging parameters; getMOList
        // uses this for each of its filters.
        return createTask(filter, null);
    }

    /**
     * 根据过滤条件构建
     *
     * @param filter   过滤条件
     * @param paramMap 分页查询的条件
     * @return 并发查询的Callable
     */
    protected abstract Callable<List<T>> createTask(Condition filter, Map<String, String> paramMap);

    /**
     * 获取当前的数据访问对象
     *
     * @return 数据访问对象
     */
    protected abstract AbstractInvDao<T> getInvDao();

    /**
     * 获取当前的服务名称
     */
    protected abstract String getServiceName();
}
