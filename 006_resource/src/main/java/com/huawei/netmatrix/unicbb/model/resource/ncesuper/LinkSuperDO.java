/*
 * Abstract base model for a link resource: it holds the link's name, rate, state, direction,
 * owning domain, bandwidths, wave counts, the identifiers of its two endpoints and their network
 * elements, and optional snapshot objects of those endpoints. Validation rules and filter markers
 * are declared as annotations on the fields, while the setters store values without any check.
 * mergeSuper fills this object's fields, including the description, timestamps and nativeID it
 * shares with RootEntity, from an older instance through the inherited getValue, and toString
 * prints a subset of the fields.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.base.RootEntity;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.IntRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrEnumRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;

/**
 * <br>
 * 链路通共有业务模型基类
 *
 */
public abstract class LinkSuperDO extends RootEntity
{
    /**
     * 链路可用最大预留带宽
     */
    @StrRule(regex="^(([1-9]\\d*)|0)(\\.\\d*[0-9])?$", range="0-64", paramName = "maxReservedBandwidth")
    protected String maxReservedBandwidth;

    /**
     * 链路通占用的状态
     */
    @IntRule(min = 0, max = 1, paramName = "occupiedStatus")
    @SupportFilter(exactQuery = true, paramName = "occupiedStatus")
    private Integer occupiedStatus;

    /**
     * 链路的名称
     */
    @StrRule(regex = "[^?\"<>|\\\\]{1,255}", matches = true, nullable = false, paramName = "name")
    @SupportFilter
    private String name;

    /**
     * 链路最大波(时隙)数量
     */
    @IntRule(min = 0, max = 96, paramName = "maxWaveNum")
    @SupportFilter(exactQuery = true, paramName = "maxWaveNum")
    private Integer maxWaveNum;

    /**
     * 占用的波(时隙)数量
     */
    @IntRule(min = 0, max = 96, paramName = "occupiedWaveNum")
    @SupportFilter(exactQuery = true, paramName = "occupiedWaveNum")
    private Integer occupiedWaveNum;

    /**
     * 链路层速率，如SDH/OTN/ETH/LSP、PON/WDM/ETH
     */
    @StrRule(range = "0-32", paramName = "layerRate")
    @SupportFilter(exactQuery = true, paramName = "layerRate")
    private String layerRate;

    /**
     * 链路状态
     */
    @StrEnumRule(range = "up,down,unknown,--", paramName = "operState")
    @SupportFilter(exactQuery = true)
    private String operState;

    /**
     * 链路所属域
     */
    @StrRule(range = "0-36", paramName = "owner")
    @SupportFilter(exactQuery = true, paramName = "owner")
    private String owner;

    /**
     * 业务的方向
     */
    @StrEnumRule(range = "uni_direction,bi_direction", paramName = "direction")
    @SupportFilter(exactQuery = true)
    private String direction;

    /**
     * 链路的A端导通连接的UUID
     */
    @StrRule(regex = "[a-zA-Z0-9_-]{1,36}", matches = true, paramName = "aEnd", nullable = false)
    @SupportFilter(exactQuery = true, paramName = "aEnd")
    @JsonProperty("aEnd")
    private String aEnd;

    /**
     * 链路的Z侧导通连接的UUID
     */
    @StrRule(regex = "[a-zA-Z0-9_-]{1,36}", matches = true, paramName = "zEnd", nullable = false)
    @SupportFilter(exactQuery = true, paramName = "zEnd")
    @JsonProperty("zEnd")
    private String zEnd;

    /**
     * 链路A端逻辑端口关联的网元
     */
    @StrRule(regex = "[a-zA-Z0-9_-]{1,36}", matches = true, paramName = "aEndME", nullable = false)
    @SupportFilter(exactQuery = true, paramName = "aEndME")
    @JsonProperty("aEndME")
    private String aEndME;

    /**
     * 链路z端逻辑端口关联的网元
     */
    @StrRule(regex = "[a-zA-Z0-9_-]{1,36}", matches = true, paramName = "zEndME", nullable = false)
    @SupportFilter(exactQuery = true, paramName = "zEndME")
    @JsonProperty("zEndME")
    private String zEndME;

    /**
     * 链路A端LP快照
     */
    @JsonProperty("aEndMO")
    private LogicalTerminationPointDO aEndMO;

    /**
     * 链路Z端LP快照
     */
    @JsonProperty("zEndMO")
    private LogicalTerminationPointDO zEndMO;

    /**
     * 链路A端NE快照
     */
    @JsonProperty("aEndMeMO")
    private ManagedElementDO aEndMeMO;

    /**
     * 链路Z端NE快照
     */
    @JsonProperty("zEndMeMO")
    private ManagedElementDO zEndMeMO;

    /**
     * 物理带宽
     */
    @StrRule(regex = "(^(([1-9]\\d*)|0)(\\.\\d*[0-9])?$)|(^(-?\\d+\\.?\\d*)[Ee]{1}(-?\\d+)$)", range="0-64", paramName = "phyBW")
    private String phyBW;

    public String getaEnd() {
        return aEnd;
    }

    /**
     * Stores the A-end identifier as given; the field's StrRule allows only letters, digits,
     * underscore and hyphen, 1 to 36 characters, so a 36-character hyphenated UUID fits exactly
     * while an empty string or one containing a dot falls outside the pattern.
     */
    public void setaEnd(String aEnd) {
        this.aEnd = aEnd;
    }

    public String getzEnd() {
        return zEnd;
    }

    public void setzEnd(String zEnd) {
        this.zEnd = zEnd;
    }

    public String getaEndME() {
        return aEndME;
    }

    public void setaEndME(String aEndME) {
        this.aEndME = aEndME;
    }

    public String getzEndME() {
        return zEndME;
    }

    public void setzEndME(String zEndME) {
        this.zEndME = zEndME;
    }

    /**
     * Returns the A-end termination point snapshot; mergeSuper hands it to getValue as one object
     * rather than field by field.
     */
    public LogicalTerminationPointDO getaEndMO() {
        return aEndMO;
    }

    public void setaEndMO(LogicalTerminationPointDO aEndMO) {
        this.aEndMO = aEndMO;
    }

    public LogicalTerminationPointDO getzEndMO() {
        return zEndMO;
    }

    public void setzEndMO(LogicalTerminationPointDO zEndMO) {
        this.zEndMO = zEndMO;
    }

    public ManagedElementDO getaEndMeMO() {
        return aEndMeMO;
    }

    public void setaEndMeMO(ManagedElementDO aEndMeMO) {
        this.aEndMeMO = aEndMeMO;
    }

    public ManagedElementDO getzEndMeMO() {
        return zEndMeMO;
    }

    public void setzEndMeMO(ManagedElementDO zEndMeMO) {
        this.zEndMeMO = zEndMeMO;
    }

    /**
     * Lists name, rate, endpoint IDs, bandwidths, owner, direction, state and nativeID; the wave
     * counts, occupied status, description, timestamps and the four snapshot objects are left out,
     * so two links differing only in those print the same.
     */
    @Override
    public String toString() {
        // operState is read through getOperState rather than the field, so a subclass that
        // overrides that getter changes what is printed here.
        return "name=" + name + ", layerRate=" + layerRate  + ", aEnd=" + aEnd + ", zEnd=" + zEnd + ", aEndME=" + aEndME + ", zEndME=" + zEndME
                + ", phyBW=" + phyBW + ", maxReservedBandwidth=" + maxReservedBandwidth + ", owner=" + owner
                + ", direction=" + direction + ", operState=" + getOperState() + ", nativeID=" + nativeID;
    }

    /**
     * Takes each field's new value from getValue, passing the old object's value first and this
     * object's current value second; the old object is only read, and how each field ends up
     * depends on how the inherited getValue chooses between its two arguments.
     */
    public void mergeSuper(LinkSuperDO oldObject){
        // A null old object means nothing to merge, so every field keeps its current value.
        if (null == oldObject){
            return;
        }
        // description, the three timestamps and nativeID are inherited from RootEntity and are
        // merged here too; fields a subclass adds are not touched by this method.
        this.description = (String)getValue(oldObject.getDescription(), this.description);
        this.createtime = (Long)getValue(oldObject.getCreatetime(), this.createtime);
        this.updatetime = (Long)getValue(oldObject.getUpdatetime(), this.updatetime);
        this.deletetime = (Long)getValue(oldObject.getDeletetime(), this.deletetime);
        this.name = (String)getValue(oldObject.getName(), this.name);
        this.layerRate = (String)getValue(oldObject.getLayerRate(), this.layerRate);
        this.aEnd = (String)getValue(oldObject.getaEnd(), this.aEnd);
        this.zEnd = (String)getValue(oldObject.getzEnd(), this.zEnd);
        this.aEndME = (String)getValue(oldObject.getaEndME(), this.aEndME);
        this.zEndME = (String)getValue(oldObject.getzEndME(), this.zEndME);
        this.phyBW = (String)getValue(oldObject.getPhyBW(), this.phyBW);
        this.maxReservedBandwidth = (String)getValue(oldObject.getMaxReservedBandwidth(), this.maxReservedBandwidth);
        this.owner = (String)getValue(oldObject.getOwner(), this.owner);
        this.direction = (String)getValue(oldObject.getDirection(), this.direction);
        this.operState = (String)getValue(oldObject.getOperState(), this.operState);
        this.nativeID = (String)getValue(oldObject.getNativeID(), this.nativeID);
        this.occupiedStatus = (Integer)getValue(oldObject.getOccupiedStatus(), this.occupiedStatus);
        this.maxWaveNum = (Integer)getValue(oldObject.getMaxWaveNum(), this.maxWaveNum);
        this.occupiedWaveNum = (Integer)getValue(oldObject.getOccupiedWaveNum(), this.occupiedWaveNum);
        // Each cast expects getValue to return an object of the field's type; any other type would
        // throw ClassCastException at that line.
        this.aEndMO = (LogicalTerminationPointDO)getValue(oldObject.getaEndMO(), this.aEndMO);
        this.zEndMO = (LogicalTerminationPointDO)getValue(oldObject.getzEndMO(), this.zEndMO);
        this.aEndMeMO = (ManagedElementDO)getValue(oldObject.getaEndMeMO(), this.aEndMeMO);
        this.zEndMeMO = (ManagedElementDO)getValue(oldObject.getzEndMeMO(), this.zEndMeMO);
    }

    /**
     * Stores the text unchecked; the field's StrRule pattern takes a plain non-negative decimal,
     * e.g. 0, 12 and 12.5 match while 012, 12. and -3 do not.
     */
    public void setMaxReservedBandwidth(String maxReservedBandwidth) {
        this.maxReservedBandwidth = maxReservedBandwidth;
    }

    /**
     * IntRule bounds this value to 0..1, so only two occupancy states pass validation.
     */
    public void setOccupiedStatus(Integer occupiedStatus) {
        this.occupiedStatus = occupiedStatus;
    }

    /**
     * The name pattern excludes ?, double quote, <, >, | and backslash and allows 1 to 255
     * characters; nullable is false, so a missing name fails validation.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Both wave counts are bounded to 0..96 by their own IntRule, each checked separately from the
     * other.
     */
    public void setMaxWaveNum(Integer maxWaveNum) {
        this.maxWaveNum = maxWaveNum;
    }

    public void setOccupiedWaveNum(Integer occupiedWaveNum) {
        this.occupiedWaveNum = occupiedWaveNum;
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    /**
     * The allowed states are up, down, unknown and the literal --.
     */
    public void setOperState(String operState) {
        this.operState = operState;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Only uni_direction and bi_direction are listed as valid directions.
     */
    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * phyBW accepts the same plain decimals as maxReservedBandwidth plus exponent notation, so
     * 100, 1.5E3 and -2e-4 all match; a minus sign is allowed only in the exponent form.
     */
    public void setPhyBW(String phyBW) {
        this.phyBW = phyBW;
    }

    public String getMaxReservedBandwidth() {
        return maxReservedBandwidth;
    }

    public Integer getOccupiedStatus() {
        return occupiedStatus;
    }

    public String getName() {
        return name;
    }

    public Integer getMaxWaveNum() {
        return maxWaveNum;
    }

    public Integer getOccupiedWaveNum() {
        return occupiedWaveNum;
    }

    public String getLayerRate() {
        return layerRate;
    }

    public String getOperState() {
        return operState;
    }

    public String getOwner() {
        return owner;
    }

    public String getDirection() {
        return direction;
    }

    public String getPhyBW() {
        return phyBW;
    }
}
