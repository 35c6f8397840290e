/*
 * Holds one network-element record of the resource model, tagged with the FixedNetworkElement
 * resource type and inheriting recycle-bin support. Unlike the link model, it keeps Jackson's
 * default detection, so the public getters and setters define the JSON properties. A @JsonProperty
 * on a private field renames the property that the field shares with its accessors. Prefixed names
 * (IP., Qx., Plan., ASON., SNMP.) group attributes under dotted names, and two Qx fields also
 * accept a double-underscore spelling on input. The virtual flag has two accessor pairs, one of
 * them ignored by Jackson. Other methods store or return values with no checks.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.NceRelationField;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;

@ResourceType("FixedNetworkElement")

public class MENceDO extends SupportRecycleBinResourceDO {
    public static final String IP_ADDR_FILED = "ipAddress";

    /**
     * Defaults to "-1", not null, so an element read without a typeId keeps "-1"; the link model
     * defaults to "0".
     */
    private String typeId = "-1";

    private String version;

    private String ipAddress;

    private String location;

    private String mac;

    private String sn;

    private String manufacturer;

    private String manufactureDate;

    /**
     * longitude and latitude are nullable Doubles. No range check is made, so any number given is
     * stored.
     */
    private Double longitude;

    private Double latitude;

    private String adminState;

    private String commuState;

    private String productName;

    private Boolean isVirtual;

    private String tags;

    @JsonProperty("IP.devLsrId")
    private String devLsrId;

    @JsonProperty("IP.teIpv6RouterId")
    private String ipv6RouterId;

    /**
     * A Long rather than an Integer, so values above 2147483647 bind without overflow.
     */
    @JsonProperty("IP.asNumber")
    private Long asNumber;

    @JsonProperty("Qx.physicalId")
    private Integer physicalId;

    @JsonProperty("Plan.priority")
    private Integer priority;

    /**
     * roles and neRole are separate properties: roles maps to plain roles, while neRole is read
     * and written as Plan.roles.
     */
    private String roles;

    @JsonProperty("Plan.roles")
    private String neRole;

    @JsonProperty("ASON.enableAson")
    private Integer enableAson;

    @JsonProperty("ASON.isInACDomain")
    private Boolean isInACDomain;

    /**
     * The explicit name equals the field name, so it does not change the mapping; the same holds
     * for hardVersion and patchVersion.
     */
    @JsonProperty("detailDevTypeName")
    private String detailDevTypeName;

    @JsonProperty("SNMP.devSysName")
    private String devSysName;

    private String parentNeNativeId;

    private String workMode;

    private String userLabel;

    private String refParentSubnet;

    private String nativeId2;

    private Integer controllerSubType;

    /**
     * site, area, pop, ncd and fd carry the relation annotation but no JSON rename, so each maps
     * under its own field name.
     */
    @NceRelationField
    private String site;

    @NceRelationField
    private String area;

    @NceRelationField
    private String pop;

    @NceRelationField
    private String ncd;

    @NceRelationField
    private String fd;

    private String refParentONE;

    @JsonProperty("hardVersion")
    private String hardVersion;

    /**
     * Held as one String even though the JSON name ends in List; this class does not split it.
     * Input may use the dotted name or the double-underscore name, and output uses the dotted one.
     */
    @JsonProperty("Qx.refGatewayNEList")
    @JsonAlias("Qx__refGatewayNEList")
    private String gatewayIdList;

    @JsonProperty("patchVersion")
    private String patchVersion;

    /**
     * A flag kept as an Integer, unlike isVirtual and isInACDomain, which are Boolean. It uses the
     * same dotted-name-plus-alias pattern as gatewayIdList.
     */
    @JsonProperty("Qx.isGateway")
    @JsonAlias("Qx__isGateway")
    private Integer isGateway;

    private Integer preConfig;

    private String alias;

    /**
     * Reads the same field as getIsVirtual, but is left out of JSON because its setter is marked
     * to be ignored.
     */
    public Boolean getVirtual() {
        return this.isVirtual;
    }

    @JsonIgnore
    public void setVirtual(Boolean virtual) {
        this.isVirtual = virtual;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setAdminState(String adminState) {
        this.adminState = adminState;
    }

    public void setCommuState(String commuState) {
        this.commuState = commuState;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * The setter Jackson uses for isVirtual; setVirtual writes the same field but is not bound to
     * JSON.
     */
    public void setIsVirtual(Boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Repeats the field's JSON name so the setter and the field agree on IP.devLsrId. Renaming one
     * of them without the other splits the property.
     */
    @JsonProperty("IP.devLsrId")
    public void setDevLsrId(String devLsrId) {
        this.devLsrId = devLsrId;
    }

    @JsonProperty("IP.teIpv6RouterId")
    public void setIpv6RouterId(String ipv6RouterId) {
        this.ipv6RouterId = ipv6RouterId;
    }

    @JsonProperty("IP.asNumber")
    public void setAsNumber(Long asNumber) {
        this.asNumber = asNumber;
    }

    @JsonProperty("Qx.physicalId")
    public void setPhysicalId(Integer physicalId) {
        this.physicalId = physicalId;
    }

    @JsonProperty("Plan.priority")
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    /**
     * Writes neRole, which JSON calls Plan.roles; setRoles writes the separate roles field.
     */
    @JsonProperty("Plan.roles")
    public void setNeRole(String neRole) {
        this.neRole = neRole;
    }

    @JsonProperty("ASON.enableAson")
    public void setEnableAson(Integer enableAson) {
        this.enableAson = enableAson;
    }

    @JsonProperty("ASON.isInACDomain")
    public void setIsInACDomain(Boolean isInACDomain) {
        this.isInACDomain = isInACDomain;
    }

    @JsonProperty("detailDevTypeName")
    public void setDetailDevTypeName(String detailDevTypeName) {
        this.detailDevTypeName = detailDevTypeName;
    }

    @JsonProperty("SNMP.devSysName")
    public void setDevSysName(String devSysName) {
        this.devSysName = devSysName;
    }

    public void setParentNeNativeId(String parentNeNativeId) {
        this.parentNeNativeId = parentNeNativeId;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setRefParentSubnet(String refParentSubnet) {
        this.refParentSubnet = refParentSubnet;
    }

    public void setNativeId2(String nativeId2) {
        this.nativeId2 = nativeId2;
    }

    public void setControllerSubType(Integer controllerSubType) {
        this.controllerSubType = controllerSubType;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public void setNcd(String ncd) {
        this.ncd = ncd;
    }

    public void setFd(String fd) {
        this.fd = fd;
    }

    public void setRefParentONE(String refParentONE) {
        this.refParentONE = refParentONE;
    }

    @JsonProperty("hardVersion")
    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    /**
     * Input under Qx__refGatewayNEList also reaches this field through the alias on the field.
     */
    @JsonProperty("Qx.refGatewayNEList")
    public void setGatewayIdList(String gatewayIdList) {
        this.gatewayIdList = gatewayIdList;
    }

    @JsonProperty("patchVersion")
    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    @JsonProperty("Qx.isGateway")
    public void setIsGateway(Integer isGateway) {
        this.isGateway = isGateway;
    }

    public void setPreConfig(Integer preConfig) {
        this.preConfig = preConfig;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public String getVersion() {
        return this.version;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getLocation() {
        return this.location;
    }

    public String getMac() {
        return this.mac;
    }

    public String getSn() {
        return this.sn;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getManufactureDate() {
        return this.manufactureDate;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public String getAdminState() {
        return this.adminState;
    }

    public String getCommuState() {
        return this.commuState;
    }

    public String getProductName() {
        return this.productName;
    }

    /**
     * Reads the same field as getVirtual; this is the getter that produces isVirtual in JSON.
     */
    public Boolean getIsVirtual() {
        return this.isVirtual;
    }

    public String getTags() {
        return this.tags;
    }

    public String getDevLsrId() {
        return this.devLsrId;
    }

    public String getIpv6RouterId() {
        return this.ipv6RouterId;
    }

    public Long getAsNumber() {
        return this.asNumber;
    }

    public Integer getPhysicalId() {
        return this.physicalId;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public String getRoles() {
        return this.roles;
    }

    public String getNeRole() {
        return this.neRole;
    }

    public Integer getEnableAson() {
        return this.enableAson;
    }

    public Boolean getIsInACDomain() {
        return this.isInACDomain;
    }

    public String getDetailDevTypeName() {
        return this.detailDevTypeName;
    }

    public String getDevSysName() {
        return this.devSysName;
    }

    public String getParentNeNativeId() {
        return this.parentNeNativeId;
    }

    public String getWorkMode() {
        return this.workMode;
    }

    public String getUserLabel() {
        return this.userLabel;
    }

    public String getRefParentSubnet() {
        return this.refParentSubnet;
    }

    public String getNativeId2() {
        return this.nativeId2;
    }

    public Integer getControllerSubType() {
        return this.controllerSubType;
    }

    public String getSite() {
        return this.site;
    }

    public String getArea() {
        return this.area;
    }

    public String getPop() {
        return this.pop;
    }

    public String getNcd() {
        return this.ncd;
    }

    public String getFd() {
        return this.fd;
    }

    public String getRefParentONE() {
        return this.refParentONE;
    }

    public String getHardVersion() {
        return this.hardVersion;
    }

    public String getGatewayIdList() {
        return this.gatewayIdList;
    }

    public String getPatchVersion() {
        return this.patchVersion;
    }

    public Integer getIsGateway() {
        return this.isGateway;
    }

    public Integer getPreConfig() {
        return this.preConfig;
    }

    public String getAlias() {
        return this.alias;
    }
}
