/*
 * Carries the attributes of a network element in a change notification, adding them to what
 * EventNotificationMO already holds. Each attribute is a private field with a plain getter and
 * setter, with no validation, defaults or derived values, so every field stays null until a setter
 * or a JSON deserializer fills it. Two properties use Jackson names that differ from their Java
 * names: lsrID maps to the JSON key lsrId and virtual maps to isVirtual. Most attributes are
 * strings, including the virtual flag, while enableAson and priority are nullable Integer values.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 网元变更通知对象
 *
 */
public class NENotificationMO extends EventNotificationMO {
    /**
     * 设备类型
     */
    private String type;

    /**
     * 管理状态
     */
    private String adminStatus;

    /**
     * 管理IP
     */
    private String adminIp;

    /**
     * 地址
     */
    private String location;

    /**
     * 软件版本
     */
    private String softwareVersion;

    /**
     * 用户标识
     */
    private String userLabel;

    /**
     * LSR ID
     */
    @JsonProperty("lsrId")
    private String lsrID;

    /**
     * 角色
     */
    private String roles;

    /**
     * 本地标识符2
     */
    private String nativeID2;

    /**
     * 本地标识符
     */
    private String nativeID;

    /**
     * 逻辑ID
     */
    private String logicID;

    /**
     * 物理NE ID
     */
    private String phyNeID;

    /**
     * 网络控制域ID标识列表
     */
    private List<String> networkControlDomainID;

    /**
     * 是否使能ASON功能
     */
    private Integer enableAson;

    /**
     * AS Number
     */
    private String asNumber;

    /**
     * 设备类型
     */
    private String detailDevTypeName;

    /**
     * 设备系统名字
     */
    private String devSysName;

    /**
     * 内置产品名称
     */
    private String productName;

    /**
     * 厂商
     */
    private String manufacturer;

    /**
     * 生产日期
     */
    private String manufactureDate;

    /**
     * mac地址
     */
    private String macAddress;

    /**
     * 序列号
     */
    private String serialNumber;

    /**
     * 是否是虚拟网元
     */
    @JsonProperty("isVirtual")
    private String virtual;

    /**
     * 描述
     */
    private String description;

    /**
     * 优先级
     */
    private Integer priority;

    public String getType() {
        return type;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public String getAdminIp() {
        return adminIp;
    }

    public String getLocation() {
        return location;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public String getLsrID() {
        return lsrID;
    }

    public String getRoles() {
        return roles;
    }

    public String getNativeID2() {
        return nativeID2;
    }

    public String getNativeID() {
        return nativeID;
    }

    public String getLogicID() {
        return logicID;
    }

    public String getPhyNeID() {
        return phyNeID;
    }

    /**
     * Returns the stored list itself, so a caller that changes the returned list changes this
     * object's state; it is null when never set.
     */
    public List<String> getNetworkControlDomainID() {
        return networkControlDomainID;
    }

    /**
     * Integer rather than int, so a missing value stays null, and a caller that unboxes it needs a
     * null check first.
     */
    public Integer getEnableAson() {
        return enableAson;
    }

    public String getAsNumber() {
        return asNumber;
    }

    public String getDetailDevTypeName() {
        return detailDevTypeName;
    }

    public String getDevSysName() {
        return devSysName;
    }

    public String getProductName() {
        return productName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getManufactureDate() {
        return manufactureDate;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Holds the isVirtual JSON value as a string, not a boolean, so callers compare text rather
     * than test a flag.
     */
    public String getVirtual() {
        return virtual;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Nullable like enableAson, because it is an Integer that nothing here defaults.
     */
    public Integer getPriority() {
        return priority;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    public void setAdminIp(String adminIp) {
        this.adminIp = adminIp;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    /**
     * Repeats the lsrId name from the field so that deserialization writes the JSON key lsrId
     * through this setter.
     */
    @JsonProperty("lsrId")
    public void setLsrID(String lsrID) {
        this.lsrID = lsrID;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setNativeID2(String nativeID2) {
        this.nativeID2 = nativeID2;
    }

    public void setNativeID(String nativeID) {
        this.nativeID = nativeID;
    }

    public void setLogicID(String logicID) {
        this.logicID = logicID;
    }

    public void setPhyNeID(String phyNeID) {
        this.phyNeID = phyNeID;
    }

    /**
     * Keeps the caller's list reference as given, with no copy, so later changes to that list show
     * through getNetworkControlDomainID.
     */
    public void setNetworkControlDomainID(List<String> networkControlDomainID) {
        this.networkControlDomainID = networkControlDomainID;
    }

    public void setEnableAson(Integer enableAson) {
        this.enableAson = enableAson;
    }

    public void setAsNumber(String asNumber) {
        this.asNumber = asNumber;
    }

    public void setDetailDevTypeName(String detailDevTypeName) {
        this.detailDevTypeName = detailDevTypeName;
    }

    public void setDevSysName(String devSysName) {
        this.devSysName = devSysName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Maps the JSON key isVirtual onto this setter, and the value is kept as the raw string.
     */
    @JsonProperty("isVirtual")
    public void setVirtual(String virtual) {
        this.virtual = virtual;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
