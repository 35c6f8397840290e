/*
 * Supplies the network-element variant of the generic asynchronous query. It builds NeQryTask
 * callables from either an id list or a filter plus paging parameters, reports its service name,
 * and hands out the injected NE inventory dao. It also adds lookups by phyNeID. The ids are split
 * into chunks, and each chunk becomes an IN filter on phyNeID. All those conditions are then
 * passed to the inherited getMOList, and the map variant indexes the combined result by phyNeID.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task.NeQryTask;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.NeInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ConditionUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NeAsynQry extends AbstractAsynQry<NetworkElementMO> {

    @Autowired
    private NeInvQueryDao neInvDao;

    @Override
    protected Callable<List<NetworkElementMO>> createTaskByIds(List<String> ids) {
        // The task carries only ids, so its getBaseResources takes the id branch whenever the list
        // is non-empty.
        return new NeQryTask(ids);
    }

    @Override
    protected Callable<List<NetworkElementMO>> createTask(Condition filter, Map<String, String> paramMap) {
        // A non-null paramMap makes the task run a paged query. A null one makes it fall through
        // to the unpaged all-by-filter query.
        return new NeQryTask(filter, paramMap);
    }

    @Override
    protected String getServiceName() {
        return "NeAsynQry";
    }

    @Override
    protected AbstractInvDao<NetworkElementMO> getInvDao() {
        return neInvDao;
    }

    public Map<String, NetworkElementMO> getNeMapByPhyNeIds(List<String> phyNeIds) throws ServiceException {
        List<NetworkElementMO> neList = getNesByPhyNeIds(phyNeIds);
        if (CollectionUtils.isEmpty(neList)) {
            // Returns null rather than an empty map when the input is empty or nothing matched, so
            // callers must null-check.
            return null;
        }
        Map<String, NetworkElementMO> neMap = new HashMap<String, NetworkElementMO>(neList.size());
        for (NetworkElementMO ne : neList) {
            // If two elements share a phyNeID, the later one in the list replaces the earlier
            // entry.
            neMap.put(ne.getPhyNeID(), ne);
        }
        return neMap;
    }

    public List<NetworkElementMO> getNesByPhyNeIds(List<String> phyNeIds) throws ServiceException {
        if (CollectionUtils.isEmpty(phyNeIds)) {
            // A null or empty id list yields null without querying.
            return null;
        }

        // query in batches of 1000 ids, one condition per batch
        List<List<String>> batchIdList = ListUtil.splitList(phyNeIds, 1000);
        // Holds one Condition per chunk, so 2500 ids would give three conditions.
        List<Condition> conditions = new ArrayList<Condition>(batchIdList.size());
        for (List<String> ids : batchIdList) {
            conditions.add(new Condition(ConditionUtil.buildInValuesFilter("phyNeID", ids)));
        }
        return getMOList(conditions);
    }

}
