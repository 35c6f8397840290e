/*
 * Update-event LTP payload with the same four extra string properties as the modify payload. The
 * two classes share nothing beyond LTPNotificationMO, so a field added to one does not appear in
 * the other.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter;

import com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base.LTPNotificationMO;

public class LTPUpdateNotificationMO
        extends LTPNotificationMO {

    private String reason;

    private String owner;

    private String signalTypeCapability;

    /**
     * This is independent of the inherited refParentLTP field. Both are stored and returned
     * separately, and neither is derived from the other.
     */
    private String parentLtpID;

    public String getReason() {
        return this.reason;
    }

    public String getOwner() {
        return this.owner;
    }

    public String getSignalTypeCapability() {
        return this.signalTypeCapability;
    }

    public String getParentLtpID() {
        return this.parentLtpID;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setSignalTypeCapability(String signalTypeCapability) {
        this.signalTypeCapability = signalTypeCapability;
    }

    public void setParentLtpID(String parentLtpID) {
        this.parentLtpID = parentLtpID;
    }
}
