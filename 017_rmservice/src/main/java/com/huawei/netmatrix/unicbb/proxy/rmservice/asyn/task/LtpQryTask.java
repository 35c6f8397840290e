/*
 * Callable that fetches LTPs through LtpInvDao. The constructor decides the query. A non-empty id
 * list queries by ids. A filter with a non-null paramMap runs a paged query and returns just the
 * page objects. A filter alone fetches everything matching it. Each constructor obtains the dao
 * from the Spring context, because the final field must be set on every path.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LtpMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * <LTP查询任务>
 */
public class LtpQryTask extends AbstractTask<List<LtpMO>> {
    private Condition filter;
    private Map<String, String> paramMap;
    private List<String> ids;
    private final LtpInvDao ltpInvDao;

    public LtpQryTask(Condition filter){
        ltpInvDao = SpringContextHelper.getBean(LtpInvDao.class);
        this.filter = filter;
        // A null paramMap makes getBaseResources skip the paged branch.
        this.paramMap = null;
    }

    public LtpQryTask(Condition filter, Map<String, String> paramMap){
        ltpInvDao = SpringContextHelper.getBean(LtpInvDao.class);
        this.filter = filter;
        this.paramMap = paramMap;
    }

    public LtpQryTask(List<String> ids){
        ltpInvDao = SpringContextHelper.getBean(LtpInvDao.class);
        this.ids = ids;
    }

    @Override
    protected List<LtpMO> getBaseResources() throws ServiceException {
        // The id branch wins even if a filter is also present. An empty list falls through.
        if (CollectionUtils.isNotEmpty(ids)) {
            return ltpInvDao.queryMOsByIds(ids);
        } else if (paramMap != null) {
            return ltpInvDao.queryPageMOByFilter(paramMap, filter).getPageObj();
        }
        // This is also reached with a null filter when the id constructor got an empty list.
        return ltpInvDao.queryAllMOByFilter(filter,false);
    }
}
