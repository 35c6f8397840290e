/*
 * Merges TE links and ordinary links into one LinkMO list, so callers can look up a link without
 * knowing its kind. Each method asks TeLinkInvDao first and then the ordinary link source, either
 * LinkProxy or LinkInvDao. The DAOs are fetched from the Spring context on every call, and no
 * duplicates are removed.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy.LinkProxy;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The class is final with a private constructor, so it is used only through its static methods.
 */
public final class LinkComposeDao {
    private LinkComposeDao() {
    }

    /**
     * TE links come first in the list, followed by the LinkProxy results. Null or empty partial
     * results are skipped, and an ID found by both sources appears twice.
     */
    public static List<LinkMO> queryLinkAndTeLinkByIds(List<String> linkIds) throws ServiceException {
        List<LinkMO> linkMOList = new ArrayList();
        List<LinkMO> teLinkMOList = SpringContextHelper.getBean(TeLinkInvDao.class).queryMOsByIds(linkIds, false);
        if (CollectionUtils.isNotEmpty(teLinkMOList)) {
            linkMOList.addAll(teLinkMOList);
        }

        List<LinkMO> tempLinkMOList = LinkProxy.query(linkIds, false, false);
        if (CollectionUtils.isNotEmpty(tempLinkMOList)) {
            linkMOList.addAll(tempLinkMOList);
        }

        return linkMOList;
    }

    /**
     * Returns the first element of the merged list, so a TE link is preferred when both sources
     * match; returns null when neither does.
     */
    public static LinkMO queryLinkAndTeLinkById(String linkId) throws ServiceException {
        List<LinkMO> linkMOList = queryLinkAndTeLinkByIds(Arrays.asList(new String[]{linkId}));
        return CollectionUtils.isNotEmpty(linkMOList) ? linkMOList.get(0) : null;
    }

    /**
     * Matches on native IDs, passing the same paraMap to both DAOs, with TE links listed first.
     */
    public static List<LinkMO> queryLinkAndTeLinkByNativeId(List<String> nativeIds, Map<String, String> paraMap) throws ServiceException {
        List<LinkMO> result = new ArrayList();
        List<LinkMO> linkMOList = SpringContextHelper.getBean(TeLinkInvDao.class).queryMOsByNativeIds(nativeIds, paraMap);
        if (CollectionUtils.isNotEmpty(linkMOList)) {
            result.addAll(linkMOList);
        }

        linkMOList = SpringContextHelper.getBean(LinkInvDao.class).queryByNativeId(nativeIds, paraMap);
        if (CollectionUtils.isNotEmpty(linkMOList)) {
            result.addAll(linkMOList);
        }

        return result;
    }

    /**
     * Both queries receive the same paraMap; TeLinkInvDao is called with its flag set to true, and
     * its links precede those from LinkInvDao.
     */
    public static List<LinkMO> queryLinkAndTeLinkByParam(Map<String, String> paraMap) throws ServiceException {
        List<LinkMO> result = new ArrayList();
        List<LinkMO> linkMOList = SpringContextHelper.getBean(TeLinkInvDao.class).queryAllLinksByParam(paraMap, true);
        if (CollectionUtils.isNotEmpty(linkMOList)) {
            result.addAll(linkMOList);
        }

        linkMOList = SpringContextHelper.getBean(LinkInvDao.class).query(paraMap);
        if (CollectionUtils.isNotEmpty(linkMOList)) {
            result.addAll(linkMOList);
        }

        return result;
    }
}
