/*
 * Holds a TE link's own string attributes (cross layer flag, available bandwidth, logical type,
 * admin state and frequency data) on top of the fields inherited from L3LinkDO. Annotations on
 * each field declare filter support, validation rules and, for the frequency fields, Jackson
 * property names. merge folds another TELinkDO into this one: it runs both superclass merge steps,
 * then reassigns each field from the inherited getValue helper.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrEnumRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;

public class TELinkDO extends L3LinkDO {
    /**
     * Kept as a String that its enum rule limits to "0" or "1", unlike the Integer crossLayer on
     * TopologicalLinkDO.
     */
    @SupportFilter(paramName = "crossLayer", exactQuery = true)
    @StrEnumRule(paramName = "crossLayer", range = "0,1")
    protected String crossLayer;

    /**
     * The pattern accepts a plain non-negative decimal with no leading zero and a fraction ending
     * in a digit, such as "0" or "12.5", or an exponent form such as "-1.5E3"; "012" and "3." are
     * rejected.
     */
    @StrRule(range = "0-64", regex = "(^(([1-9]\\d*)|0)(\\.\\d*[0-9])?$)|(^(-?\\d+\\.?\\d*)[Ee]{1}(-?\\d+)$)", paramName = "availableBandwidth")
    private String availableBandwidth;

    @SupportFilter(exactQuery = true)
    @StrEnumRule(range="electricalLink,opticalLink",paramName = "logicalType",nullable=false)
    private String logicalType;

    @SupportFilter(exactQuery = true)
    @StrEnumRule(range="active,inactive,unknown,--",paramName = "adminState")
    private String adminState;

    @JsonProperty("frequencyRange")
    private String frequencyRange;

    @JsonProperty("occupiedFrequencyBands")
    private String occupiedFrequencyBands;

    @Override
    public String toString() {
        // nativeID, latency, crossDomain, length and srlg are not declared in this class, so they
        // come from the superclass chain; crossLayer is not printed.
        return "TELinkMO [" + super.toString() + ", availableBandwidth=" + availableBandwidth +
                ", logicalType=" + logicalType + ", adminState=" + adminState +  ", nativeID=" + nativeID +
                ", latency=" + latency + ", crossDomain=" + crossDomain +  ", length=" + length +
                ", srlg=" + srlg +  ", frequencyRange=" + frequencyRange +   ", occupiedFrequencyBands=" + occupiedFrequencyBands + "]";
    }

    @Override
    public void merge(Object obj) {
        // A null argument leaves this object unchanged; any other argument must be a TELinkDO, or
        // the cast below throws ClassCastException.
        if (null == obj)
            return;
        // Both superclass steps run before this class's own fields are combined.
        super.merge(obj);

        TELinkDO old = (TELinkDO) obj;
        super.mergeSuper(old);

        this.availableBandwidth = (String) this.getValue(old.getAvailableBandwidth(), this.availableBandwidth);
        this.logicalType = (String) this.getValue(old.getLogicalType(), this.logicalType);
        this.adminState = (String) this.getValue(old.getAdminState(), this.adminState);
        this.nativeID = (String) this.getValue(old.getNativeID(), this.nativeID);

        this.crossLayer = (String) this.getValue(old.getCrossLayer(), this.crossLayer);

        this.frequencyRange = (String) this.getValue(old.getFrequencyRange(), this.frequencyRange);

        this.occupiedFrequencyBands = (String) this.getValue(old.getOccupiedFrequencyBands(), this.occupiedFrequencyBands);
    }

    public void setCrossLayer(String crossLayer) {
        this.crossLayer = crossLayer;
    }

    public void setAvailableBandwidth(String availableBandwidth) {
        this.availableBandwidth = availableBandwidth;
    }

    public void setLogicalType(String logicalType) {
        this.logicalType = logicalType;
    }

    public void setAdminState(String adminState) {
        this.adminState = adminState;
    }

    @JsonProperty("frequencyRange")
    public void setFrequencyRange(String frequencyRange) {
        this.frequencyRange = frequencyRange;
    }

    @JsonProperty("occupiedFrequencyBands")
    public void setOccupiedFrequencyBands(String occupiedFrequencyBands) {
        this.occupiedFrequencyBands = occupiedFrequencyBands;
    }


    public String getCrossLayer() {
        return this.crossLayer;
    }

    public String getAvailableBandwidth() {
        return this.availableBandwidth;
    }

    public String getLogicalType() {
        return this.logicalType;
    }

    public String getAdminState() {
        return this.adminState;
    }

    public String getFrequencyRange() {
        return this.frequencyRange;
    }

    public String getOccupiedFrequencyBands() {
        return this.occupiedFrequencyBands;
    }
}
