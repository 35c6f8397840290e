/*
 * Data holder for one LTP as read from or written to JSON, with a getter and setter per field and
 * no logic. Three properties use JSON keys that differ from their Java names: meID, isEdgePoint
 * and nativeID. Because each of these fields and its setter carry the same @JsonProperty name,
 * Jackson binds that key both when reading and when writing. An LTP can hold child LTPs both by id
 * and as full nested objects of this same type.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LTPResultBaseMO {
    /**
     * Every field starts as null and the constructor sets nothing, so a key absent from the JSON
     * leaves its field null.
     */
    private String id;

    private String name;

    private String description;

    /**
     * The annotation renames the whole property, so output uses meID even though the getter is
     * named getMeid.
     */
    @JsonProperty("meID")
    private String meid;

    private String logicalType;

    private String layerRate;

    /**
     * Held as a String rather than a boolean, so whatever text arrives under isEdgePoint is kept
     * as is, with no true/false conversion.
     */
    @JsonProperty("isEdgePoint")
    private String edgePoint;

    private String source;

    /**
     * Bound to nativeID; the getter getNativeId reaches the same renamed property through this
     * field.
     */
    @JsonProperty("nativeID")
    private String nativeId;

    private String portIndex;

    private String owner;

    private String ipAddress;

    private String tenantID;

    private String usageState;

    private String adminState;

    private String operState;

    private String direction;

    private String phyBW;

    private String ipMask;

    private String macAddress;

    private String containedLayers;

    private String userLabel;

    /**
     * These are Integer rather than int, so a missing value stays null instead of becoming 0;
     * unboxing them needs a null check first.
     */
    private Integer mtu;

    private Integer memberRole;

    private Integer workStatus;

    /**
     * Ids of related LTPs, kept next to the nested objects below; nothing in this class keeps the
     * two lists in step.
     */
    private List<String> logicalTerminationPointID;

    /**
     * Each child is another LTPResultBaseMO that can hold its own children, so nesting can go to
     * any depth.
     */
    private List<LTPResultBaseMO> logicalTerminationPoints;

    /**
     * The only constructor, and it takes no arguments, which lets the JSON binder create the
     * object before calling setters.
     */
    public LTPResultBaseMO() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Repeats the field's JSON name so that deserialization routes meID to this setter.
     */
    @JsonProperty("meID")
    public void setMeid(String meid) {
        this.meid = meid;
    }

    public void setLogicalType(String logicalType) {
        this.logicalType = logicalType;
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    /**
     * Routes the isEdgePoint key to this setter.
     */
    @JsonProperty("isEdgePoint")
    public void setEdgePoint(String edgePoint) {
        this.edgePoint = edgePoint;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Routes the nativeID key to this setter.
     */
    @JsonProperty("nativeID")
    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public void setPortIndex(String portIndex) {
        this.portIndex = portIndex;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public void setUsageState(String usageState) {
        this.usageState = usageState;
    }

    public void setAdminState(String adminState) {
        this.adminState = adminState;
    }

    public void setOperState(String operState) {
        this.operState = operState;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setPhyBW(String phyBW) {
        this.phyBW = phyBW;
    }

    public void setIpMask(String ipMask) {
        this.ipMask = ipMask;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setContainedLayers(String containedLayers) {
        this.containedLayers = containedLayers;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setMtu(Integer mtu) {
        this.mtu = mtu;
    }

    public void setMemberRole(Integer memberRole) {
        this.memberRole = memberRole;
    }

    public void setWorkStatus(Integer workStatus) {
        this.workStatus = workStatus;
    }

    public void setLogicalTerminationPointID(List<String> logicalTerminationPointID) {
        this.logicalTerminationPointID = logicalTerminationPointID;
    }

    public void setLogicalTerminationPoints(List<LTPResultBaseMO> logicalTerminationPoints) {
        this.logicalTerminationPoints = logicalTerminationPoints;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getMeid() {
        return meid;
    }

    public String getLogicalType() {
        return logicalType;
    }

    public String getLayerRate() {
        return layerRate;
    }

    public String getEdgePoint() {
        return edgePoint;
    }

    public String getSource() {
        return source;
    }

    public String getNativeId() {
        return nativeId;
    }

    public String getPortIndex() {
        return portIndex;
    }

    public String getOwner() {
        return owner;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getTenantID() {
        return tenantID;
    }

    public String getUsageState() {
        return usageState;
    }

    public String getAdminState() {
        return adminState;
    }

    public String getOperState() {
        return operState;
    }

    public String getDirection() {
        return direction;
    }

    public String getPhyBW() {
        return phyBW;
    }

    public String getIpMask() {
        return ipMask;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getContainedLayers() {
        return containedLayers;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public Integer getMtu() {
        return mtu;
    }

    public Integer getMemberRole() {
        return memberRole;
    }

    public Integer getWorkStatus() {
        return workStatus;
    }

    public List<String> getLogicalTerminationPointID() {
        return logicalTerminationPointID;
    }

    public List<LTPResultBaseMO> getLogicalTerminationPoints() {
        return logicalTerminationPoints;
    }
}
