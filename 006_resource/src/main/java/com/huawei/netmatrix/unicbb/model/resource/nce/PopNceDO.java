/*
 * Holds the attributes of a resource tagged "InternetPointOfPresence": String fields for
 * controllers, location, four gateway addresses and zones, each with a plain getter and setter
 * that store the value as given. Only areaID and evpnDomainID carry @NceRelationField, which sets
 * them apart for whatever code reads that annotation; inside this class all fields are handled
 * alike.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.huawei.netmatrix.unicbb.model.resource.annotation.NceRelationField;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;

@ResourceType("InternetPointOfPresence")
public class PopNceDO extends SupportRecycleBinResourceDO {
    /**
     * Held as one String even where it may name several controllers; the class does not split,
     * trim or check it, and the same holds for availableZones.
     */
    private String controllerIds;
    private String location;
    /**
     * The four gateway addresses are plain Strings with no format check, so a malformed or empty
     * address is stored and returned unchanged.
     */
    private String dcGatewayIP;
    private String internetGatewayIP;
    private String siteGatewayIP;
    private String managedGatewayIP;
    private String availableZones;
    /**
     * This annotation and the one on evpnDomainID add no behaviour inside this class; the fields
     * are set and read like the others.
     */
    @NceRelationField
    private String areaID;
    @NceRelationField
    private String evpnDomainID;

    public void setControllerIds(String controllerIds) {
        this.controllerIds = controllerIds;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDcGatewayIP(String dcGatewayIP) {
        this.dcGatewayIP = dcGatewayIP;
    }

    public void setInternetGatewayIP(String internetGatewayIP) {
        this.internetGatewayIP = internetGatewayIP;
    }

    public void setSiteGatewayIP(String siteGatewayIP) {
        this.siteGatewayIP = siteGatewayIP;
    }

    public void setManagedGatewayIP(String managedGatewayIP) {
        this.managedGatewayIP = managedGatewayIP;
    }

    public void setAvailableZones(String availableZones) {
        this.availableZones = availableZones;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public void setEvpnDomainID(String evpnDomainID) {
        this.evpnDomainID = evpnDomainID;
    }

    public String getControllerIds() {
        return controllerIds;
    }

    public String getLocation() {
        return location;
    }

    public String getDcGatewayIP() {
        return dcGatewayIP;
    }

    public String getInternetGatewayIP() {
        return internetGatewayIP;
    }

    public String getSiteGatewayIP() {
        return siteGatewayIP;
    }

    public String getManagedGatewayIP() {
        return managedGatewayIP;
    }

    public String getAvailableZones() {
        return availableZones;
    }

    public String getAreaID() {
        return areaID;
    }

    public String getEvpnDomainID() {
        return evpnDomainID;
    }
}
