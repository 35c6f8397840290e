/*
 * Callable that fetches links through LinkInvDao. It is set up by one of three constructors:
 * filter only, filter with paging parameters, or id list. getBaseResources picks the query from
 * whichever fields are set, checking ids first, then paramMap, then falling back to a full filter
 * query. The dao is looked up from the Spring context in every constructor.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * <链路信息获取>
 *
 */
public class LinkQryTask extends AbstractTask<List<LinkMO>> {
    private Condition filter;

    private Map<String, String> paramMap;
    private List<String> ids;
    private final LinkInvDao linkInvDao;

    /**
     * <初始化过滤器Condition>
     * @param filter
     */
    public LinkQryTask(Condition filter){
        // Every constructor repeats this lookup because the field is final and must be assigned on
        // each path.
        linkInvDao = SpringContextHelper.getBean(LinkInvDao.class);
        this.filter = filter;
        // Keeping paramMap null routes getBaseResources to the unpaged query.
        this.paramMap = null;
    }

    public LinkQryTask(Condition filter, Map<String, String> paramMap){
        linkInvDao = SpringContextHelper.getBean(LinkInvDao.class);
        this.filter = filter;
        this.paramMap = paramMap;
    }

    public LinkQryTask(List<String> ids){
        linkInvDao = SpringContextHelper.getBean(LinkInvDao.class);
        this.ids = ids;
    }

    @Override
    protected List<LinkMO> getBaseResources() throws ServiceException {
        if (CollectionUtils.isNotEmpty(ids)) {
            return linkInvDao.queryMOsByIds(ids);
        } else if (paramMap != null) {
            // Only the page contents from the paged result are returned, not the surrounding page
            // data.
            return linkInvDao.queryPageMOByFilter(paramMap, filter).getPageObj();
        }
        // When ids came from the id constructor and were empty, filter is null here.
        return linkInvDao.queryAllMOByFilter(filter, false);
    }
}
