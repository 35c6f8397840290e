/*
 * Request body carrying the port rows to import, each an LTPImportMO; null until set.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo;

import java.util.List;

public final class LtpImportReq
{
    private List<LTPImportMO> ltps;

    public List<LTPImportMO> getLtps()
    {
        return ltps;
    }

    public void setLtps(List<LTPImportMO> ltps)
    {
        this.ltps = ltps;
    }
    
}
