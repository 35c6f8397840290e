/*
 * Looks up the controller that owns a network element. Each method first reads the NE from
 * inventory through NeInvQueryDao and stops with null if it is absent. It then resolves the owner
 * controller id and loads that controller through ControllerDao. Every lookup failure is logged
 * and turned into a null return rather than an exception.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.controller;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMO;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.ControllerDao;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.IntegratedDeployUtil;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.ResourceType;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.util.OwnerIdUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.NeInvQueryDao;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class QueryControllerByNeDao {
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryControllerByNeDao.class);

    @Autowired
    private ControllerDao controllerDao;

    @Autowired
    private NeInvQueryDao neInvQueryDao;

    /**
     * 查询网元所属控制器.
     *
     * @param neId NE ID
     * @return 控制器
     * @throws ServiceException 异常信息
     */
    public ControllerMO queryCtrlByNeId(String neId) throws ServiceException {
        // The NE read is only an existence check: nothing from rsp is used afterwards, but an
        // absent NE ends the lookup with null before any owner query is made.
        NetworkElementMO rsp = neInvQueryDao.queryMOById(neId);
        if (null == rsp) {
            LOGGER.error("queryNEById return is null.");
            return null;
        }
        // The owner lookup is batch-shaped, so the single NE id is wrapped in a list and the
        // answer is read back from a map keyed by that id. A null map and a missing entry are both
        // treated as "no controller".
        Map<String, String> ctrlIdMap = IntegratedDeployUtil.inquireOwnerIdByResId(Collections.singletonList(neId),
            ResourceType.NE);
        if (null == ctrlIdMap || null == ctrlIdMap.get(neId)) {
            LOGGER.error("queryCtrlId return is null.");
            return null;
        }

        return controllerDao.getMOById(ctrlIdMap.get(neId));
    }

    /**
     * Recycle-bin variant of queryCtrlByNeId. It finds NEs even when they are in the recycle bin,
     * and it derives the controller id from the NE's own owner field and id through OwnerIdUtil
     * instead of the batch inquiry.
     */
    public ControllerMO queryCtrlRecycleByNeId(String neId) throws ServiceException {
        NetworkElementMO rsp = neInvQueryDao.queryNeByIdIncludeRecycleBin(neId);
        if (null == rsp) {
            LOGGER.error("queryControllerIncludeRecycleBin return is null.");
            return null;
        }

        String controllerId = OwnerIdUtil.queryOwnerIdByResId(rsp.getOwner(), rsp.getId(), ResourceType.NE);
        // StringUtils.isEmpty rejects both null and "", so an NE without a resolvable owner
        // returns null and controllerDao is never called with a blank id.
        if (StringUtils.isEmpty(controllerId)) {
            LOGGER.error("getController from ne is null.");
            return null;
        }

        return controllerDao.getMOById(controllerId);
    }
}
