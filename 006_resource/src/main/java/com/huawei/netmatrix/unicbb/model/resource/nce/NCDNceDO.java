/*
 * Holds one controller-domain record tagged NetworkControllDomain, with recycle-bin support. It
 * carries controller identity, address and port, plus a related list of element ids. Every method
 * is an unchecked getter or setter.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.huawei.netmatrix.unicbb.model.resource.annotation.NceRelationField;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;

import java.util.List;

@ResourceType("NetworkControllDomain")

public class NCDNceDO extends SupportRecycleBinResourceDO {
    private String controllerId;

    private String userLabel;

    private String location;

    private String manufacturer;

    private String ipAddress;

    /**
     * An Integer, so a missing port stays null. No check keeps it within 0 to 65535.
     */
    private Integer port;

    /**
     * Starts as an empty string rather than null, so getControllerType returns "" until it is set.
     */
    private String controllerType = "";

    /**
     * The setter and getter share the caller's List reference, and null or duplicate ids are
     * stored as given.
     */
    @NceRelationField
    private List<String> managementElementIDs;

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setControllerType(String controllerType) {
        this.controllerType = controllerType;
    }

    public void setManagementElementIDs(List<String> managementElementIDs) {
        this.managementElementIDs = managementElementIDs;
    }

    public String getControllerId() {
        return this.controllerId;
    }

    public String getUserLabel() {
        return this.userLabel;
    }

    public String getLocation() {
        return this.location;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public Integer getPort() {
        return this.port;
    }

    public String getControllerType() {
        return this.controllerType;
    }

    public List<String> getManagementElementIDs() {
        return this.managementElementIDs;
    }
}
