/*
 * Callable that fetches IGP links through IGPLinkInvDao. The constructor chosen decides the query.
 * A non-empty id list queries by ids, a non-null paramMap runs a paged filter query returning only
 * the page's objects, and otherwise every object matching the filter is fetched.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.IGPLinkInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class IGPLinkQryTask extends AbstractTask<List<LinkMO>> {
    private Condition filter;
    private List<String> ids;
    private Map<String, String> paramMap;

    /**
     * Resolved from the Spring context when each task is created, so a context must be available
     * at construction time.
     */
    private final IGPLinkInvDao igpLinkInvDao =  SpringContextHelper.getBean(IGPLinkInvDao.class);

    /**
     * <初始化过滤器Condition>
     * @param filter
     */
    public IGPLinkQryTask(Condition filter){
        this.filter = filter;
    }

    public IGPLinkQryTask(Condition filter,Map<String, String> paramMap){
        this.filter = filter;
        this.paramMap = paramMap;
    }

    public IGPLinkQryTask(List<String> ids){
        this.ids = ids;
    }

    @Override
    protected List<LinkMO> getBaseResources() throws ServiceException {
        // Ids take precedence over paramMap. An empty id list is treated like no ids at all.
        if (CollectionUtils.isNotEmpty(ids)) {
            return igpLinkInvDao.queryMOsByIds(ids);
        } else if (paramMap != null) {
            return igpLinkInvDao.queryPageMOByFilter(paramMap, filter).getPageObj();
        }
        // This branch is reached by the single-argument filter constructor, or by the id
        // constructor with an empty list, in which case the filter is null.
        return igpLinkInvDao.queryAllMOByFilter(filter, false);
    }
}
