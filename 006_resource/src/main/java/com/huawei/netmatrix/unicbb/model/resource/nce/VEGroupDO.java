/*
 * Holds the attributes of a resource tagged "VEGroup" on top of NceBaseResourceDO. These are link
 * figures (direction, layerRate, bandwidth), a state, labels, and references to a parent and to L2
 * and L3 entries, with each L2 and L3 reference kept both as refX and as a matching native id.
 * Each getter returns its field and each setter replaces it, with no validation or defaults.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;

@ResourceType("VEGroup")
public class VEGroupDO extends NceBaseResourceDO {
    private String direction;
    private String layerRate;
    /**
     * A boxed Double, so null means unset and is distinct from 0.0; unboxing it while null throws
     * NullPointerException.
     */
    private Double bandwidth;
    private String fcState;
    private String templateName;
    private String userLabel;
    private String refParentNE;
    /**
     * A boxed Integer id, unlike the String references below; an unset id is null rather than 0.
     */
    private Integer veGroupId;
    /**
     * refL2VE and refL2VENativeId, like refL3VE and refL3VENativeId, are set through separate
     * setters, so nothing here keeps a reference and its native id in step; updating one leaves
     * the other as it was.
     */
    private String refL2VE;
    private String refL3VE;
    private String neNativeId;
    private String refL2VENativeId;
    private String refL3VENativeId;

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getLayerRate() {
        return layerRate;
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    public Double getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(Double bandwidth) {
        this.bandwidth = bandwidth;
    }

    public String getFcState() {
        return fcState;
    }

    public void setFcState(String fcState) {
        this.fcState = fcState;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public String getRefParentNE() {
        return refParentNE;
    }

    public void setRefParentNE(String refParentNE) {
        this.refParentNE = refParentNE;
    }

    public Integer getVeGroupId() {
        return veGroupId;
    }

    public void setVeGroupId(Integer veGroupId) {
        this.veGroupId = veGroupId;
    }

    public String getRefL2VE() {
        return refL2VE;
    }

    public void setRefL2VE(String refL2VE) {
        this.refL2VE = refL2VE;
    }

    public String getRefL3VE() {
        return refL3VE;
    }

    public void setRefL3VE(String refL3VE) {
        this.refL3VE = refL3VE;
    }

    public String getNeNativeId() {
        return neNativeId;
    }

    public void setNeNativeId(String neNativeId) {
        this.neNativeId = neNativeId;
    }

    public String getRefL2VENativeId() {
        return refL2VENativeId;
    }

    public void setRefL2VENativeId(String refL2VENativeId) {
        this.refL2VENativeId = refL2VENativeId;
    }

    public String getRefL3VENativeId() {
        return refL3VENativeId;
    }

    public void setRefL3VENativeId(String refL3VENativeId) {
        this.refL3VENativeId = refL3VENativeId;
    }
}
