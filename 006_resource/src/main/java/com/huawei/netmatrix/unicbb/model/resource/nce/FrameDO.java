/*
 * Holds descriptive attributes of a frame resource, tagged Frame, as plain string fields behind
 * accessors, with no validation, conversion or derived values. It extends NceBaseResourceDO
 * directly.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;

@ResourceType("Frame")
public class FrameDO extends NceBaseResourceDO {

    private String frameId;

    /**
     * Kept as raw text, not a date type, so any format in the input is stored unchanged and no
     * parsing error can arise here. Callers that compare dates must parse it themselves.
     */
    private String manufactureDate;

    /**
     * softVersion and hardVersion are free strings as well, so String.compareTo orders them by
     * characters, not by version.
     */
    private String softVersion;

    private String hardVersion;

    private String sn;

    private String productName;

    /**
     * A plain string, as in the card, frame and LTP classes, with no link to a loaded object.
     */
    private String refParentNE;

    private String manufacturer;

    public String getFrameId() {
        return frameId;
    }

    public String getManufactureDate() {
        return manufactureDate;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public String getSn() {
        return sn;
    }

    public String getProductName() {
        return productName;
    }

    public String getRefParentNE() {
        return refParentNE;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRefParentNE(String refParentNE) {
        this.refParentNE = refParentNE;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
