/*
 * Callable that fetches network elements through NeInvQueryDao. NeAsynQry creates it either with
 * ids or with a filter and paging parameters. getBaseResources checks the fields in a fixed order:
 * a non-empty id list first, then a non-null paramMap for a paged query that returns only the page
 * objects, and otherwise a full query on the filter. Each constructor fetches the dao from the
 * Spring context.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.NeInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * <网元信息获取>
 */
public class NeQryTask extends AbstractTask<List<NetworkElementMO>> {

    private Condition filter;

    private Map<String, String> paramMap;

    private List<String> ids;

    private final NeInvQueryDao neInvDao;

    /**
     * <初始化过滤器Condition>
     * 
     * @param filter
     */
    public NeQryTask(Condition filter) {
    	// The lookup is repeated in each constructor because the final field must be assigned on
    	// every path.
    	neInvDao = SpringContextHelper.getBean(NeInvQueryDao.class);
        this.filter = filter;
        this.paramMap = null;
    }

    public NeQryTask(Condition filter, Map<String, String> paramMap) {
    	neInvDao = SpringContextHelper.getBean(NeInvQueryDao.class);
        this.filter = filter;
        this.paramMap = paramMap;
    }

    public NeQryTask(List<String> ids) {
    	neInvDao = SpringContextHelper.getBean(NeInvQueryDao.class);
        this.ids = ids;
    }

    @Override
    protected List<NetworkElementMO> getBaseResources() throws ServiceException {
        // An empty id list is treated like absent ids and drops to the later branches.
        if (CollectionUtils.isNotEmpty(ids)) {
            return neInvDao.queryMOsByIds(ids);
        } else if (paramMap != null) {
            return neInvDao.queryPageMOByFilter(paramMap, filter).getPageObj();
        }
        // Reached with a null filter when the id constructor received an empty list.
        return neInvDao.queryAllMOByFilter(filter, false);
    }
}
