/*
 * Creates or revives the default forwarding domain (FD) of a controller. The controller is loaded
 * first, then an FD object is built whose name and native id come from the controller and the
 * optional NCD id. Under a pessimistic lock keyed on controller id plus product name, a UUID is
 * generated from the native id. The FD is added if no FD with that id exists; otherwise its delete
 * time is cleared to 0. The lock is released in a finally block whether or not it was acquired.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.distributedlock.PessimisticLock;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.FDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.ControllerDao;
import com.huawei.netmatrix.unicbb.proxy.idmapping.IDMap;
import com.huawei.netmatrix.unicbb.proxy.idmapping.UUIDGenerator;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.fd.DefaultFDAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.PessimisticLockUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.RssDataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FDAddBusiness {

    private static final Logger LOGGER = LoggerFactory.getLogger(FDAddBusiness.class);

    /**
     * Wait value passed to PessimisticLockUtil.tryLock when acquiring the per-controller lock.
     */
    private static final int WAITTIME = 60;

    private static final String FD_NAME = "-FD-";

    @Autowired
    private DefaultFDAddBusiness defaultFDAddBusiness;

    @Autowired
    private FDGetBusiness fdGetBusiness;

    @Autowired
    private ControllerDao controllerDao;

    /**
     * Creates the default FD of a controller, or revives it if it already exists.
     *
     * @param controllerId
     * @param defaultNCDId
     * @return List<String>
     * @throws ServiceException
     */
    public List<String> creatDefaultFD(String controllerId, List<String> defaultNCDId) throws ServiceException {
        ControllerMO ctrlMO = controllerDao.getMOById(controllerId);
        if (ctrlMO == null || StringUtils.isEmpty(ctrlMO.getId())) {
            return null;
        }

        String ncdId = "";
        // Only the first NCD id is used; a null or empty list leaves ncdId empty, which makes the
        // FD's native id fall back to its name.
        if (CollectionUtils.isNotEmpty(defaultNCDId)) {
            ncdId = defaultNCDId.get(0);
        }
        ForwardingDomainDO newFd = buildForwardingDomainDO(ncdId, controllerId, ctrlMO);

        // Pessimistic lock
        PessimisticLock lock = new PessimisticLock();
        List<String> defaultFdList = new ArrayList<>();
        try {
            // The key joins controller id and product name with no separator, for example "c1" and
            // "P" give "c1P".
            boolean isLocked = PessimisticLockUtil.tryLock(lock, controllerId + ctrlMO.getProductName(), WAITTIME);
            if (isLocked) {
                // Falls back to the FD name as id if UUID generation returns nothing, so a failed
                // generation still yields a usable id.
                String fdId = newFd.getName();
                List<IDMap> idMaps = UUIDGenerator.generateUUIDs(Collections.singletonList(newFd.getNativeID()));
                if (CollectionUtils.isNotEmpty(idMaps)) {
                    fdId = idMaps.get(0).getUuid();
                } else {
                    LOGGER.error("creatFDFromMEDO, generateUUIDs error.");
                }

                if (!isFdExist(fdId)) {
                    newFd.setId(fdId);
                    // The relation flag is true only when an NCD id was supplied.
                    addFDToBRS(newFd, StringUtils.isEmpty(ncdId) ? false : true);
                    defaultFdList.add(fdId);
                    LOGGER.warn("The controller: {} NCD: {} has no FD, new one UUID: {} ", controllerId, ncdId,
                            fdId);
                } else {
                    // Reviving an existing FD only rewrites its deleteTime property to 0, leaving
                    // other stored fields as they are.
                    FDNceDO fdNceDo = new FDNceDO();
                    fdNceDo.setResId(fdId);
                    fdNceDo.setDeleteTime(0L);
                    RssDataUtil.updateResourceSingleProperty(FDNceDO.class, Collections.singletonList(fdNceDo),
                            "deleteTime");
                    LOGGER.warn("The controller {} already has a FD with UUID: {} ", controllerId, fdId);
                    defaultFdList.add(fdId);
                }
            }
        } finally {
            PessimisticLockUtil.unLock(lock);
        }

        return defaultFdList;
    }

    /**
     * Name is hostName + "-FD-" + productName, for example host "h1" and product "P" give
     * "h1-FD-P"; owner and controller id are both the controller id.
     */
    private static ForwardingDomainDO buildForwardingDomainDO(String ncdId, String controllerId, ControllerMO ctrlMO) {
        ForwardingDomainDO newFd = new ForwardingDomainDO();
        // set name
        String fdName = ctrlMO.getHostName() + FD_NAME + ctrlMO.getProductName();
        newFd.setName(fdName);

        if (StringUtils.isEmpty(ncdId)) {
            newFd.setNativeID(fdName);
        } else {
            newFd.setNativeID(ncdId);
        }

        newFd.setControllerID(controllerId);
        newFd.setOwner(controllerId);

        newFd.setLocation(ctrlMO.getProductName());

        return newFd;
    }

    /**
     * A lookup failure is logged and rethrown, so creatDefaultFD aborts instead of treating the FD
     * as missing.
     */
    private boolean isFdExist(String resId) throws ServiceException {
        FDNceDO fdNceDO = null;
        try {
            fdNceDO = fdGetBusiness.queryById(resId);
            return fdNceDO != null;
        } catch (ServiceException e) {
            // get fd failed
            LOGGER.error("get FD failed!! resId: {}", resId, e);
            throw e;
        }
    }

    /**
     * Logs and rethrows so the caller's finally still releases the lock.
     */
    private void addFDToBRS(ForwardingDomainDO newFd, boolean isAddFDNCDRelation) throws ServiceException {
        try {
            defaultFDAddBusiness.addFD(newFd, false, isAddFDNCDRelation);
        } catch (ServiceException e) {
            LOGGER.error("add FD faild ", e);
            throw e;
        }
    }
}
