/*
 * Supplies the TE link com variant of the generic asynchronous query. It creates TeLinkComQryTask
 * callables from ids or from a filter with paging parameters and reports its service name. When
 * injection left the dao field empty, getInvDao resolves TeLinkComInvDao from the Spring context.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl;

import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task.TeLinkComQryTask;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.TeLinkComInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TeLinkComAsynQry extends AbstractAsynQry<LinkMO> {

    @Autowired
    private TeLinkComInvDao teLinkComInvDao;

    @Override
    protected Callable<List<LinkMO>> createTask(Condition filter, Map<String, String> paramMap) {
        return new TeLinkComQryTask(filter, paramMap);
    }

    @Override
    protected Callable<List<LinkMO>> createTaskByIds(List<String> ids) {
        // The task resolves its own dao at call time, so it does not depend on this executor's
        // field.
        return new TeLinkComQryTask(ids);
    }

    @Override
    protected String getServiceName() {
        return "TeLinkComAsynQry";
    }

    @Override
    protected AbstractInvDao<LinkMO> getInvDao() {
        // fall back to a context lookup when the dao was not injected
        if (teLinkComInvDao == null) {
            // The looked-up bean is stored back in the field, so later calls reuse it instead of
            // repeating the lookup.
            teLinkComInvDao = SpringContextHelper.getBean(TeLinkComInvDao.class);
        }
        return teLinkComInvDao;
    }
}
