/*
 * Fills the operState of network element MOs in place. It collects their ids, makes one
 * StateMonitorProxy call for the commuState attribute, and copies each returned state onto the MO
 * with the matching id.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.proxy.stateservice.StateMonitorProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * ne服务状态业务类
 *
 */
@Component
public class NeStateServiceBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(NeStateServiceBusiness.class);

    /**
     * A null or empty list returns without any remote call. MOs whose id is missing from the
     * result map keep their current operState.
     */
    public void queryNeMosState(List<NetworkElementMO> networkElementMOS) throws ServiceException {
        if (CollectionUtils.isEmpty(networkElementMOS)) {
            return;
        }
        List<String> networkElementIds = new ArrayList<>(networkElementMOS.size());
        for (NetworkElementMO networkElementMO : networkElementMOS) {
            networkElementIds.add(networkElementMO.getId());
        }
        Map<String, String> results =
                StateMonitorProxy.getOperStateMap("FixedNetworkElement.commuState", networkElementIds);
        LOGGER.info("queryNeMosState: the stateGetBusiness result {}", results);
        for (NetworkElementMO networkElementMO : networkElementMOS) {
            // The containsKey check means that an id mapped to a null value sets operState to
            // null, while an id that is absent leaves operState unchanged.
            if (results.containsKey(networkElementMO.getId())) {
                networkElementMO.setOperState(results.get(networkElementMO.getId()));
            }
        }
    }

}
