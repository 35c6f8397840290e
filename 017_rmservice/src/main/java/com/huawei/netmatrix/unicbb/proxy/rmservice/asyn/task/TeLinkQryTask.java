/*
 * Callable that fetches TE links through TeLinkInvDao. TeLinkAsynQry builds it from ids or from a
 * filter and paging map. The task resolves its dao from the Spring context in each constructor,
 * since the final field must be set on every path. getBaseResources prefers a non-empty id list,
 * then a paged query when paramMap is non-null, and finally an unpaged query on the filter.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.TeLinkInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class TeLinkQryTask extends AbstractTask<List<LinkMO>> {

    private Condition filter;

    private Map<String, String> paramMap;

    private List<String> ids;

    private final TeLinkInvDao teLinkInvDao;

    public TeLinkQryTask(Condition filter) {
        teLinkInvDao = SpringContextHelper.getBean(TeLinkInvDao.class);
        this.filter = filter;
        // A null paramMap keeps getBaseResources away from the paged branch.
        this.paramMap = null;
    }

    public TeLinkQryTask(Condition filter, Map<String, String> paramMap) {
        teLinkInvDao = SpringContextHelper.getBean(TeLinkInvDao.class);
        this.filter = filter;
        this.paramMap = paramMap;
    }

    public TeLinkQryTask(List<String> ids) {
        teLinkInvDao = SpringContextHelper.getBean(TeLinkInvDao.class);
        this.ids = ids;
    }

    @Override
    protected List<LinkMO> getBaseResources() throws ServiceException {
        if (CollectionUtils.isNotEmpty(ids)) {
            // Ids win over any filter. An empty list counts as no ids.
            return teLinkInvDao.queryMOsByIds(ids);
        } else if (paramMap != null) {
            // getPageObj extracts just the objects of the requested page.
            return teLinkInvDao.queryPageMOByFilter(paramMap, filter).getPageObj();
        }
        // This also runs, with a null filter, when the id constructor received an empty list.
        return teLinkInvDao.queryAllMOByFilter(filter, false);
    }
}
