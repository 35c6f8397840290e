/*
 * Supplies the TE link variant of the generic asynchronous query. It creates TeLinkQryTask
 * callables for id-based or filter-based lookups, names the service, and exposes the injected
 * TeLinkInvDao as the dao to use.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl;

import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task.TeLinkQryTask;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.TeLinkInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TeLinkAsynQry extends AbstractAsynQry<LinkMO> {
    @Autowired
    private TeLinkInvDao teLinkInvDao;

    @Override
    protected Callable<List<LinkMO>> createTaskByIds(List<String> ids) {
        // The task queries by these ids when the list is non-empty. With an empty list it falls
        // through to the filter query with a null filter.
        return new TeLinkQryTask(ids);
    }

    @Override
    protected Callable<List<LinkMO>> createTask(Condition filter, Map<String, String> paramMap) {
        // Passing a non-null paramMap selects the task's paged query path.
        return new TeLinkQryTask(filter, paramMap);
    }

    @Override
    protected String getServiceName() {
        return "TeLinkAsynQry";
    }

    @Override
    protected AbstractInvDao<LinkMO> getInvDao() {
        return teLinkInvDao;
    }
}
