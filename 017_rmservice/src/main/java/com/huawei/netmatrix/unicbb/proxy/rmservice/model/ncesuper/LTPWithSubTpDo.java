/*
 * Extends the logical termination point record with a list of sub termination points, so one
 * object carries a point together with its children.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper;

import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;

import java.util.List;

/**
 * LTP info with sub tp info
 *
 *
 */
public class LTPWithSubTpDo extends LogicalTerminationPointDO {

    /**
     * sub tp info
     */
    private List<LogicalTerminationPointDO> logicalTerminationPoints;

    /**
     * Returns the held list reference, which is null until the setter has been called.
     */
    public List<LogicalTerminationPointDO> getLogicalTerminationPoints() {
        return logicalTerminationPoints;
    }

    public void setLogicalTerminationPoints(
            List<LogicalTerminationPointDO> logicalTerminationPoints) {
        this.logicalTerminationPoints = logicalTerminationPoints;
    }
}
