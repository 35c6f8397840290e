/*
 * Model object for a forwarding domain. It holds an id, creation, update and deletion times,
 * descriptive text, the controller id, cost, admin and operational status, and lists of tunnel
 * types, management element ids and fd ids. It has only plain setters and getters. Nothing is
 * checked or derived here apart from the @StringDesc maxLen of 200 on name.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StringDesc;

import java.util.List;

public class ForwardingDomainMO {
    /**
     * id, createtime and updatetime are protected, so subclasses can use them directly; deletetime
     * and every other field are private.
     */
    protected String id;

    protected Long createtime;

    protected Long updatetime;

    @StringDesc(maxLen = 200)
    private String name;

    private String description;

    private String location;

    private String owner;

    private String nativeID;

    private String controllerID;

    /**
     * Boxed Integer and Long fields stay null until set, which keeps an absent value apart from
     * zero.
     */
    private Integer cost;

    private String adminStatus;

    private String operStatus;

    private List<String> supportedTunnelTypes;

    private List<String> managementElementIDs;

    private String type;

    private String detailType;

    private Long deletetime;

    /**
     * Jackson's default naming would lowercase the leading capitals of getBPhyView and give
     * bphyView; the annotation keeps the JSON key bPhyView.
     */
    @JsonProperty("bPhyView")
    private String bPhyView;

    private List<String> fdIDs;

    /**
     * neRoles is a single string, while fdIDs is a list.
     */
    private String neRoles;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setNativeID(String nativeID) {
        this.nativeID = nativeID;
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

    /**
     * Lists are stored and returned by reference, not copied, so a caller who changes a list after
     * setting or getting it changes this object's data too.
     */
    public void setSupportedTunnelTypes(List<String> supportedTunnelTypes) {
        this.supportedTunnelTypes = supportedTunnelTypes;
    }

    public void setManagementElementIDs(List<String> managementElementIDs) {
        this.managementElementIDs = managementElementIDs;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public void setDeletetime(Long deletetime) {
        this.deletetime = deletetime;
    }

    @JsonProperty("bPhyView")
    public void setBPhyView(String bPhyView) {
        this.bPhyView = bPhyView;
    }

    public void setFdIDs(List<String> fdIDs) {
        this.fdIDs = fdIDs;
    }

    public void setNeRoles(String neRoles) {
        this.neRoles = neRoles;
    }

    public String getId() {
        return id;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getOwner() {
        return owner;
    }

    public String getNativeID() {
        return nativeID;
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

    public List<String> getSupportedTunnelTypes() {
        return supportedTunnelTypes;
    }

    public List<String> getManagementElementIDs() {
        return managementElementIDs;
    }

    public String getType() {
        return type;
    }

    public String getDetailType() {
        return detailType;
    }

    public Long getDeletetime() {
        return deletetime;
    }

    public String getBPhyView() {
        return bPhyView;
    }

    public List<String> getFdIDs() {
        return fdIDs;
    }

    public String getNeRoles() {
        return neRoles;
    }

}
