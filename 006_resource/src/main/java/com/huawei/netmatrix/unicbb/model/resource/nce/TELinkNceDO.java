/*
 * Holds the attributes of a resource tagged "TELink": its two ends (refAEndNE/refZEndNE,
 * refAEndLTP/refZEndLTP, refAEndFrame/refZEndFrame), rate and bandwidth figures, state strings,
 * and lambda and frequency data. Every getter returns its field and every setter overwrites it,
 * with no validation, defaults or cross-field checks, so the object can hold any combination a
 * caller sets. Numeric fields use boxed types, so null marks a value that was never set and is
 * distinct from zero. Only ltp carries @NceRelationField.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.huawei.netmatrix.unicbb.model.resource.annotation.NceRelationField;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;

@ResourceType("TELink")
public class TELinkNceDO extends SupportRecycleBinResourceDO {
    /**
     * typeId, direction and layerRate are free-form Strings; no enumeration limits them here.
     */
    private String typeId;
    private String alias;
    private String direction;
    /**
     * Each end has its own A-end and Z-end reference, set through separate setters. One end can be
     * set while the other stays null, and nothing checks that the two ends differ.
     */
    private String refAEndNE;
    private String refZEndNE;
    private String refAEndLTP;
    private String refZEndLTP;
    private String layerRate;
    /**
     * bandwidth is a Double while availableBandwidth, latency and distance are Long, so comparing
     * bandwidth with availableBandwidth needs a conversion. A long above 2^53 loses precision as a
     * double: for example 9007199254740993 becomes 9007199254740992.
     */
    private Double bandwidth;
    private Long availableBandwidth;
    /**
     * Unboxing any of these Long fields into a primitive long while it is still null throws
     * NullPointerException.
     */
    private Long latency;
    /**
     * adminState and operateState are separate Strings; setting one neither changes nor checks the
     * other.
     */
    private String adminState;
    private String operateState;
    private Long distance;
    /**
     * A Boolean wrapper with accessors getIsSet and setIsSet, so JavaBeans introspection sees a
     * property named isSet. It has three states, null, true and false, and null means it was never
     * set.
     */
    private Boolean isSet;
    private String parentNativeId;
    private String regionId;
    @NceRelationField
    private String ltp;
    private String userLabel;
    private String refRemoteLink;
    private String refAEndFrame;
    private String refZEndFrame;
    private String signalType;
    /**
     * srlgs, availableLambda, frequencyRange and occupiedFrequencyBands are single Strings even
     * when they may hold several entries; this class neither parses nor checks their format.
     */
    private String srlgs;
    /**
     * maxLambdaNum and occupiedLambdaNum are stored independently, so nothing stops
     * occupiedLambdaNum from exceeding maxLambdaNum or from being negative.
     */
    private Long maxLambdaNum;
    private Long occupiedLambdaNum;
    private String availableLambda;
    /**
     * An Integer rather than a Boolean, so any int value can be stored; null means it was never
     * set.
     */
    private Integer channelUseable;
    private String frequencyRange;
    private String occupiedFrequencyBands;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setRefAEndNE(String refAEndNE) {
        this.refAEndNE = refAEndNE;
    }

    public void setRefZEndNE(String refZEndNE) {
        this.refZEndNE = refZEndNE;
    }

    public void setRefAEndLTP(String refAEndLTP) {
        this.refAEndLTP = refAEndLTP;
    }

    public void setRefZEndLTP(String refZEndLTP) {
        this.refZEndLTP = refZEndLTP;
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    public void setBandwidth(Double bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setAvailableBandwidth(Long availableBandwidth) {
        this.availableBandwidth = availableBandwidth;
    }

    public void setLatency(Long latency) {
        this.latency = latency;
    }

    public void setAdminState(String adminState) {
        this.adminState = adminState;
    }

    public void setOperateState(String operateState) {
        this.operateState = operateState;
    }

    public void setDistance(Long distance) {
        this.distance = distance;
    }

    public void setIsSet(Boolean isSet) {
        this.isSet = isSet;
    }

    public void setParentNativeId(String parentNativeId) {
        this.parentNativeId = parentNativeId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setLtp(String ltp) {
        this.ltp = ltp;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setRefRemoteLink(String refRemoteLink) {
        this.refRemoteLink = refRemoteLink;
    }

    public void setRefAEndFrame(String refAEndFrame) {
        this.refAEndFrame = refAEndFrame;
    }

    public void setRefZEndFrame(String refZEndFrame) {
        this.refZEndFrame = refZEndFrame;
    }

    public void setSignalType(String signalType) {
        this.signalType = signalType;
    }

    public void setSrlgs(String srlgs) {
        this.srlgs = srlgs;
    }

    public void setMaxLambdaNum(Long maxLambdaNum) {
        this.maxLambdaNum = maxLambdaNum;
    }

    public void setOccupiedLambdaNum(Long occupiedLambdaNum) {
        this.occupiedLambdaNum = occupiedLambdaNum;
    }

    public void setAvailableLambda(String availableLambda) {
        this.availableLambda = availableLambda;
    }

    public void setChannelUseable(Integer channelUseable) {
        this.channelUseable = channelUseable;
    }

    public void setFrequencyRange(String frequencyRange) {
        this.frequencyRange = frequencyRange;
    }

    public void setOccupiedFrequencyBands(String occupiedFrequencyBands) {
        this.occupiedFrequencyBands = occupiedFrequencyBands;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getAlias() {
        return alias;
    }

    public String getDirection() {
        return direction;
    }

    public String getRefAEndNE() {
        return refAEndNE;
    }

    public String getRefZEndNE() {
        return refZEndNE;
    }

    public String getRefAEndLTP() {
        return refAEndLTP;
    }

    public String getRefZEndLTP() {
        return refZEndLTP;
    }

    public String getLayerRate() {
        return layerRate;
    }

    public Double getBandwidth() {
        return bandwidth;
    }

    public Long getAvailableBandwidth() {
        return availableBandwidth;
    }

    public Long getLatency() {
        return latency;
    }

    public String getAdminState() {
        return adminState;
    }

    public String getOperateState() {
        return operateState;
    }

    public Long getDistance() {
        return distance;
    }

    public Boolean getIsSet() {
        return isSet;
    }

    public String getParentNativeId() {
        return parentNativeId;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getLtp() {
        return ltp;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public String getRefRemoteLink() {
        return refRemoteLink;
    }

    public String getRefAEndFrame() {
        return refAEndFrame;
    }

    public String getRefZEndFrame() {
        return refZEndFrame;
    }

    public String getSignalType() {
        return signalType;
    }

    public String getSrlgs() {
        return srlgs;
    }

    public Long getMaxLambdaNum() {
        return maxLambdaNum;
    }

    public Long getOccupiedLambdaNum() {
        return occupiedLambdaNum;
    }

    public String getAvailableLambda() {
        return availableLambda;
    }

    public Integer getChannelUseable() {
        return channelUseable;
    }

    public String getFrequencyRange() {
        return frequencyRange;
    }

    public String getOccupiedFrequencyBands() {
        return occupiedFrequencyBands;
    }
}
