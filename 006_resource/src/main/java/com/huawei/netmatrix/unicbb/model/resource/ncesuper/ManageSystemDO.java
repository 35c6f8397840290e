/*
 * Data object for a management system resource, registered under the ManagementSystem resource
 * type, adding version, interface protocol version, vendor name and IP address strings to
 * NceBaseResourceDO.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;

@ResourceType("ManagementSystem")
public class ManageSystemDO extends NceBaseResourceDO
{
    private String version;

    private String interfaceProtocolVersion;

    private String vendorName;

    private String ipAddress;

    /**
     * The no-argument constructor leaves all four fields null until their setters are called.
     */
    public ManageSystemDO()
    {
    }

    public String getVersion()
    {
        return version;
    }

    public String getInterfaceProtocolVersion()
    {
        return interfaceProtocolVersion;
    }

    public String getVendorName()
    {
        return vendorName;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setInterfaceProtocolVersion(String interfaceProtocolVersion)
    {
        this.interfaceProtocolVersion = interfaceProtocolVersion;
    }

    public void setVendorName(String vendorName)
    {
        this.vendorName = vendorName;
    }

    public void setIpAddress(String ipAddress)
    {
        // The address is kept as plain text, with no format check.
        this.ipAddress = ipAddress;
    }
}
