/*
 * Looks up relations by destination instance ids by splitting the ids into batches of 30 and
 * submitting one LtpRelationQryTask per batch to the NCEThreadPoolTaskExecutor bean. The batch
 * results are joined in submission order. getDestId2SrcIdMap builds on that list, mapping each
 * target instance id to its source instance id. A failure in any batch is reported with status 500
 * under the name LtpRelationAsynQry.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionTransformUtil;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.RelationAsynQry;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task.LtpRelationQryTask;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 端口关联关系查询实现类
 *
 */
@Service
public class LtpRelationAsynQry implements RelationAsynQry {
    /**
     * 单次最大分页查询大小
     */
    private static final int MAX_PAGE_SIZE = 30;

    @Override
    public Map<String, String> getDestId2SrcIdMap(List<String> destIds) throws ServiceException {
        List<QueryRelationResponse> relations = getRelationListByDestIds(destIds);
        // Sized from the relation list, which getRelationListByDestIds returns non-null on every
        // shown path.
        Map<String, String> destId2SrcIdMap = new ConcurrentHashMap<>(relations.size());
        if (CollectionUtils.isNotEmpty(relations)) {
            for (QueryRelationResponse relation : relations) {
                // Relations with an empty target or source id are skipped; if several relations
                // share a target id, the one later in the list wins.
                if (StringUtils.isNotEmpty(relation.getTargetInstanceId())
                        && StringUtils.isNotEmpty(relation.getSourceInstanceId())) {
                    destId2SrcIdMap.put(relation.getTargetInstanceId(), relation.getSourceInstanceId());
                }
            }
        }
        return destId2SrcIdMap;
    }

    @Override
    public List<QueryRelationResponse> getRelationListByDestIds(List<String> destIds) throws ServiceException {
        // Null or empty ids return a new mutable list, while a missing pool bean below returns an
        // immutable empty list.
        if (CollectionUtils.isEmpty(destIds)) {
            return new ArrayList<>();
        }

        // 分批处理查询
        NCEThreadPoolTaskExecutor executor = SpringContextHelper.getBean(NCEThreadPoolTaskExecutor.class);
        if (null == executor) {
            return Collections.emptyList();
        }
        // A batch size of 30 keeps each relation request to at most 30 destination ids.
        List<List<String>> batchIdList = ListUtil.splitList(destIds, MAX_PAGE_SIZE);
        List<Future<List<QueryRelationResponse>>> futures = new ArrayList<>(batchIdList.size());
        if (CollectionUtils.isNotEmpty(batchIdList)) {
            for (List<String> batchId : batchIdList) {
                // All batches are submitted before any result is awaited, so the requests run at
                // the same time.
                futures.add(executor.submit(createTask(batchId)));
            }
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
    private List<QueryRelationResponse> getAllTaskResult(List<Future<List<QueryRelationResponse>>> futures)
            throws ServiceException {
        List<QueryRelationResponse> allMOs = new ArrayList<>();
        for (Future<List<QueryRelationResponse>> future : futures) {
            try {
                // Results are awaited in batch order, so the merged list follows the order of
                // destIds batches; null or empty results add nothing.
                List<QueryRelationResponse> mos = future.get();
                if (CollectionUtils.isNotEmpty(mos)) {
                    allMOs.addAll(mos);
                }
            } catch (InterruptedException | ExecutionException e) {
                if (e instanceof InterruptedException) {
                    // Sets the interrupt flag again, because future.get cleared it when it threw.
                    Thread.currentThread().interrupt();
                }
                // The first failed or interrupted batch is reported; no other future is cancelled
                // here.
                ExceptionTransformUtil.throwServiceExp(500, "brs.bad.param",
                        "Get relation list error", getServiceName(), null);
            }
        }
        return allMOs;
    }

    /**
     * 创建并发查询任务
     *
     * @return 并发查询任务
     */
    protected Callable<List<QueryRelationResponse>> createTask(List<String> batchId) {
        // Each task receives only its own batch of ids.
        return new LtpRelationQryTask(batchId);
    }

    /**
     * 获取当前的服务名称
     */
    protected String getServiceName() {
        // This name is passed with the failure report in getAllTaskResult.
        return "LtpRelationAsynQry";
    }
}
