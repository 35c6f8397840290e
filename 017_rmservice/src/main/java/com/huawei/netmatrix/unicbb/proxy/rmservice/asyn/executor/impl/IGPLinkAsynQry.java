/*
 * Binds the shared concurrent query flow to LinkMO: both task factories build IGPLinkQryTask
 * objects, direct queries go through the injected IGPLinkInvDao, and failures are reported under
 * the name IGPLinkAsynQry.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl;

import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task.IGPLinkQryTask;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.IGPLinkInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * igp的点到点链路查询类
 */
@Service
public class IGPLinkAsynQry extends AbstractAsynQry<LinkMO> {

    @Autowired
    private IGPLinkInvDao igpLinkInvDao;

    @Override
    protected Callable<List<LinkMO>> createTaskByIds(List<String> ids) {
        // Id batches and filter-plus-paging queries use the same task class, told apart only by
        // which constructor is called.
        return new IGPLinkQryTask(ids);
    }

    @Override
    protected Callable<List<LinkMO>> createTask(Condition filter, Map<String, String> paramMap) {
        return new IGPLinkQryTask(filter, paramMap);
    }

    @Override
    protected String getServiceName() {
        return "IGPLinkAsynQry";
    }

    @Override
    protected AbstractInvDao<LinkMO> getInvDao() {
        return igpLinkInvDao;
    }
}
