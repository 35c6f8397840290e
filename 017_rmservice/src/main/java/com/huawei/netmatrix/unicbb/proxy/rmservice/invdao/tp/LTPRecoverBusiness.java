/*
 * Restores LTPs from the recycle bin, either a single record by UUID or every recycle-bin record
 * under a list of meIDs. The single path reads the record through LtpInvQueryDao in include mode,
 * sets its delete time to 0 and writes it back via LTPUpdateBusiness. The meID path pages through
 * recycle-bin-only records via the proxy and passes each page to the proxy's recover call.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class LTPRecoverBusiness {

    @Autowired
    @Lazy
    private FixedNetworkLTPProxyImpl fixedNetworkLTPProxyImpl;

    @Autowired
    @Lazy
    private LTPUpdateBusiness ltpUpdateBusiness;

    @Autowired
    private LtpInvQueryDao ltpInvQueryDao;

    /**
     * resType is not read. An unknown uuid finds no record and does nothing.
     */
    public void recoverFromRecycleBin(String resType, String uuid) throws ServiceException {
        List<LogicalTerminationPointDO> dbRecords = ltpInvQueryDao.queryLTPByIds(Arrays.asList(uuid),
                "include", Arrays.asList("id", "name"));

        if (CollectionUtils.isNotEmpty(dbRecords)) {
            recoverFromRecycleBin(dbRecords);
        }
    }

    private void recoverFromRecycleBin(List<LogicalTerminationPointDO> dbRecords) throws ServiceException {
        for (LogicalTerminationPointDO data : dbRecords) {
            // The delete time is set to 0 on each record before the update writes the records
            // back.
            data.setDeletetime(0L);
        }
        ltpUpdateBusiness.updateResources(dbRecords);
    }

    /**
     * Processes meIDs in chunks of 100; for example, 230 IDs give chunks of 100, 100 and 30.
     */
    public void recoverFromRecycleBinByMeIds(List<String> meIds) throws ServiceException {
        List<List<String>> partitionList = Lists.partition(meIds, 100);
        for (List<String> subList : partitionList) {
            recoverFromRecycleBinByMeIdsInner(subList);
        }
    }

    private void recoverFromRecycleBinByMeIdsInner(List<String> meIds) throws ServiceException {
        Map<String, String> queryPara = new HashMap<>();
        queryPara.put("meID", StringUtils.join(meIds, ","));
        queryPara.put("fields", "id");
        queryPara.put("recyelebin", "only");
        PageResult<FixedNetworkLTPDO> result;
        // Each page is recovered before the marker advances, and the loop runs until the proxy
        // reports the end.
        do {
            result = fixedNetworkLTPProxyImpl.queryLTPByBase(queryPara);
            fixedNetworkLTPProxyImpl.recoverFromRecycleBin(result.getPageObj());
            queryPara.put("marker", result.getMarker());
        } while (result.isNotEnd());
    }

}
