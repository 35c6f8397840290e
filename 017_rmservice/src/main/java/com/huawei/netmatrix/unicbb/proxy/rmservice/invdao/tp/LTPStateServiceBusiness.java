/*
 * Fills operational state on LTP objects from the state monitor service. Each method indexes its
 * list by ID, queries FixedNetworkLTP.operateState for those IDs in one call, and writes each
 * returned value onto the matching object. A null response is logged and leaves every object
 * unchanged, and states for IDs not in the map are logged and skipped.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.stateservice.MultiObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.OneObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.StateMonitorProxy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class LTPStateServiceBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(LTPStateServiceBusiness.class);

    /**
     * Keyed by getId and writes through setOperState. An empty list is not short-circuited, so the
     * state query is still issued with no IDs.
     */
    public void queryOperState(List<LogicalTerminationPointDO> ltpList)
            throws ServiceException {
        Map<String, LogicalTerminationPointDO> ltpMap = new HashMap<>();
        for (LogicalTerminationPointDO ltp : ltpList) {
            // LTPs sharing an ID collapse to one map entry, so only the last of them receives the
            // state.
            ltpMap.put(ltp.getId(), ltp);
        }
        List<String> ids = new LinkedList<>(ltpMap.keySet());
        MultiObjectState states = StateMonitorProxy
                .queryObjectStates("FixedNetworkLTP.operateState",
                        ids);
        if (null == states || null == states.getObjectStates()) {
            LOGGER.error("get LTP state is null");
            return;
        }

        for (OneObjectState objectState : states.getObjectStates()) {
            LogicalTerminationPointDO ltp = ltpMap.get(objectState.getId());
            if (null == ltp) {
                LOGGER.error("Cannot find ltp[{}] for operstatus.", objectState.getId());
                continue;
            }
            ltp.setOperState(objectState.getStateValue());
        }
    }

    /**
     * Keyed by getResId and writes through setOperateState; a null or empty list returns before
     * any query is made.
     */
    public void queryLTPStatus(List<FixedNetworkLTPDO> ltps)
            throws ServiceException {
        if (CollectionUtils.isEmpty(ltps)) {
            return;
        }
        Map<String, FixedNetworkLTPDO> ltpMap = new HashMap<>();
        for (FixedNetworkLTPDO ltp : ltps) {
            // As above, objects with a duplicate resId collapse, and only the last one is updated.
            ltpMap.put(ltp.getResId(), ltp);
        }
        List<String> ids = new LinkedList<>(ltpMap.keySet());
        MultiObjectState states = StateMonitorProxy
                .queryObjectStates("FixedNetworkLTP.operateState", ids);
        if (null == states || null == states.getObjectStates()) {
            LOGGER.error("get LTP state is null");
            return;
        }

        for (OneObjectState objectState : states.getObjectStates()) {
            FixedNetworkLTPDO ltp = ltpMap.get(objectState.getId());
            if (null == ltp) {
                LOGGER.error("Cannot find ltp[{}] for operstatus.", objectState.getId());
                continue;
            }
            ltp.setOperateState(objectState.getStateValue());
        }
    }

}
