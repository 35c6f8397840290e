/*
 * Holds the attributes of a topological link, such as bandwidths, latencies, metrics, lambda
 * counts and frequency data, on top of those inherited from LinkSuperDO. Field annotations declare
 * which attributes support filtering, the validation rule for each, and Jackson names for the
 * frequency fields. merge combines another TopologicalLinkDO into this one: it runs the inherited
 * mergeSuper step, then reassigns each listed field from the inherited getValue helper, given the
 * other object's value and this object's value. Most values are kept as strings whose formats the
 * regex rules constrain.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.IntRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrEnumRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.List;

public class TopologicalLinkDO extends LinkSuperDO {

    /**
     * Numeric, unlike availableLambda, which is a String; the IntRule bounds it to 0 through 96.
     */
    @SupportFilter(exactQuery = true, paramName = "plannedLambda")
    @IntRule(max = 96, min = 0, paramName = "plannedLambda")
    protected Integer plannedLambda;

    /**
     * The pattern takes a non-negative decimal with no leading zero, such as "0" or "100.25";
     * unlike TELinkDO's availableBandwidth it has no exponent form, so "1E3" fails.
     */
    @StrRule(range = "0-64", regex = "^(([1-9]\\d*)|0)(\\.\\d*[0-9])?$", paramName = "remainingUpBandwidth")
    private String remainingUpBandwidth;

    @StrRule(range = "0-64", regex = "^(([1-9]\\d*)|0)(\\.\\d*[0-9])?$", paramName = "remainingDownBandwidth")
    private String remainingDownBandwidth;

    @SupportFilter
    @StrEnumRule(range = "fiberLink,l2Link,ipLink,electricalLink,trunkLink,lagLink,crosslayerLink,igpLink", paramName = "logicalType", nullable = false)
    private String logicalType;

    /**
     * An Integer here, while TELinkDO holds crossLayer as a String; it has a filter annotation but
     * no validation rule.
     */
    @SupportFilter(paramName = "crossLayer", exactQuery = true)
    private Integer crossLayer;

    @SupportFilter
    @StrEnumRule(range = "network_me,os,network_ems,user", paramName = "source")
    private String source;

    @SupportFilter
    @StrEnumRule(range = "active,inactive,unknown,--", paramName = "adminState")
    private String adminState;

    /**
     * Integer-only pattern even though the value is a String: "0" and "25" pass, while "025", "-1"
     * and "2.5" fail.
     */
    @StrRule(range = "0-255", regex = "^(([1-9]\\d*)|0)$", paramName = "latency")
    private String latency;

    @StrRule(range = "0-255", regex = "^(([1-9]\\d*)|0)$", paramName = "downLatency")
    private String downLatency;

    @StrRule(range = "0-64", regex = "^(([1-9]\\d*)|0)$", paramName = "metric")
    private String metric;

    @StrRule(range = "0-64", regex = "^(([1-9]\\d*)|0)$", paramName = "downMetric")
    private String downMetric;

    /**
     * Has a StrRule range but no regex, unlike latency and metric, so no pattern constrains its
     * characters.
     */
    @SupportFilter(exactQuery = true, paramName = "crossDomain")
    @StrRule(range = "0-32", paramName = "crossDomain")
    private String crossDomain;

    @StrRule(range = "0-16", paramName = "length")
    private String length;

    @StrRule(range = "0-255", paramName = "srlg")
    private String srlg;

    @StrRule(range = "0-300", paramName = "availableLambda")
    private String availableLambda;

    @StrRule(range = "0-255", paramName = "userLabel")
    private String userLabel;

    @StrRule(range = "0-255", paramName = "nativeID2")
    private String nativeID2;

    /**
     * creationType and discoverStatus carry no annotations, so no filter or validation rule is
     * declared for them.
     */
    private String creationType;

    private String discoverStatus;

    @SupportFilter(exactQuery=true,paramName = "discoverProtocol")
    private String discoverProtocol;

    @JsonProperty("frequencyRange")
    private String frequencyRange;

    /**
     * A list of strings here, whereas TELinkDO stores occupiedFrequencyBands as a single String.
     */
    @JsonProperty("occupiedFrequencyBands")
    private List<String> occupiedFrequencyBands;

    @Override
    public String toString() {
        // nativeID is not declared in this class, so it comes from the superclass chain.
        return "TopologicalLinkMO [" + super.toString() + ", remainingUpBandwidth=" + remainingUpBandwidth +
                ", remainingDownBandwidth=" + remainingDownBandwidth + ", logicalType=" + logicalType +
                ", source=" + source + ", adminState=" + adminState + ", nativeID=" + nativeID +
                ", latency=" + latency + ", downLatency=" + downLatency + ", metric=" + metric +
                ", downMetric=" + downMetric + ", crossDomain=" + crossDomain + ", length=" + length +
                ", srlg=" + srlg + ", nativeID2=" + nativeID2 +
                ", frequencyRange=" + frequencyRange +
                ", occupiedFrequencyBands=" + occupiedFrequencyBands + "]";
    }

    @Override
    public void merge(Object obj) {
        // A null argument leaves this object unchanged; any non-null argument must be a
        // TopologicalLinkDO, or the cast throws ClassCastException.
        if (null == obj)
            return;

        TopologicalLinkDO old = (TopologicalLinkDO) obj;
        // Unlike TELinkDO.merge, super.merge is never called; only mergeSuper runs, and it runs
        // before this class's fields are combined.
        super.mergeSuper(old);

        // getValue returns Object, so each result is cast back to the field's type; a result of
        // another type would make the cast throw.
        this.remainingUpBandwidth = (String) this.getValue(old.getRemainingUpBandwidth(), this.remainingUpBandwidth);
        this.remainingDownBandwidth = (String) this.getValue(old.getRemainingDownBandwidth(), this.remainingDownBandwidth);
        this.logicalType = (String) this.getValue(old.getLogicalType(), this.logicalType);
        this.source = (String) this.getValue(old.getSource(), this.source);
        this.adminState = (String) this.getValue(old.getAdminState(), this.adminState);
        this.nativeID = (String) this.getValue(old.getNativeID(), this.nativeID);
        this.nativeID2 = (String) this.getValue(old.getNativeID2(), this.nativeID2);

        this.latency = (String) this.getValue(old.getLatency(), this.latency);
        this.downLatency = (String) this.getValue(old.getDownLatency(), this.downLatency);
        this.metric = (String) this.getValue(old.getMetric(), this.metric);
        this.downMetric = (String) this.getValue(old.getDownMetric(), this.downMetric);

        this.crossDomain = (String) this.getValue(old.getCrossDomain(), this.crossDomain);
        this.length = (String) this.getValue(old.getLength(), this.length);
        this.srlg = (String) this.getValue(old.getSrlg(), this.srlg);

        // plannedLambda is an Integer, so its result is cast to Integer rather than String.
        this.plannedLambda = (Integer) this.getValue(old.getPlannedLambda(), this.plannedLambda);
        this.availableLambda = (String) this.getValue(old.getAvailableLambda(), this.availableLambda);

        this.frequencyRange = (String) this.getValue(old.getFrequencyRange(), this.frequencyRange);

        // The Object from getValue reaches the List<String> field through CastUtil.castList rather
        // than a plain cast, which for a generic list type would be unchecked.
        this.occupiedFrequencyBands = CastUtil.castList(this.getValue(old.getOccupiedFrequencyBands(), this.occupiedFrequencyBands));
    }

    public void setPlannedLambda(Integer plannedLambda) {
        this.plannedLambda = plannedLambda;
    }

    public void setRemainingUpBandwidth(String remainingUpBandwidth) {
        this.remainingUpBandwidth = remainingUpBandwidth;
    }

    public void setRemainingDownBandwidth(String remainingDownBandwidth) {
        this.remainingDownBandwidth = remainingDownBandwidth;
    }

    public void setLogicalType(String logicalType) {
        this.logicalType = logicalType;
    }

    public void setCrossLayer(Integer crossLayer) {
        this.crossLayer = crossLayer;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAdminState(String adminState) {
        this.adminState = adminState;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }

    public void setDownLatency(String downLatency) {
        this.downLatency = downLatency;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setDownMetric(String downMetric) {
        this.downMetric = downMetric;
    }

    public void setCrossDomain(String crossDomain) {
        this.crossDomain = crossDomain;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setSrlg(String srlg) {
        this.srlg = srlg;
    }

    public void setAvailableLambda(String availableLambda) {
        this.availableLambda = availableLambda;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setNativeID2(String nativeID2) {
        this.nativeID2 = nativeID2;
    }


    public void setCreationType(String creationType) {
        this.creationType = creationType;
    }

    public void setDiscoverStatus(String discoverStatus) {
        this.discoverStatus = discoverStatus;
    }

    public void setDiscoverProtocol(String discoverProtocol) {
        this.discoverProtocol = discoverProtocol;
    }

    @JsonProperty("frequencyRange")
    public void setFrequencyRange(String frequencyRange) {
        this.frequencyRange = frequencyRange;
    }

    /**
     * Stores the caller's list reference as given, without a copy.
     */
    @JsonProperty("occupiedFrequencyBands")
    public void setOccupiedFrequencyBands(List<String> occupiedFrequencyBands) {
        this.occupiedFrequencyBands = occupiedFrequencyBands;
    }


    public Integer getPlannedLambda() {
        return this.plannedLambda;
    }

    public String getRemainingUpBandwidth() {
        return this.remainingUpBandwidth;
    }

    public String getRemainingDownBandwidth() {
        return this.remainingDownBandwidth;
    }

    public String getLogicalType() {
        return this.logicalType;
    }

    public Integer getCrossLayer() {
        return this.crossLayer;
    }

    public String getSource() {
        return this.source;
    }

    public String getAdminState() {
        return this.adminState;
    }

    public String getLatency() {
        return this.latency;
    }

    public String getDownLatency() {
        return this.downLatency;
    }

    public String getMetric() {
        return this.metric;
    }

    public String getDownMetric() {
        return this.downMetric;
    }

    public String getCrossDomain() {
        return this.crossDomain;
    }

    public String getLength() {
        return this.length;
    }

    public String getSrlg() {
        return this.srlg;
    }

    public String getAvailableLambda() {
        return this.availableLambda;
    }

    public String getUserLabel() {
        return this.userLabel;
    }

    public String getNativeID2() {
        return this.nativeID2;
    }

    public String getCreationType() {
        return creationType;
    }

    public String getDiscoverStatus() {
        return discoverStatus;
    }

    public String getDiscoverProtocol() {
        return discoverProtocol;
    }

    public String getFrequencyRange() {
        return this.frequencyRange;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this object.
     */
    public List<String> getOccupiedFrequencyBands() {
        return this.occupiedFrequencyBands;
    }
}
