/*
 * Describes an IGP link on top of the layer-3 link fields of L3LinkDO, adding bandwidth, topology,
 * state and cross-layer values with their validation rules and filter markers. merge folds an
 * older IGPLinkDO into this one in a fixed order: L3LinkDO first merges latency, domain, length,
 * SRLG and lambda, then mergeSuper runs with the same object, and last this class's own fields
 * plus the inherited description and time fields are resolved through getValue. toString prints a
 * summary mixing inherited fields with part of this class's fields.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrEnumRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;

/**
 * IGPLinkMO
 */
public class IGPLinkDO extends L3LinkDO {

    /**
     * Whether the link crosses layers
     */
    @StrEnumRule(range = "0,1", paramName = "crossLayer")
    @SupportFilter(exactQuery = true, paramName = "crossLayer")
    protected String crossLayer;

    /**
     * Available Bandwidth
     */
    @StrRule(regex = "(^(([1-9]\\d*)|0)(\\.\\d*[0-9])?$)|(^(-?\\d+\\.?\\d*)[Ee]{1}(-?\\d+)$)", range = "0-64", paramName = "availableBandwidth")
    private String availableBandwidth;

    /**
     * BandwidthBc0
     */
    @StrRule(regex = "(^(([1-9]\\d*)|0)(\\.\\d*[0-9])?$)|(^(-?\\d+\\.?\\d*)[Ee]{1}(-?\\d+)$)", range = "0-64", paramName = "bandwidthBc0")
    private String bandwidthBc0;

    /**
     * logicalType
     */
    private String logicalType;

    /**
     * topologyId
     */
    private Integer topologyId;

    /**
     * link管理状态
     */
    @StrEnumRule(range = "active,inactive,unknown,--", paramName = "adminState")
    @SupportFilter(exactQuery = true)
    private String adminState;

    /**
     * link运行状态
     */
    @StrEnumRule(range = "up,down,unknown,--", paramName = "operState")
    @SupportFilter(exactQuery = true)
    private String operState;

    @Override
    public String toString() {
        // bandwidthBc0, topologyId, crossLayer and availableLambda are left out of this text,
        // while nativeID, latency, crossDomain, length and srlg are read straight from inherited
        // fields.
        return "TELinkMO [" + super.toString() + ", availableBandwidth=" + availableBandwidth + ", logicalType="
                + logicalType + ", adminState=" + adminState + ", operState=" + operState + ", nativeID=" + nativeID
                + ", latency=" + latency + ", crossDomain=" + crossDomain + ", length=" + length + ", srlg=" + srlg
                + "]";
    }

    @Override
    public void merge(Object object) {
        // A null argument returns before the cast and before either parent merge runs, so nothing
        // is changed.
        if (null == object) {
            return;
        }
        // Runs L3LinkDO.merge first; since the null check above has already run, that method never
        // gets null from this path.
        super.merge(object);
        // The argument must be an IGPLinkDO; another L3LinkDO subtype passes the parent's cast but
        // makes this one throw ClassCastException after L3LinkDO.merge has already updated its
        // five fields.
        IGPLinkDO oldObject = (IGPLinkDO) object;
        super.mergeSuper(oldObject);
        // Each line passes the older object's value and this object's current value to getValue
        // and stores the result back, cast to the field's type; a new field in this class needs
        // its own line here to take part in merges.
        this.description = (String) getValue(oldObject.getDescription(), this.description);
        this.createtime = (Long) getValue(oldObject.getCreatetime(), this.createtime);
        this.updatetime = (Long) getValue(oldObject.getUpdatetime(), this.updatetime);
        this.deletetime = (Long) getValue(oldObject.getDeletetime(), this.deletetime);
        this.availableBandwidth = (String) getValue(oldObject.getAvailableBandwidth(), this.availableBandwidth);
        this.bandwidthBc0 = (String) getValue(oldObject.getBandwidthBc0(), this.bandwidthBc0);
        this.topologyId = (Integer) getValue(oldObject.getTopologyId(), this.topologyId);
        this.operState = (String) getValue(oldObject.getOperState(), this.operState);
        this.adminState = (String) getValue(oldObject.getAdminState(), this.adminState);
        this.logicalType = (String) getValue(oldObject.getLogicalType(), this.logicalType);
        this.crossLayer = (String) getValue(oldObject.getCrossLayer(), this.crossLayer);
    }

    public void setCrossLayer(String crossLayer) {
        this.crossLayer = crossLayer;
    }

    public void setAvailableBandwidth(String availableBandwidth) {
        this.availableBandwidth = availableBandwidth;
    }

    public void setBandwidthBc0(String bandwidthBc0) {
        this.bandwidthBc0 = bandwidthBc0;
    }

    public void setLogicalType(String logicalType) {
        this.logicalType = logicalType;
    }

    public void setTopologyId(Integer topologyId) {
        this.topologyId = topologyId;
    }

    public void setAdminState(String adminState) {
        this.adminState = adminState;
    }

    /**
     * Overrides the parent method so writes land in this class's operState field, the one merge
     * and toString read.
     */
    @Override
    public void setOperState(String operState) {
        this.operState = operState;
    }

    public String getCrossLayer() {
        return crossLayer;
    }

    public String getAvailableBandwidth() {
        return availableBandwidth;
    }

    public String getBandwidthBc0() {
        return bandwidthBc0;
    }

    public String getLogicalType() {
        return logicalType;
    }

    public Integer getTopologyId() {
        return topologyId;
    }

    public String getAdminState() {
        return adminState;
    }

    @Override
    public String getOperState() {
        return operState;
    }

}
