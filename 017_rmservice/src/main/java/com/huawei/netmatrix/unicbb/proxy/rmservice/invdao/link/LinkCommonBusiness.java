/*
 * Fills in each link's endpoint objects: the LTPs at the a and z ends and the managed elements at
 * both ends. queryRelationObj gathers every endpoint ID from the links and makes one batch LTP
 * query and one batch managed element query, each with the recycle bin included. It indexes both
 * results by ID and then sets the four objects on every link. The links passed in are changed in
 * place and nothing is returned.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link;

import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LinkSuperDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.ManagedNeQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpInvQueryDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class LinkCommonBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(LinkCommonBusiness.class);
    @Autowired
    @Lazy
    private LtpInvQueryDao ltpInvQueryDao;
    @Autowired
    @Lazy
    private ManagedNeQueryDao managedNeQueryDao;

    public LinkCommonBusiness() {
    }

    /**
     * A null or empty list only logs a warning and makes no queries; otherwise exactly two batch
     * queries are made, whatever the list size.
     */
    public void queryRelationObj(List<? extends LinkSuperDO> teLinkDOs) throws ServiceException {
        if (CollectionUtils.isEmpty(teLinkDOs)) {
            LOGGER.warn("links is null");
        } else {
            List<String> ltps = Lists.newArrayList();
            List<String> nes = Lists.newArrayList();

            LinkSuperDO link;
            // The loop's update clause adds the z-end ME ID after each body, so every link adds
            // aEnd and zEnd to ltps and aEndME and zEndME to nes. Duplicates are kept, so three
            // links give six IDs in each list even when they share endpoints.
            for(Iterator linkIterator = teLinkDOs.iterator(); linkIterator.hasNext(); nes.add(link.getzEndME())) {
                link = (LinkSuperDO)linkIterator.next();
                ltps.add(link.getaEnd());
                ltps.add(link.getzEnd());
                nes.add(link.getaEndME());
            }

            Map<String, LogicalTerminationPointDO> ltpsDbMap = new HashMap();
            List<LogicalTerminationPointDO> ltpsDb = this.ltpInvQueryDao.queryLTPByIds(ltps, "include", null);
            Iterator ltpIterator = ltpsDb.iterator();

            while(ltpIterator.hasNext()) {
                LogicalTerminationPointDO ltp = (LogicalTerminationPointDO)ltpIterator.next();
                // Results are indexed by ID for constant-time lookup below; if an ID came back
                // twice, the later object wins.
                ltpsDbMap.put(ltp.getId(), ltp);
            }

            Map<String, ManagedElementDO> nesDbMap = new HashMap();
            Map<String, String> queryParams = new HashMap();
            // The value "include" is passed under the key "recyelebin", matching the "include"
            // argument given to the LTP query above.
            queryParams.put("recyelebin", "include");
            List<ManagedElementDO> nesDb = this.managedNeQueryDao.queryMEByIDs(nes, queryParams);
            Iterator iterator = nesDb.iterator();

            while(iterator.hasNext()) {
                ManagedElementDO ne = (ManagedElementDO)iterator.next();
                nesDbMap.put(ne.getId(), ne);
            }

            iterator = teLinkDOs.iterator();

            // An endpoint whose ID was not returned by either query is set to null, which replaces
            // any value the link already held.
            while(iterator.hasNext()) {
                link = (LinkSuperDO)iterator.next();
                link.setaEndMeMO(nesDbMap.get(link.getaEndME()));
                link.setzEndMeMO(nesDbMap.get(link.getzEndME()));
                link.setaEndMO(ltpsDbMap.get(link.getaEnd()));
                link.setzEndMO(ltpsDbMap.get(link.getzEnd()));
            }

        }
    }
}
