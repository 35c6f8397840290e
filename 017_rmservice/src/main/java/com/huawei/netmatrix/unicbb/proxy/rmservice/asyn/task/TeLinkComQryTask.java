/*
 * Callable that fetches TE link com objects through TeLinkComInvDao. Construction only records the
 * filter, paging parameters or ids. getBaseResources then queries by ids if any are present, runs
 * a paged filter query if paramMap is set, and otherwise fetches all matches of the filter.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.TeLinkComInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class TeLinkComQryTask extends AbstractTask<List<LinkMO>>{

    private Condition filter;

    private Map<String, String> paramMap;

    private List<String> ids;

    public TeLinkComQryTask(Condition filter){
        this.filter = filter;
        // Leaving paramMap null routes the call to the unpaged filter query.
        this.paramMap = null;
    }

    public TeLinkComQryTask(Condition filter,Map<String, String> paramMap){
        this.filter = filter;
        this.paramMap = paramMap;
    }

    public TeLinkComQryTask(List<String> ids){
        this.ids = ids;
    }
    @Override
    protected List<LinkMO> getBaseResources() throws ServiceException {
        // The dao is looked up on every call rather than held in a field, so constructing the task
        // needs no context lookup.
        TeLinkComInvDao teLinkComInvDao = SpringContextHelper.getBean(TeLinkComInvDao.class);
        if (CollectionUtils.isNotEmpty(ids)) {
            return teLinkComInvDao.queryMOsByIds(ids);
        } else if (paramMap != null) {
            return teLinkComInvDao.queryPageMOByFilter(paramMap, filter).getPageObj();
        }
        // An id constructor given an empty list arrives here with a null filter.
        return teLinkComInvDao.queryAllMOByFilter(filter, false);
    }
}
