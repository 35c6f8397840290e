/*
 * Shared data for LTP notifications, extending the common event fields with port, addressing, role
 * and hierarchy data. Most values are strings passed through as received, with no parsing of
 * addresses, masks or bandwidth. A few counts and flags use boxed Integer or Boolean, so an
 * unreported value stays null instead of defaulting to zero or false. The add, modify and update
 * LTP payloads inherit every property here. The modify and update payloads add their own fields on
 * top.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base;

import java.util.List;

public class LTPNotificationMO extends EventNotificationMO {

    private String neID;

    private String adminStatus;

    private String portType;

    private String ltpTypeName;

    private String ltpIP;

    private String ipMask;

    private String userLabel;

    private String nativeID;

    private String layerRate;

    /**
     * This is a second native identifier stored beside nativeID. The class does not relate the
     * two, and either may be null on its own.
     */
    private String nativeID2;

    /**
     * This is boxed and stays null until set. Unboxing it into an int while unset throws
     * NullPointerException. It is held apart from the string role field.
     */
    private Integer memberRole;

    private String role;

    private String phyBW;

    private String direction;

    private String usageState;

    private String macAddress;

    private String ipv6Address;

    /**
     * This is kept beside ipv6Address rather than inside it, so a prefix such as 64 arrives as a
     * separate Integer. It may be null even when an address is present.
     */
    private Integer ipv6PrefixLength;

    /**
     * The setter stores the caller's list reference and the getter returns that same list. Changes
     * made through either side after the call are therefore visible to both.
     */
    private List<String> logicalTerminationPointID;

    private String frameId;

    /**
     * This is a boxed Boolean, so the unreported case stays null. The accessors are named
     * getIsPhysical and setIsPhysical after the field, not in the isPhysical() style used for a
     * primitive boolean.
     */
    private Boolean isPhysical;

    private String portIndex;

    private String tags;

    /**
     * This is boxed like the other numeric fields. Callers that need a primitive must check for
     * null first, because an unset mtu unboxes to NullPointerException rather than 0.
     */
    private Integer mtu;

    private String refParentLTP;

    /**
     * This holds a plain string reference, with no lookup or check that the referenced LTP exists.
     * The same holds for refParentLTP.
     */
    private String refTrunkLTP;

    public void setNeID(String neID) {
        this.neID = neID;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public void setLtpTypeName(String ltpTypeName) {
        this.ltpTypeName = ltpTypeName;
    }

    public void setLtpIP(String ltpIP) {
        this.ltpIP = ltpIP;
    }

    public void setIpMask(String ipMask) {
        this.ipMask = ipMask;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setNativeID(String nativeID) {
        this.nativeID = nativeID;
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    public void setNativeID2(String nativeID2) {
        this.nativeID2 = nativeID2;
    }

    public void setMemberRole(Integer memberRole) {
        this.memberRole = memberRole;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setPhyBW(String phyBW) {
        this.phyBW = phyBW;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setUsageState(String usageState) {
        this.usageState = usageState;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

    public void setIpv6PrefixLength(Integer ipv6PrefixLength) {
        this.ipv6PrefixLength = ipv6PrefixLength;
    }

    public void setLogicalTerminationPointID(List<String> logicalTerminationPointID) {
        this.logicalTerminationPointID = logicalTerminationPointID;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public void setIsPhysical(Boolean isPhysical) {
        this.isPhysical = isPhysical;
    }

    public void setPortIndex(String portIndex) {
        this.portIndex = portIndex;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setMtu(Integer mtu) {
        this.mtu = mtu;
    }

    public void setRefParentLTP(String refParentLTP) {
        this.refParentLTP = refParentLTP;
    }

    public void setRefTrunkLTP(String refTrunkLTP) {
        this.refTrunkLTP = refTrunkLTP;
    }

    public String getNeID() {
        return this.neID;
    }

    public String getAdminStatus() {
        return this.adminStatus;
    }

    public String getPortType() {
        return this.portType;
    }

    public String getLtpTypeName() {
        return this.ltpTypeName;
    }

    public String getLtpIP() {
        return this.ltpIP;
    }

    public String getIpMask() {
        return this.ipMask;
    }

    public String getUserLabel() {
        return this.userLabel;
    }

    public String getNativeID() {
        return this.nativeID;
    }

    public String getLayerRate() {
        return this.layerRate;
    }

    public String getNativeID2() {
        return this.nativeID2;
    }

    public Integer getMemberRole() {
        return this.memberRole;
    }

    public String getRole() {
        return this.role;
    }

    public String getPhyBW() {
        return this.phyBW;
    }

    public String getDirection() {
        return this.direction;
    }

    public String getUsageState() {
        return this.usageState;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getIpv6Address() {
        return this.ipv6Address;
    }

    public Integer getIpv6PrefixLength() {
        return this.ipv6PrefixLength;
    }

    public List<String> getLogicalTerminationPointID() {
        return this.logicalTerminationPointID;
    }

    public String getFrameId() {
        return this.frameId;
    }

    public Boolean getIsPhysical() {
        return this.isPhysical;
    }

    public String getPortIndex() {
        return this.portIndex;
    }

    public String getTags() {
        return this.tags;
    }

    public Integer getMtu() {
        return this.mtu;
    }

    public String getRefParentLTP() {
        return this.refParentLTP;
    }

    public String getRefTrunkLTP() {
        return this.refTrunkLTP;
    }

}
