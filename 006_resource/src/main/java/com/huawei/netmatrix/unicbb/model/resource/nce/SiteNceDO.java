/*
 * Holds the attributes of a resource tagged "GeographicSite" as four String fields; the getters
 * and setters store and return values unchecked. Inherited fields come from
 * SupportRecycleBinResourceDO.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;

@ResourceType("GeographicSite")
public class SiteNceDO extends SupportRecycleBinResourceDO {
    /**
     * tenantId and refAccessArea are raw String references; nothing here checks that they name an
     * existing tenant or area.
     */
    private String tenantId;
    private String refAccessArea;
    private String siteType;
    private String location;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setRefAccessArea(String refAccessArea) {
        this.refAccessArea = refAccessArea;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getRefAccessArea() {
        return refAccessArea;
    }

    public String getSiteType() {
        return siteType;
    }

    public String getLocation() {
        return location;
    }
}
