/*
 * Holds one protection-group record tagged VPNGatewayPSN, built on the plain NCE base resource
 * rather than the recycle-bin base. It replaces the inherited name accessors with its own field
 * that carries validation, and puts a string rule on the region id. The other members store values
 * unchecked, and psnType starts as VPNGateway.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;

@ResourceType("VPNGatewayPSN")
public class MEProtectGroupNceDO extends NceBaseResourceDO {

    /**
     * Rules require a value of 1 to 128 characters, none of them * : ? " < > | or a backslash. The
     * field is also marked as usable for filtering.
     */
    @StrRule(paramName = "name", nullable = false, matches = true, regex = "[^*:?\"<>|\\\\]{1,128}")
    @SupportFilter
    private String name;

    /**
     * Rule failures are reported under areaID, not regionId. The pattern allows 0 to 36
     * characters, so an empty id passes.
     */
    @StrRule(paramName = "areaID",matches = true, regex = "[a-zA-Z0-9-_]{0,36}")
    private String regionId;

    private Long reportSn;

    /**
     * Stays VPNGateway unless setPsnType is called, and after that holds what was passed, null
     * included.
     */
    private String psnType="VPNGateway";

    private String switchMode;

    private String revertMode;

    private Integer wtrTime;

    private Integer holdOffTime;

    private String additionalInfo;

    private String layerRate;

    private String userLabel;

    private String role;

    /**
     * Overrides the inherited setter to write this class's private name field, the one that
     * carries the rules above.
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setReportSn(Long reportSn) {
        this.reportSn = reportSn;
    }

    public void setPsnType(String psnType) {
        this.psnType = psnType;
    }

    public void setSwitchMode(String switchMode) {
        this.switchMode = switchMode;
    }

    public void setRevertMode(String revertMode) {
        this.revertMode = revertMode;
    }

    public void setWtrTime(Integer wtrTime) {
        this.wtrTime = wtrTime;
    }

    public void setHoldOffTime(Integer holdOffTime) {
        this.holdOffTime = holdOffTime;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Paired with setName: both use this class's own name field rather than any name kept by the
     * base class.
     */
    @Override
    public String getName() {
        return this.name;
    }

    public String getRegionId() {
        return this.regionId;
    }

    public Long getReportSn() {
        return this.reportSn;
    }

    public String getPsnType() {
        return this.psnType;
    }

    public String getSwitchMode() {
        return this.switchMode;
    }

    public String getRevertMode() {
        return this.revertMode;
    }

    public Integer getWtrTime() {
        return this.wtrTime;
    }

    public Integer getHoldOffTime() {
        return this.holdOffTime;
    }

    public String getAdditionalInfo() {
        return this.additionalInfo;
    }

    public String getLayerRate() {
        return this.layerRate;
    }

    public String getUserLabel() {
        return this.userLabel;
    }

    public String getRole() {
        return this.role;
    }
}
