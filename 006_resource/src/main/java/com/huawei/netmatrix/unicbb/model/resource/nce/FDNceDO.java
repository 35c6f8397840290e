/*
 * Carries the attributes of one forwarding domain, tagged ForwardingDomain, as plain fields that
 * are set and read through accessors without validation. Its only behaviour beyond the accessors
 * is toString, which reports the inherited resId and name alone, so logged instances stay short
 * whatever the other fields hold.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.huawei.netmatrix.unicbb.model.resource.annotation.NceRelationField;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;

@ResourceType("ForwardingDomain")
public class FDNceDO extends SupportRecycleBinResourceDO {

    private String controllerId;

    private String fdType;

    private String divisionPlan;

    private String location;

    /**
     * Boxed Integer: null means no cost was given, and unboxing it to int would throw a
     * NullPointerException.
     */
    private Integer cost;

    private String serviceCapability;

    private String managementElementIDs;

    private String neRoles;

    /**
     * The only field in the class marked with NceRelationField, so code that scans for that
     * annotation finds this field and no other here. Its value is a single String, not a
     * collection.
     */
    @NceRelationField
    private String nestedFdIDs;


    /**
     * Omits every field declared in this class, so two domains that differ only in, say, cost
     * print the same text.
     */
    @Override
    public String toString() {
        return "FDNceDO [resId=" + resId + ", name=" + name + "]";
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public void setFdType(String fdType) {
        this.fdType = fdType;
    }

    public void setDivisionPlan(String divisionPlan) {
        this.divisionPlan = divisionPlan;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public void setServiceCapability(String serviceCapability) {
        this.serviceCapability = serviceCapability;
    }

    public void setManagementElementIDs(String managementElementIDs) {
        this.managementElementIDs = managementElementIDs;
    }

    public void setNeRoles(String neRoles) {
        this.neRoles = neRoles;
    }

    public void setNestedFdIDs(String nestedFdIDs) {
        this.nestedFdIDs = nestedFdIDs;
    }

    public String getControllerId() {
        return controllerId;
    }

    public String getFdType() {
        return fdType;
    }

    public String getDivisionPlan() {
        return divisionPlan;
    }


    public String getLocation() {
        return location;
    }

    public Integer getCost() {
        return cost;
    }

    public String getServiceCapability() {
        return serviceCapability;
    }

    public String getManagementElementIDs() {
        return managementElementIDs;
    }

    public String getNeRoles() {
        return neRoles;
    }

    public String getNestedFdIDs() {
        return nestedFdIDs;
    }
}
