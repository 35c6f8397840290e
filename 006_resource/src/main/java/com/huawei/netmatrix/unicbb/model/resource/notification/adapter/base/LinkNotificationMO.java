/*
 * Shared data for link notifications: two endpoints, each a pair of identifiers for the A and Z
 * sides, plus layer, status, wavelength and length data. The four endpoint properties carry
 * Jackson JsonProperty names on both the field and the setter, so their JSON keys keep the exact
 * mixed case. The remaining properties are plain strings or boxed Integers with no validation. The
 * add, modify and update link payloads inherit everything here unchanged.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LinkNotificationMO
        extends EventNotificationMO {
    /**
     * The annotation pins the key to aMEID. Without it, Jackson's default naming for setAMEID
     * would lower the leading capitals and expect ameid, so input keyed aMEID would not reach this
     * field. Keep the annotation when renaming the field.
     */
    @JsonProperty("aMEID")
    private String aMEID;

    @JsonProperty("aTPID")
    private String aTPID;

    @JsonProperty("zMEID")
    private String zMEID;

    @JsonProperty("zTPID")
    private String zTPID;

    private String logicalType;

    private String layerRate;

    private String direction;

    private String adminStatus;

    private String latency;

    private String srlg;

    private String nativeID;

    private String nativeID2;

    /**
     * The occupancy and wave-count fields are boxed Integers, so a missing value stays null. The
     * class does not check that occupiedWaveNum stays within maxWaveNum.
     */
    private Integer occupiedStatus;

    private Integer maxWaveNum;

    private Integer occupiedWaveNum;

    /**
     * plannedLambda is numeric, while availableLambda is kept as a String. The two are stored
     * independently, with no conversion or consistency check between them.
     */
    private Integer plannedLambda;

    private String availableLambda;

    private String userLabel;

    private String bandwidth;

    /**
     * latency, bandwidth and length are free text. No unit or numeric parsing happens here, so
     * formatting rules belong to whoever fills or reads them.
     */
    private String length;

    /**
     * This repeats the field's name so that deserialising through this setter matches the aMEID
     * key rather than the default lower-cased name.
     */
    @JsonProperty("aMEID")
    public void setAMEID(String aMEID) {
        this.aMEID = aMEID;
    }

    @JsonProperty("aTPID")
    public void setATPID(String aTPID) {
        this.aTPID = aTPID;
    }

    @JsonProperty("zMEID")
    public void setZMEID(String zMEID) {
        this.zMEID = zMEID;
    }

    @JsonProperty("zTPID")
    public void setZTPID(String zTPID) {
        this.zTPID = zTPID;
    }

    public void setLogicalType(String logicalType) {
        this.logicalType = logicalType;
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }

    public void setSrlg(String srlg) {
        this.srlg = srlg;
    }

    public void setNativeID(String nativeID) {
        this.nativeID = nativeID;
    }

    public void setNativeID2(String nativeID2) {
        this.nativeID2 = nativeID2;
    }

    public void setOccupiedStatus(Integer occupiedStatus) {
        this.occupiedStatus = occupiedStatus;
    }

    public void setMaxWaveNum(Integer maxWaveNum) {
        this.maxWaveNum = maxWaveNum;
    }

    public void setOccupiedWaveNum(Integer occupiedWaveNum) {
        this.occupiedWaveNum = occupiedWaveNum;
    }

    public void setPlannedLambda(Integer plannedLambda) {
        this.plannedLambda = plannedLambda;
    }

    public void setAvailableLambda(String availableLambda) {
        this.availableLambda = availableLambda;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setBandwidth(String bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getAMEID() {
        return this.aMEID;
    }

    public String getATPID() {
        return this.aTPID;
    }

    public String getZMEID() {
        return this.zMEID;
    }

    public String getZTPID() {
        return this.zTPID;
    }

    public String getLogicalType() {
        return this.logicalType;
    }

    public String getLayerRate() {
        return this.layerRate;
    }

    public String getDirection() {
        return this.direction;
    }

    public String getAdminStatus() {
        return this.adminStatus;
    }

    public String getLatency() {
        return this.latency;
    }

    public String getSrlg() {
        return this.srlg;
    }

    public String getNativeID() {
        return this.nativeID;
    }

    public String getNativeID2() {
        return this.nativeID2;
    }

    public Integer getOccupiedStatus() {
        return this.occupiedStatus;
    }

    public Integer getMaxWaveNum() {
        return this.maxWaveNum;
    }

    public Integer getOccupiedWaveNum() {
        return this.occupiedWaveNum;
    }

    public Integer getPlannedLambda() {
        return this.plannedLambda;
    }

    public String getAvailableLambda() {
        return this.availableLambda;
    }

    public String getUserLabel() {
        return this.userLabel;
    }

    public String getBandwidth() {
        return this.bandwidth;
    }

    public String getLength() {
        return this.length;
    }
}
