/*
 * Runs the shared concurrent query flow for LinkMO through LinkQryTask and LinkInvDao. It also
 * adds a lookup of cross-layer links by client port ids, which turns id batches into filter
 * conditions.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task.LinkQryTask;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ConditionUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 链路查询类
 *
 */
@Service
public class LinkAsynQry extends AbstractAsynQry<LinkMO> {
    @Autowired
    private LinkInvDao linkInvDao;

    @Override
    protected Callable<List<LinkMO>> createTaskByIds(List<String> ids) {
        return new LinkQryTask(ids);
    }

    @Override
    protected Callable<List<LinkMO>> createTask(Condition filter, Map<String, String> paramMap) {
        return new LinkQryTask(filter, paramMap);
    }

    @Override
    protected String getServiceName() {
        return "LinkAsynQry";
    }

    @Override
    protected AbstractInvDao<LinkMO> getInvDao() {
        return linkInvDao;

    }

    /**
     * Port ids are split with a batch size of 1000, and each batch becomes one condition from
     * ConditionUtil.buildCrossLinkCondition. getMOList then runs them directly when there is one
     * batch, or as one pool task per batch otherwise, joining results in batch order.
     */
    public List<LinkMO> getMOListByCrossLayerLinks(Collection<String> clientPortIdSet)
            throws ServiceException{
        // Null or empty input returns an immutable empty list before any condition is built.
        if(CollectionUtils.isEmpty(clientPortIdSet)){
            return Collections.emptyList();
        }

        List<List<String>> batchIdList = ListUtil.splitList(new ArrayList<>(clientPortIdSet), MAX_PAGE_SIZE);
        List<Condition> conditions = new ArrayList<>(batchIdList.size());
        for(List<String> idList : batchIdList){
            conditions.add(ConditionUtil.buildCrossLinkCondition(idList));
        }
        return getMOList(conditions);
    }
}
