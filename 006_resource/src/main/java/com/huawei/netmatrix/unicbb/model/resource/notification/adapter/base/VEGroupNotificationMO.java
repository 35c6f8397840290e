/*
 * Carries the data of a VE group in a change notification, on top of the fields
 * EventNotificationMO supplies. It keeps identity and audit values (resId, nativeId, ownerId,
 * creation, update and deletion times) alongside the SVC attributes and the references to the
 * owning VPN network element and to the layer-2 and layer-3 VEs, each given both by id and by
 * native id. Every field is set and read through plain accessors with no checks, so any of them
 * may be null. The update time is bound to the JSON key last_Modified.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * VE组通知对象
 *
 */
public class VEGroupNotificationMO extends EventNotificationMO {
    /**
     * The identity and audit fields are protected rather than private, so subclasses can read and
     * write them directly without going through the accessors.
     */
    protected String resId;
    protected String nativeId;
    protected Long ownerId;
    protected Long createTime;
    @JsonProperty("last_Modified")
    protected Long updateTime;
    protected String remark;
    /**
     * SVC数据，隧道的方向
     */
    private String direction;
    /**
     * SVC电路或者隧道的速率
     */
    private String layerRate;
    /**
     * SVC带宽
     */
    private String bandwidth;
    /**
     * FC 的状态
     */
    private String fcState;
    /**
     * SVC 创建时所使用的模板名称
     */
    private String templateName;
    /**
     * 用户标签
     */
    private String userLabel;
    /**
     * 所属VPN网元（网元类型是VPN网关接入或PSN下挂VPN网关）
     */
    private String refParentNE;
    /**
     * VE组id
     */
    private Integer veGroupId;
    /**
     * 二层VE的id
     */
    private String refL2VE;
    /**
     * 三层VE的id
     */
    private String refL3VE;
    /**
     * NE的本地ID
     */
    private String neNativeId;
    /**
     * L2VE本地ID
     */
    private String refL2VENativeId;
    /**
     * L3VE本地ID
     */
    private String refL3VENativeId;

    /**
     * Unlike the other time fields, deleteTime is private and carries no JSON name, so it is read
     * and written under its own name deleteTime.
     */
    private Long deleteTime;

    public String getResId() {
        return resId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * Holds the value that deserialization took from the JSON key last_Modified, not from a key
     * named updateTime.
     */
    public Long getUpdateTime() {
        return updateTime;
    }

    /**
     * Overrides the parent's accessor to return the remark field declared in this class, so reads
     * of remark use this class's own storage.
     */
    @Override
    public String getRemark() {
        return remark;
    }

    public String getDirection() {
        return direction;
    }

    public String getLayerRate() {
        return layerRate;
    }

    public String getBandwidth() {
        return bandwidth;
    }

    public String getFcState() {
        return fcState;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public String getRefParentNE() {
        return refParentNE;
    }

    /**
     * An Integer, unlike the string ids around it, and null until set.
     */
    public Integer getVeGroupId() {
        return veGroupId;
    }

    public String getRefL2VE() {
        return refL2VE;
    }

    public String getRefL3VE() {
        return refL3VE;
    }

    public String getNeNativeId() {
        return neNativeId;
    }

    public String getRefL2VENativeId() {
        return refL2VENativeId;
    }

    public String getRefL3VENativeId() {
        return refL3VENativeId;
    }

    public Long getDeleteTime() {
        return deleteTime;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Repeats the last_Modified name from the field so deserialization fills updateTime from that
     * key.
     */
    @JsonProperty("last_Modified")
    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Paired with getRemark so writes go to the same field in this class that the overridden
     * getter reads.
     */
    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    public void setBandwidth(String bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setFcState(String fcState) {
        this.fcState = fcState;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setRefParentNE(String refParentNE) {
        this.refParentNE = refParentNE;
    }

    public void setVeGroupId(Integer veGroupId) {
        this.veGroupId = veGroupId;
    }

    public void setRefL2VE(String refL2VE) {
        this.refL2VE = refL2VE;
    }

    public void setRefL3VE(String refL3VE) {
        this.refL3VE = refL3VE;
    }

    public void setNeNativeId(String neNativeId) {
        this.neNativeId = neNativeId;
    }

    public void setRefL2VENativeId(String refL2VENativeId) {
        this.refL2VENativeId = refL2VENativeId;
    }

    public void setRefL3VENativeId(String refL3VENativeId) {
        this.refL3VENativeId = refL3VENativeId;
    }

    public void setDeleteTime(Long deleteTime) {
        this.deleteTime = deleteTime;
    }
}
