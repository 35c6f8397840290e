package com.huawei.netmatrix.unicbb.model.resource.nce.base;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.NceRelationField;
import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;

/**
 * Base class of the entity to be persisted, including the common attributes
 */
public class NceBaseResourceDO {
    /**
     * Resource ID field
     */
    public static final String ID_FIELD = "resId";
    /**
     * The name of the resource
     */
    public static final String NAME_FIELD = "name";
    /**
     * The ID of the resource in the NCE
     */
    public static final String NATIVEID_FIELD = "nativeId";
    /**
     * The ID of the owner of the resource
     */
    public static final String OWNERID_FIELD = "ownerId";
    /**
     * The time at which the resource was deleted
     */
    public static final String DELETE_TIME_FIELD = "deleteTime";
    /**
     * Unique resource ID
     */
    @SupportFilter(exactQuery = true)
    protected String resId;
    /**
     * The name of the resource
     */
    @SupportFilter
    protected String name;
    /**
     * ID of the resource in the NCE
     */
    @SupportFilter(exactQuery = true)
    @JsonProperty("nativeId")
    protected String nativeID;
    /**
     * Owner ID of the resource
     */
    @SupportFilter(exactQuery = true)
    protected Long ownerId;
    /**
     * The time at which the resource was created
     */
    protected Long createTime;
    /**
     * The time at which the resource was last modified
     */
    @JsonProperty("last_Modified")
    protected Long updateTime;
    /**
     * the remark
     */
    @SupportFilter
    protected String remark;
    /**
     * The source from which this resource is written
     */
    protected String collectorId;
    /**
     * NCE relation field
     */
    @NceRelationField
    protected String nceRelation;

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Jackson binds this setter to the JSON key nativeId, the same string as NATIVEID_FIELD,
     * rather than the nativeID it would derive from the setter name.
     */
    @JsonProperty("nativeId")
    public void setNativeID(String nativeID) {
        this.nativeID = nativeID;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * The JSON key is last_Modified, so a key named updateTime does not bind to this field.
     */
    @JsonProperty("last_Modified")
    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCollectorId(String collectorId) {
        this.collectorId = collectorId;
    }

    public void setNceRelation(String nceRelation) {
        this.nceRelation = nceRelation;
    }

    /**
     * resId is the field named by ID_FIELD and is filtered by exact match.
     */
    public String getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    /**
     * Also written out as nativeId, because the field and setter annotations rename the whole
     * property, not only its reading.
     */
    public String getNativeID() {
        return nativeID;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * Serialized under last_Modified, like the setter, so if that key changes, keep both
     * annotations in step.
     */
    public Long getUpdateTime() {
        return updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getCollectorId() {
        return collectorId;
    }

    public String getNceRelation() {
        return nceRelation;
    }

}
