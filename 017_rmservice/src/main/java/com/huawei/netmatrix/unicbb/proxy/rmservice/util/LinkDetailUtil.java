/*
 * Fills a page of links with the full objects behind their ids. It collects each link's two
 * endpoint LTP ids and two NE ids, then fetches them in two batch queries through DAO beans taken
 * from the Spring context. It indexes the results by id and sets the four objects on each link.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.LtpMO;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.NeInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.TPTranslater;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LinkDetailUtil {
    private final static Logger LOGGER = LoggerFactory.getLogger(LinkDetailUtil.class);

    private LinkDetailUtil() {

    }

    /**
     * A null page, or one with no links, yields a new empty PageResult. Otherwise the same page is
     * returned with its links changed in place.
     */
    public static PageResult<LinkMO> getLinkDetail(PageResult<LinkMO> links) throws ServiceException {
        if (null == links || CollectionUtils.isEmpty(links.getPageObj())) {
            LOGGER.warn("links is null");
            return new PageResult<>();
        }

        // Each link adds two ids to each list, so 10 links give 20 entries; duplicates are passed
        // to the queries as they are.
        List<String> ltps = new ArrayList<>(links.getPageObj().size() << 1);
        List<String> nes = new ArrayList<>(links.getPageObj().size() << 1);
        for (LinkMO link : links.getPageObj()) {
            ltps.add(link.getAEnd());
            ltps.add(link.getZEnd());
            nes.add(link.getAEndME());
            nes.add(link.getZEndME());
        }

        if (CollectionUtils.isEmpty(ltps) || CollectionUtils.isEmpty(nes)) {
            LOGGER.error("ltps or nes is null");
            return new PageResult<>();
        }

        Map<String, LtpMO> ltpsDbMap = new HashMap<>();
        final List<LtpMO> ltpsDb =
            TPTranslater.translateLogicalTpDOToLtpMO(SpringContextHelper.getBean(LtpInvQueryDao.class)
                .queryLTPByIds(ltps, "include", null));

        for (LtpMO ltp : ltpsDb) {
            ltpsDbMap.put(ltp.getId(), ltp);
        }

        Map<String, NetworkElementMO> nesDbMap =
            SpringContextHelper.getBean(NeInvQueryDao.class).queryMOMapIncludeRecycleBin(nes);
        for (LinkMO link : links.getPageObj()) {
            link.setAEndMeMO(nesDbMap.get(link.getAEndME()));
            link.setZEndMeMO(nesDbMap.get(link.getZEndME()));
            // Any endpoint that neither query returned is set to null on the link.
            link.setAEndMO(ltpsDbMap.get(link.getAEnd()));
            link.setZEndMO(ltpsDbMap.get(link.getZEnd()));
        }

        return links;
    }
}
