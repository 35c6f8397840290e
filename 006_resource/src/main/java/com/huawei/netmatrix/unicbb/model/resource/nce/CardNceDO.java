/*
 * Holds the attributes of one card resource as plain fields, each reached only through its own
 * getter and setter, with no checks or derived values. The class carries the FixedNetworkCard
 * resource type tag and gets the rest of its state from SupportRecycleBinResourceDO.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;

@ResourceType("FixedNetworkCard")
public class CardNceDO extends SupportRecycleBinResourceDO {

    private String sn;

    private String slotId;

    /**
     * Boxed Integer, so an unset card type reads back as null; callers must check for null before
     * unboxing to int.
     */
    private Integer cardType;

    private String userLabel;

    private String refParentNE;

    private String frameId;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setRefParentNE(String refParentNE) {
        this.refParentNE = refParentNE;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public String getSn() {
        return sn;
    }

    public String getSlotId() {
        return slotId;
    }

    public Integer getCardType() {
        return cardType;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public String getRefParentNE() {
        return refParentNE;
    }

    public String getFrameId() {
        return frameId;
    }
}
