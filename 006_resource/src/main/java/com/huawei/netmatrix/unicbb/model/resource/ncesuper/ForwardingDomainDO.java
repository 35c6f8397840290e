/*
 * Holds a forwarding domain's attributes, with validation rules and filter markers on its fields,
 * and adds two operations beyond plain accessors. copy builds a new instance from a source by
 * calling each getter on the source and the matching setter on the new object, including inherited
 * audit, time and id values. mergeNeIdList flattens the domain's network-element references into
 * one list of IDs, reading neOfDomains first and falling back to managementElementIDs. List fields
 * are stored and returned by reference, so copies and callers share the same list objects.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.resource.nce.NeOfDomain;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.base.RootEntity;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.IntRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.IntegerDesc;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrEnumRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrMultiEnumRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StringDesc;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * ForwardingDomainMO
 */
public class ForwardingDomainDO extends RootEntity {

    /**
     * Starting capacity for the ArrayList built in mergeNeIdList; it only sizes the first
     * allocation, and the list still grows past ten entries.
     */
    private static final int INITIAL_CAPACITY = 10;

    /**
     * Forwarding domain name
     */
    @StrRule(regex = "[^*:?\"<>|\\\\]{1,128}", matches = true, nullable = false, paramName = "name")
    @SupportFilter
    private String name;

    /**
     * Forwarding domain introduction
     */
    @StringDesc(maxLen = 200)
    @StrRule(range = "0-255", paramName = "description")
    private String description;

    /**
     * Location of the forwarding domain
     */
    @StrRule(regex = "[^*:?\"<>|\\\\]{0,255}", matches = true, paramName = "location")
    @StringDesc(maxLen = 200)
    private String location;

    /**
     * Owner of the forwarding domain
     */
    @StrRule(range = "0-36", paramName = "owner")
    @SupportFilter(paramName = "owner", exactQuery = true)
    @StringDesc(maxLen = 200)
    private String owner;

    /**
     * Controller id
     */
    @StrRule(range = "0-255", paramName = "controllerID")
    @SupportFilter(exactQuery = true, paramName = "controllerID")
    @StringDesc(maxLen = 36)
    private String controllerID;

    /**
     * The cost
     */
    @IntRule(min = 0, max = 99999999, paramName = "cost")
    @IntegerDesc(minVal = 0L, maxVal = 2147483647L)
    private Integer cost;

    /**
     * The admin status
     */
    @StrEnumRule(range = "--,active,inactive,unknown", paramName = "adminStatus")
    @SupportFilter(exactQuery = true)
    @StringDesc(maxLen = 36)
    private String adminStatus;

    /**
     * The operation status
     */
    @StrEnumRule(range = "up,down,degrade", paramName = "operStatus")
    @SupportFilter(exactQuery = true)
    @StringDesc(maxLen = 36)
    private String operStatus;

    /**
     * Supported vpn tech types
     */
    @StrRule(range = "0-20000", paramName = "supportedVpnTechTypes")
    private String supportedVpnTechTypes;

    /**
     * Supported tunnel types
     */
    @StrRule(range = "0-64", paramName = "supportedTunnelTypes")
    private String supportedTunnelTypes;

    /**
     * Supported protection types
     */
    @StrRule(range = "0-20000", paramName = "supportedProtectionTypes")
    private String supportedProtectionTypes;

    /**
     * ManagementElement IDs
     */
    private List<String> managementElementIDs;

    /**
     * Ne of domains
     */
    private List<NeOfDomain> neOfDomains;

    /**
     * FD IDs
     */
    private List<String> fdIDs;

    /**
     * Type
     */
    @StrMultiEnumRule(range = "Tree,Normal,Single-NE,Nested,Virtual,NERoleFD,\"\"", paramName = "type")
    @SupportFilter(exactQuery = true)
    private String type;

    /**
     * bPhyView
     */
    @StrEnumRule(range = "true,false", paramName = "bPhyView")
    @SupportFilter(exactQuery = true)
    private String bPhyView;

    /**
     * detail type
     */
    @StrEnumRule(range = "MA5600T,ETN500,ATN950B,ETN550,ATN910C,ATN905,MA5800", paramName = "detailType")
    @SupportFilter(exactQuery = true)
    private String detailType;

    /**
     * divisionPlan
     */
    @StrRule(range = "0-1000", paramName = "divisionPlan")
    private String divisionPlan;

    /**
     * networkContrllDomainID
     */
    private String networkContrllDomainID;

    /**
     * networkContrllDomainName
     */
    private String networkContrllDomainName;

    /**
     * networkTopology
     */
    @StrRule(range = "0-32", paramName = "networkTopology")
    private String networkTopology;

    /**
     * neRoles
     */
    @StrRule(range = "0-512", paramName = "neRoles")
    private String neRoles;

    /**
     * Getter and setter keep the lower-case b after get and set; copy calls them by these exact
     * names, so renaming them means changing copy as well.
     */
    public String getbPhyView() {
        return bPhyView;
    }

    public void setbPhyView(String bPhyView) {
        this.bPhyView = bPhyView;
    }

    /**
     * Copy a ForwardingDomainMO
     *
     * @param src .
     * @return The dst ForwardingDomainMO
     */
    public ForwardingDomainDO copy(ForwardingDomainDO src) {
        // copy never reads this instance: it always returns a fresh object filled only from src,
        // so it can be called on any instance, including a throwaway one.
        final ForwardingDomainDO dst = new ForwardingDomainDO();

        // A null src skips all copying, so the result is a new instance with every field at its
        // default rather than null.
        if (null != src) {
            // Every field declared in this class is carried over below; a field added to the class
            // later stays at its default in copies unless a matching line is added here.
            dst.setName(src.getName());
            dst.setControllerID(src.getControllerID());
            dst.setAdminStatus(src.getAdminStatus());
            dst.setbPhyView(src.getbPhyView());
            dst.setCost(src.getCost());
            dst.setDescription(src.getDescription());
            dst.setDetailType(src.getDetailType());
            dst.setLocation(src.getLocation());
            // nativeID, the audit values, the three times and the id are not declared in this
            // class and are reached through accessors inherited from the parent type.
            dst.setNativeID(src.getNativeID());
            dst.setOperStatus(src.getOperStatus());
            dst.setOwner(src.getOwner());
            dst.setSupportedProtectionTypes(src.getSupportedProtectionTypes());
            dst.setSupportedTunnelTypes(src.getSupportedTunnelTypes());
            dst.setSupportedVpnTechTypes(src.getSupportedVpnTechTypes());
            dst.setType(src.getType());
            dst.setAuditDomianID(src.getAuditDomianID());
            dst.setAuditDomianName(src.getAuditDomianName());
            dst.setAuditOperLogSn(src.getAuditOperLogSn());
            dst.setAuditTerminal(src.getAuditTerminal());
            dst.setAuditUserID(src.getAuditUserID());
            dst.setAuditUserName(src.getAuditUserName());

            // The time accessors come from the parent type and use lower-case names such as
            // getCreatetime, so they are distinct from the createTime and updateTime accessors of
            // NceBaseResourceDO.
            dst.setCreatetime(src.getCreatetime());
            dst.setDeletetime(src.getDeletetime());
            dst.setUpdatetime(src.getUpdatetime());

            // The lists are passed by reference, not duplicated: the setters store the given list
            // and the getters return the stored one, so adding to dst's neOfDomains also changes
            // src's.
            dst.setManagementElementIDs(src.getManagementElementIDs());
            dst.setNeOfDomains(src.getNeOfDomains());

            dst.setId(src.getId());

            dst.setFdIDs(src.getFdIDs());
            dst.setNetworkContrllDomainID(src.getNetworkContrllDomainID());
            dst.setNetworkContrllDomainName(src.getNetworkContrllDomainName());
            dst.setNeRoles(src.getNeRoles());
            dst.setNetworkTopology(src.getNetworkTopology());
            dst.setDivisionPlan(src.getDivisionPlan());
        }
        return dst;
    }

    /**
     * Get the neId from MOs
     *
     * @return The list of neId
     */
    public List<String> mergeNeIdList() {
        // Only one source is used, never both: if neOfDomains has entries, only their neId values
        // are taken; otherwise managementElementIDs is copied. Example: 2 NeOfDomain entries and 3
        // management element IDs give a list of 2 IDs, and the 3 are ignored.
        List<String> meIDList = new ArrayList<>(INITIAL_CAPACITY);
        // Spring's CollectionUtils.isEmpty treats null and empty alike, so a null neOfDomains
        // falls through to the next source instead of throwing.
        if (!CollectionUtils.isEmpty(getNeOfDomains())) {
            for (NeOfDomain neOfDomain : getNeOfDomains()) {
                // Entries keep the order of neOfDomains and repeated IDs are kept, since nothing
                // here removes duplicates.
                meIDList.add(neOfDomain.getNeId());
            }
        } else if (!CollectionUtils.isEmpty(getManagementElementIDs())) {
            // addAll copies the elements into the new list, so the returned list is separate from
            // managementElementIDs and changing it leaves the field untouched.
            meIDList.addAll(getManagementElementIDs());
        }
        // When both sources are null or empty the result is an empty, mutable list, never null.
        return meIDList;
    }

    /**
     * Does nothing for forwarding domains
     *
     * @param object obj
     */
    @Override
    public void merge(Object object) {

    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Because this overrides the parent method, code holding a RootEntity reference also writes
     * the description field declared here, which copy then transfers.
     */
    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setControllerID(String controllerID) {
        this.controllerID = controllerID;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    public void setOperStatus(String operStatus) {
        this.operStatus = operStatus;
    }

    public void setSupportedVpnTechTypes(String supportedVpnTechTypes) {
        this.supportedVpnTechTypes = supportedVpnTechTypes;
    }

    public void setSupportedTunnelTypes(String supportedTunnelTypes) {
        this.supportedTunnelTypes = supportedTunnelTypes;
    }

    public void setSupportedProtectionTypes(String supportedProtectionTypes) {
        this.supportedProtectionTypes = supportedProtectionTypes;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up in
     * this object.
     */
    public void setManagementElementIDs(List<String> managementElementIDs) {
        this.managementElementIDs = managementElementIDs;
    }

    /**
     * Same reference rule as the other list setters; a non-empty value here decides what
     * mergeNeIdList returns.
     */
    public void setNeOfDomains(List<NeOfDomain> neOfDomains) {
        this.neOfDomains = neOfDomains;
    }

    public void setFdIDs(List<String> fdIDs) {
        this.fdIDs = fdIDs;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public void setDivisionPlan(String divisionPlan) {
        this.divisionPlan = divisionPlan;
    }

    public void setNetworkContrllDomainID(String networkContrllDomainID) {
        this.networkContrllDomainID = networkContrllDomainID;
    }

    public void setNetworkContrllDomainName(String networkContrllDomainName) {
        this.networkContrllDomainName = networkContrllDomainName;
    }

    public void setNetworkTopology(String networkTopology) {
        this.networkTopology = networkTopology;
    }

    public void setNeRoles(String neRoles) {
        this.neRoles = neRoles;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getOwner() {
        return owner;
    }

    public String getControllerID() {
        return controllerID;
    }

    public Integer getCost() {
        return cost;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public String getOperStatus() {
        return operStatus;
    }

    public String getSupportedVpnTechTypes() {
        return supportedVpnTechTypes;
    }

    public String getSupportedTunnelTypes() {
        return supportedTunnelTypes;
    }

    public String getSupportedProtectionTypes() {
        return supportedProtectionTypes;
    }

    /**
     * Returns the stored list, or null if none was set; mergeNeIdList reads it only when
     * neOfDomains is null or empty.
     */
    public List<String> getManagementElementIDs() {
        return managementElementIDs;
    }

    /**
     * Primary source for mergeNeIdList; any entry here hides managementElementIDs from that
     * method.
     */
    public List<NeOfDomain> getNeOfDomains() {
        return neOfDomains;
    }

    /**
     * Not read by mergeNeIdList; copy is the only method in this class that uses it.
     */
    public List<String> getFdIDs() {
        return fdIDs;
    }

    public String getType() {
        return type;
    }

    public String getDetailType() {
        return detailType;
    }

    public String getDivisionPlan() {
        return divisionPlan;
    }

    public String getNetworkContrllDomainID() {
        return networkContrllDomainID;
    }

    public String getNetworkContrllDomainName() {
        return networkContrllDomainName;
    }

    public String getNetworkTopology() {
        return networkTopology;
    }

    public String getNeRoles() {
        return neRoles;
    }

}
