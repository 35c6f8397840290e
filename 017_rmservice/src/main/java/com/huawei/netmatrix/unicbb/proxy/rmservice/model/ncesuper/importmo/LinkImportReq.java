/*
 * Request body carrying the link rows to import, each a TLImportMO; the list is null until set.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo;

import java.util.List;

public final class LinkImportReq
{
    private List<TLImportMO> links;

    
    public List<TLImportMO> getLinks()
    {
        return links;
    }

    
    public void setLinks(List<TLImportMO> links)
    {
        this.links = links;
    }  

}
