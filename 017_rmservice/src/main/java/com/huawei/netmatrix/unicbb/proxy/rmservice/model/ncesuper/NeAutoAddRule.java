package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper;

import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;

import java.util.List;

/**
 * ne auto add rule
 *
 */
public class NeAutoAddRule {
    /**
     * Is adding by controller
     */
    private boolean addByCtrl;
    /**
     * Is adding by ip
     */
    private boolean addByIp;
    /**
     * Controller id
     */
    @StrRule(paramName = "controllerID", range = "1-36", nullable = false)
    private String controllerID;
    /**
     * fdid
     */
    private String fdID;
    /**
     * Device type
     */
    private String deviceType;
    /**
     * Ip segment
     */
    private List<String> ipArray;
    /**
     * Ne rule
     */
    private List<String> ruleArray;

    /**
     * Gets add by ctrl
     *
     * @return boolean add by ctrl
     */
    public boolean isAddByCtrl() {
        // addByCtrl and addByIp are independent flags. Nothing here stops both being true or both
        // false.
        return addByCtrl;
    }

    /**
     * Sets add by ctrl
     *
     * @param addByCtrl add by ctrl
     */
    public void setAddByCtrl(boolean addByCtrl) {
        this.addByCtrl = addByCtrl;
    }

    /**
     * Gets fd id
     *
     * @return String fd id
     */
    public String getFdID() {
        // Unlike controllerID, fdID carries no StrRule, so it may be null.
        return fdID;
    }

    /**
     * Sets fd id
     *
     * @param fdID fd  id
     */
    public void setFdID(String fdID) {
        this.fdID = fdID;
    }

    /**
     * Gets add by ip
     *
     * @return boolean add by ip
     */
    public boolean isAddByIp() {
        return addByIp;
    }

    /**
     * Sets add by ip
     *
     * @param addByIp add by ip
     */
    public void setAddByIp(boolean addByIp) {
        this.addByIp = addByIp;
    }

    /**
     * Gets controller id
     *
     * @return String controller id
     */
    public String getControllerID() {
        return controllerID;
    }

    /**
     * Sets controller id
     *
     * @param controllerID controller id
     */
    public void setControllerID(String controllerID) {
        // The StrRule on this field declares it non-nullable with range 1-36. This setter checks
        // neither.
        this.controllerID = controllerID;
    }

    /**
     * Gets ip array
     *
     * @return List ip array
     */
    public List<String> getIpArray() {
        return ipArray;
    }

    /**
     * Sets ip array
     *
     * @param ipArray ip array
     */
    public void setIpArray(List<String> ipArray) {
        // Keeps the caller's list reference, so later changes to that list show through
        // getIpArray.
        this.ipArray = ipArray;
    }

    /**
     * Gets device type
     *
     * @return String device type
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Sets device type
     *
     * @param deviceType device type
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Gets rule array
     *
     * @return List rule array
     */
    public List<String> getRuleArray() {
        return ruleArray;
    }

    /**
     * Sets rule array
     *
     * @param ruleArray rule array
     */
    public void setRuleArray(List<String> ruleArray) {
        // Keeps the caller's list reference, so later changes to that list show through
        // getRuleArray.
        this.ruleArray = ruleArray;
    }
}
