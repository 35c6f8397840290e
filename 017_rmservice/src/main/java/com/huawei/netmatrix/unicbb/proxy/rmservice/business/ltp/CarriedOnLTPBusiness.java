/*
 * Picks out the LTPs that are not virtual aggregation, LAG or MC-LAG termination points and hands
 * them to LtpCarriedOnLtpRelationBusiness to look up child or parent LTP IDs. querySubIF and
 * queryParentIF both filter through filterInverseLTP first, so only those LTPs ever reach the
 * relation queries.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.LtpCarriedOnLtpRelationBusiness;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CarriedOnLTPBusiness {

    @Autowired
    private LtpCarriedOnLtpRelationBusiness ltpCarriedOnLtpRelationBusiness;

    public boolean isNeedQuerySubIF(List<String> field) {

        // A null or empty field list counts as a request for every field, so the lookup runs;
        // otherwise it runs only when logicalTerminationPointID is requested.
        return CollectionUtils.isEmpty(field) || field.contains("logicalTerminationPointID");
    }

    public void querySubIF(List<LogicalTerminationPointDO> queryLtpDOList) throws ServiceException {
        ltpCarriedOnLtpRelationBusiness.queryChildLtpId(filterInverseLTP(queryLtpDOList));
    }

    public void queryParentIF(List<LogicalTerminationPointDO> queryLtpDOList) throws ServiceException {
        //子接口只查角色为反向的ltp的父接口
        List<LogicalTerminationPointDO> ltps = filterInverseLTP(queryLtpDOList);
        ltpCarriedOnLtpRelationBusiness.queryParentLtpId(ltps);
    }

    public List<LogicalTerminationPointDO> filterInverseLTP(List<LogicalTerminationPointDO> queryLtpDOList) {
        // Builds a new list and leaves the input unchanged; an input with no matching LTPs yields
        // an empty list.
        return queryLtpDOList.stream().filter(ltp -> isInverseLTP(ltp)).collect(Collectors.toList());
    }

    public boolean isInverseLTP(LogicalTerminationPointDO ltp) {
        // An LTP counts as inverse only when all three aggregation flags are false.
        return !ltp.isVirtualAggTP() && !ltp.isLagTP() && !ltp.isMCLagTP();
    }
}
