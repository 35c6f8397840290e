/*
 * Extends LTPNceDO with the attributes of an LTP resource, tagged FixedNetworkLTP, as plain fields
 * behind accessors with no checks or derived values. Its main work is naming for Jackson.
 * Technology attributes are exchanged under dotted keys such as IP.addrv4 or OTN.waveNo, declared
 * on both field and setter. Most of them also accept a double-underscore spelling on input through
 * JsonAlias. The three public constants repeat some of these keys, so other code can name them
 * without literals.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;

@ResourceType("FixedNetworkLTP")
public class FixedNetworkLTPDO extends LTPNceDO {

    /**
     * Equals the JSON key of role below. If that JsonProperty value changes, this constant must
     * change with it, or lookups by key will miss.
     */
    public static final String ROLE_FILED = "Plan.role";

    /**
     * Unlike the other two constants, this is the plain name of the ltpRole field. That field has
     * no JsonProperty, so its JSON key is the same text.
     */
    public static final String LTPROLE_FILED = "ltpRole";

    /**
     * Matches the JsonProperty key of addrv4, which is the dotted form, not the IP__addrv4 alias.
     */
    public static final String ADDRV4_FILED = "IP.addrv4";

    private String ltpRole;

    private String owner;

    /**
     * Jackson writes this as IP.addrv4 and reads either IP.addrv4 or IP__addrv4. The alias applies
     * to input only, so a round trip always yields the dotted key: input {"IP__addrv4": "x"} fills
     * addrv4 and serializes back as {"IP.addrv4": "x"}.
     */
    @JsonProperty("IP.addrv4")
    @JsonAlias(value = "IP__addrv4")
    private String addrv4;

    /**
     * Boxed Integer under IP.addrv4Mask. A non-numeric text value fails binding instead of being
     * stored, and an absent key leaves null.
     */
    @JsonProperty("IP.addrv4Mask")
    @JsonAlias("IP__addrv4Mask")
    private Integer addrv4Mask;

    @JsonProperty("IP.addrv6")
    @JsonAlias("IP__addrv6")
    private String addrv6;

    @JsonProperty("Eth.mac")
    @JsonAlias("Eth__mac")
    private String mac;

    /**
     * Boxed like the mask, so an absent Eth.mtu stays null and must be checked before unboxing.
     */
    @JsonProperty("Eth.mtu")
    @JsonAlias("Eth__mtu")
    private Integer mtu;

    /**
     * Keyed Plan.role in JSON, matching ROLE_FILED. Keep it apart from ltpRole, which is a
     * separate field with a plain key.
     */
    @JsonProperty("Plan.role")
    @JsonAlias("Plan__role")
    private String role;

    /**
     * Fields with no Jackson annotation, from here to ltpTypeName, are exchanged under their own
     * Java names, such as layerRateCapability.
     */
    private String layerRateCapability;

    private String signalTypeCapability;

    private String userLabel;

    private String tags;

    /**
     * Boolean wrappers: isPhysical and isSubLTP are null, not false, when the input omits them, so
     * a test like if (getIsPhysical()) throws when the value is absent.
     */
    private Boolean isPhysical;

    private Boolean isSubLTP;

    private String nativeId2;

    private String operateState;

    private String refParentNE;

    private String frameId;

    private String refParentLTP;

    private String refTrunkLTP;

    private String refParentCard;

    private String ltpTypeName;

    /**
     * Keyed LAG.maxActiveLinkNumber but, unlike the other dotted fields, has no double-underscore
     * alias, so LAG__maxActiveLinkNumber in input is not mapped to it.
     */
    @JsonProperty("LAG.maxActiveLinkNumber")
    private Integer maxActiveLinkNumber;

    /**
     * The location fields from slotId to portId are plain strings with plain keys; none is parsed
     * or checked here.
     */
    private String slotId;

    private String daughterSlotId;

    private String shelfId;

    private String subcardId;

    private String portId;

    private String boardType;

    private String alias;

    /**
     * portType and controllerSubType are boxed integers and are null when absent.
     */
    private Integer portType;

    private Integer controllerSubType;

    private String description;

    /**
     * A single String under Eth.sliceIdList, not a JSON array. By default an array in the input
     * does not bind to this field.
     */
    @JsonProperty("Eth.sliceIdList")
    @JsonAlias("Eth__sliceIdList")
    private String sliceIdList;

    private String containLayerRates;

    /**
     * The three LAG keys below follow the same pattern as the IP ones: the dotted name on output,
     * and either the dotted or the double-underscore name on input.
     */
    @JsonProperty("LAG.revertiveMode")
    @JsonAlias("LAG__revertiveMode")
    private String revertiveMode;

    @JsonProperty("LAG.loadBalanceMode")
    @JsonAlias("LAG__loadBalanceMode")
    private String loadBalanceMode;

    @JsonProperty("LAG.lagType")
    @JsonAlias("LAG__lagType")
    private String lagType;

    /**
     * Each OTN attribute from here to waveNo has a dotted key plus a double-underscore alias.
     * maxWaveNum is the only boxed integer among them.
     */
    @JsonProperty("OTN.flexFreq")
    @JsonAlias("OTN__flexFreq")
    private String flexFreq;

    @JsonProperty("OTN.freqWidth")
    @JsonAlias("OTN__freqWidth")
    private String freqWidth;

    @JsonProperty("OTN.pathId")
    @JsonAlias("OTN__pathId")
    private String pathId;

    @JsonProperty("OTN.pathLayerInfo")
    @JsonAlias("OTN__pathLayerInfo")
    private String pathLayerInfo;

    @JsonProperty("OTN.maxWaveNum")
    @JsonAlias("OTN__maxWaveNum")
    private Integer maxWaveNum;

    @JsonProperty("OTN.workBand")
    @JsonAlias("OTN__workBand")
    private String workBand;

    @JsonProperty("OTN.workBandParity")
    @JsonAlias("OTN__workBandParity")
    private String workBandParity;

    @JsonProperty("OTN.waveNo")
    @JsonAlias("OTN__waveNo")
    private String waveNo;

    /**
     * Physical.mediumType, which likewise accepts Physical__mediumType on input.
     */
    @JsonProperty("Physical.mediumType")
    @JsonAlias("Physical__mediumType")
    private String mediumType;

    /**
     * lowPath and highPath are boxed integers under SDH keys and are null when absent.
     */
    @JsonProperty("SDH.lowPath")
    @JsonAlias("SDH__lowPath")
    private Integer lowPath;

    @JsonProperty("SDH.highPath")
    @JsonAlias("SDH__highPath")
    private Integer highPath;

    /**
     * The last aliased field. Its setter repeats Trunk.trunkId, as every dotted setter here
     * repeats its key.
     */
    @JsonProperty("Trunk.trunkId")
    @JsonAlias("Trunk__trunkId")
    private String trunkId;

    /**
     * The getters carry no JsonProperty, but Jackson pairs each one with its annotated field and
     * setter by the shared property name. So getAddrv4 is still written as IP.addrv4.
     */
    public String getLtpRole() {
        return ltpRole;
    }

    public String getOwner() {
        return owner;
    }

    public String getAddrv4() {
        return addrv4;
    }

    public Integer getAddrv4Mask() {
        return addrv4Mask;
    }

    public String getAddrv6() {
        return addrv6;
    }

    public String getMac() {
        return mac;
    }

    public Integer getMtu() {
        return mtu;
    }

    public String getRole() {
        return role;
    }

    public String getLayerRateCapability() {
        return layerRateCapability;
    }

    public String getSignalTypeCapability() {
        return signalTypeCapability;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Jackson derives the name isPhysical from getIsPhysical and setIsPhysical, so the JSON key
     * matches the field.
     */
    public Boolean getIsPhysical() {
        return isPhysical;
    }

    public Boolean getIsSubLTP() {
        return isSubLTP;
    }

    public String getNativeId2() {
        return nativeId2;
    }

    public String getOperateState() {
        return operateState;
    }

    public String getRefParentNE() {
        return refParentNE;
    }

    public String getFrameId() {
        return frameId;
    }

    public String getRefParentLTP() {
        return refParentLTP;
    }

    public String getRefTrunkLTP() {
        return refTrunkLTP;
    }

    public String getRefParentCard() {
        return refParentCard;
    }

    public String getLtpTypeName() {
        return ltpTypeName;
    }

    public Integer getMaxActiveLinkNumber() {
        return maxActiveLinkNumber;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getDaughterSlotId() {
        return daughterSlotId;
    }

    public String getShelfId() {
        return shelfId;
    }

    public String getSubcardId() {
        return subcardId;
    }

    public String getPortId() {
        return portId;
    }

    public String getBoardType() {
        return boardType;
    }

    public String getAlias() {
        return alias;
    }

    public Integer getPortType() {
        return portType;
    }

    public Integer getControllerSubType() {
        return controllerSubType;
    }

    public String getDescription() {
        return description;
    }

    public String getSliceIdList() {
        return sliceIdList;
    }

    public String getContainLayerRates() {
        return containLayerRates;
    }

    public String getRevertiveMode() {
        return revertiveMode;
    }

    public String getLoadBalanceMode() {
        return loadBalanceMode;
    }

    public String getLagType() {
        return lagType;
    }

    public String getFlexFreq() {
        return flexFreq;
    }

    public String getFreqWidth() {
        return freqWidth;
    }

    public String getPathId() {
        return pathId;
    }

    public String getPathLayerInfo() {
        return pathLayerInfo;
    }

    public Integer getMaxWaveNum() {
        return maxWaveNum;
    }

    public String getWorkBand() {
        return workBand;
    }

    public String getWorkBandParity() {
        return workBandParity;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public String getMediumType() {
        return mediumType;
    }

    public Integer getLowPath() {
        return lowPath;
    }

    public Integer getHighPath() {
        return highPath;
    }

    public String getTrunkId() {
        return trunkId;
    }

    /**
     * Setters store the value as given, including null; none trims, parses or rejects input.
     */
    public void setLtpRole(String ltpRole) {
        this.ltpRole = ltpRole;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Repeats the field's key so that this setter binds IP.addrv4. The alias on the field still
     * covers IP__addrv4, because Jackson merges the annotations of one property.
     */
    @JsonProperty("IP.addrv4")
    public void setAddrv4(String addrv4) {
        this.addrv4 = addrv4;
    }

    @JsonProperty("IP.addrv4Mask")
    public void setAddrv4Mask(Integer addrv4Mask) {
        this.addrv4Mask = addrv4Mask;
    }

    @JsonProperty("IP.addrv6")
    public void setAddrv6(String addrv6) {
        this.addrv6 = addrv6;
    }

    @JsonProperty("Eth.mac")
    public void setMac(String mac) {
        this.mac = mac;
    }

    @JsonProperty("Eth.mtu")
    public void setMtu(Integer mtu) {
        this.mtu = mtu;
    }

    @JsonProperty("Plan.role")
    public void setRole(String role) {
        this.role = role;
    }

    public void setLayerRateCapability(String layerRateCapability) {
        this.layerRateCapability = layerRateCapability;
    }

    public void setSignalTypeCapability(String signalTypeCapability) {
        this.signalTypeCapability = signalTypeCapability;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setIsPhysical(Boolean isPhysical) {
        this.isPhysical = isPhysical;
    }

    public void setIsSubLTP(Boolean isSubLTP) {
        this.isSubLTP = isSubLTP;
    }

    public void setNativeId2(String nativeId2) {
        this.nativeId2 = nativeId2;
    }

    public void setOperateState(String operateState) {
        this.operateState = operateState;
    }

    public void setRefParentNE(String refParentNE) {
        this.refParentNE = refParentNE;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public void setRefParentLTP(String refParentLTP) {
        this.refParentLTP = refParentLTP;
    }

    public void setRefTrunkLTP(String refTrunkLTP) {
        this.refTrunkLTP = refTrunkLTP;
    }

    public void setRefParentCard(String refParentCard) {
        this.refParentCard = refParentCard;
    }

    public void setLtpTypeName(String ltpTypeName) {
        this.ltpTypeName = ltpTypeName;
    }

    /**
     * With no alias on the field, only LAG.maxActiveLinkNumber reaches this setter.
     */
    @JsonProperty("LAG.maxActiveLinkNumber")
    public void setMaxActiveLinkNumber(Integer maxActiveLinkNumber) {
        this.maxActiveLinkNumber = maxActiveLinkNumber;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setDaughterSlotId(String daughterSlotId) {
        this.daughterSlotId = daughterSlotId;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

    public void setSubcardId(String subcardId) {
        this.subcardId = subcardId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public void setBoardType(String boardType) {
        this.boardType = boardType;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPortType(Integer portType) {
        this.portType = portType;
    }

    public void setControllerSubType(Integer controllerSubType) {
        this.controllerSubType = controllerSubType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The setter's key must equal the field's. Changing only one of them leaves Jackson with two
     * names for sliceIdList.
     */
    @JsonProperty("Eth.sliceIdList")
    public void setSliceIdList(String sliceIdList) {
        this.sliceIdList = sliceIdList;
    }

    public void setContainLayerRates(String containLayerRates) {
        this.containLayerRates = containLayerRates;
    }

    @JsonProperty("LAG.revertiveMode")
    public void setRevertiveMode(String revertiveMode) {
        this.revertiveMode = revertiveMode;
    }

    @JsonProperty("LAG.loadBalanceMode")
    public void setLoadBalanceMode(String loadBalanceMode) {
        this.loadBalanceMode = loadBalanceMode;
    }

    @JsonProperty("LAG.lagType")
    public void setLagType(String lagType) {
        this.lagType = lagType;
    }

    @JsonProperty("OTN.flexFreq")
    public void setFlexFreq(String flexFreq) {
        this.flexFreq = flexFreq;
    }

    @JsonProperty("OTN.freqWidth")
    public void setFreqWidth(String freqWidth) {
        this.freqWidth = freqWidth;
    }

    @JsonProperty("OTN.pathId")
    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    @JsonProperty("OTN.pathLayerInfo")
    public void setPathLayerInfo(String pathLayerInfo) {
        this.pathLayerInfo = pathLayerInfo;
    }

    @JsonProperty("OTN.maxWaveNum")
    public void setMaxWaveNum(Integer maxWaveNum) {
        this.maxWaveNum = maxWaveNum;
    }

    @JsonProperty("OTN.workBand")
    public void setWorkBand(String workBand) {
        this.workBand = workBand;
    }

    @JsonProperty("OTN.workBandParity")
    public void setWorkBandParity(String workBandParity) {
        this.workBandParity = workBandParity;
    }

    @JsonProperty("OTN.waveNo")
    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    @JsonProperty("Physical.mediumType")
    public void setMediumType(String mediumType) {
        this.mediumType = mediumType;
    }

    @JsonProperty("SDH.lowPath")
    public void setLowPath(Integer lowPath) {
        this.lowPath = lowPath;
    }

    @JsonProperty("SDH.highPath")
    public void setHighPath(Integer highPath) {
        this.highPath = highPath;
    }

    /**
     * Any field with a dotted key needs the same key on both field and setter to round-trip under
     * one name.
     */
    @JsonProperty("Trunk.trunkId")
    public void setTrunkId(String trunkId) {
        this.trunkId = trunkId;
    }
}
