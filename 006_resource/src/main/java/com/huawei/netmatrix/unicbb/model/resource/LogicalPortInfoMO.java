package com.huawei.netmatrix.unicbb.model.resource;

import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.List;

/**
 * 逻辑端口信息映射类
 */
public class LogicalPortInfoMO {

    /**
     * These fields have package access, so other classes in this package can read or write them
     * without the setters. Only frameId, slotId, daughterSlotId and portId are private.
     */
    String id;

    String name;

    String logicalType;

    String usageState;

    /**
     * Primitive ints default to 0, so a value of 0 cannot be told apart from one that was never
     * set.
     */
    int workStatus;

    int memberRole;

    String nativeID;

    List<String> logicalTerminationPointID;

    private String frameId;

    private String slotId;

    private String daughterSlotId;

    private String portId;

    /**
     * Serializes the whole object through JsonUtil after a fixed text label, so which null fields
     * appear depends on JsonUtil's settings. This class declares no inclusion rule of its own.
     */
    @Override
    public String toString() {
        return "MCLAGInfoMO : " + JsonUtil.toJson(this);
    }

    /**
     * <设置id>
     * 
     * @param id
     *            要设置的id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * <设置name>
     * 
     * @param name
     *            要设置的name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * <设置logicalType>
     * 
     * @param logicalType
     *            要设置的logicalType
     */
    public void setLogicalType(String logicalType) {
        this.logicalType = logicalType;
    }

    /**
     * <设置usageState>
     * 
     * @param usageState
     *            要设置的usageState
     */
    public void setUsageState(String usageState) {
        this.usageState = usageState;
    }

    /**
     * <设置workStatus>
     * 
     * @param workStatus
     *            要设置的workStatus
     */
    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    /**
     * <设置memberRole>
     * 
     * @param memberRole
     *            要设置的memberRole
     */
    public void setMemberRole(int memberRole) {
        this.memberRole = memberRole;
    }

    /**
     * <设置nativeID>
     * 
     * @param nativeID
     *            要设置的nativeID
     */
    public void setNativeID(String nativeID) {
        this.nativeID = nativeID;
    }

    /**
     * <设置logicalTerminationPointID>
     * 
     * @param logicalTerminationPointID
     *            要设置的logicalTerminationPointID
     */
    public void setLogicalTerminationPointID(List<String> logicalTerminationPointID) {
        // Keeps the caller's list reference, not a copy, so later changes to that list are visible
        // through the getter.
        this.logicalTerminationPointID = logicalTerminationPointID;
    }

    /**
     * <设置frameId>
     * 
     * @param frameId
     *            要设置的frameId
     */
    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    /**
     * <设置slotId>
     * 
     * @param slotId
     *            要设置的slotId
     */
    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * <设置daughterSlotId>
     * 
     * @param daughterSlotId
     *            要设置的daughterSlotId
     */
    public void setDaughterSlotId(String daughterSlotId) {
        this.daughterSlotId = daughterSlotId;
    }

    /**
     * <设置portId>
     * 
     * @param portId
     *            要设置的portId
     */
    public void setPortId(String portId) {
        this.portId = portId;
    }

    /**
     * <获取id>
     * 
     * @return 返回 id
     */
    public String getId() {
        return id;
    }

    /**
     * <获取name>
     * 
     * @return 返回 name
     */
    public String getName() {
        return name;
    }

    /**
     * <获取logicalType>
     * 
     * @return 返回 logicalType
     */
    public String getLogicalType() {
        return logicalType;
    }

    /**
     * <获取usageState>
     * 
     * @return 返回 usageState
     */
    public String getUsageState() {
        return usageState;
    }

    /**
     * <获取workStatus>
     * 
     * @return 返回 workStatus
     */
    public int getWorkStatus() {
        return workStatus;
    }

    /**
     * <获取memberRole>
     * 
     * @return 返回 memberRole
     */
    public int getMemberRole() {
        return memberRole;
    }

    /**
     * <获取nativeID>
     * 
     * @return 返回 nativeID
     */
    public String getNativeID() {
        return nativeID;
    }

    /**
     * <获取logicalTerminationPointID>
     * 
     * @return 返回 logicalTerminationPointID
     */
    public List<String> getLogicalTerminationPointID() {
        return logicalTerminationPointID;
    }

    /**
     * <获取frameId>
     * 
     * @return 返回 frameId
     */
    public String getFrameId() {
        return frameId;
    }

    /**
     * <获取slotId>
     * 
     * @return 返回 slotId
     */
    public String getSlotId() {
        return slotId;
    }

    /**
     * <获取daughterSlotId>
     * 
     * @return 返回 daughterSlotId
     */
    public String getDaughterSlotId() {
        return daughterSlotId;
    }

    /**
     * <获取portId>
     * 
     * @return 返回 portId
     */
    public String getPortId() {
        return portId;
    }
}
