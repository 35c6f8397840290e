/*
 * Callable that fetches LTP relation records for a list of destination ids through LtpInvDao. It
 * resolves the dao from the Spring context when the task is constructed.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpInvDao;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class LtpRelationQryTask extends AbstractTask<List<QueryRelationResponse>> {
    private final List<String> destIds;
    private final LtpInvDao ltpInvDao;

    public LtpRelationQryTask(List<String> destIds) {
        ltpInvDao = SpringContextHelper.getBean(LtpInvDao.class);
        this.destIds = destIds;
    }

    @Override
    protected List<QueryRelationResponse> getBaseResources() throws ServiceException {
        // Null or empty destIds short-circuit to null without touching the dao, so callers must
        // handle a null result.
        if(CollectionUtils.isEmpty(destIds)) {
            return null;
        }
        return ltpInvDao.getRelationsByDestIds(destIds);
    }
}
