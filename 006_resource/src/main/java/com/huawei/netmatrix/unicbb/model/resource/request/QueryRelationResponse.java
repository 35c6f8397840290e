/*
 * Turns one relation record, given as a generic map, into a typed object plus a map of extra
 * attributes. build round-trips the map through JSON so the seven annotated keys fill their fields
 * through the annotated setters. It then deletes those same keys from the map and stores what is
 * left as attr. The caller's map is changed in place and becomes the attr map itself, so later
 * edits through either one are shared.
 */
package com.huawei.netmatrix.unicbb.model.resource.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Map;

/**
 * relation查询返回的数据
 */
public class QueryRelationResponse {
    /**
     * 属性map key值
     */
    public static final String SOURCE_INSTANCE_ID = "source_Instance_Id";
    
    /**
     * 属性map key值
     */
    public static final String TARGET_INSTANCE_ID = "target_Instance_Id";
    
    /**
     * Each JSON name here must match a key deleted in removeData; a new field needs both, or its
     * key also stays behind in attr.
     */
    @JsonProperty("source_Instance_Id")
    private String sourceInstanceId;
    
    @JsonProperty("target_Instance_Type")
    private String targetInstanceType;
    
    @JsonProperty("source_Instance_Type")
    private String sourceInstanceType;
    
    @JsonProperty("target_Instance_Id")
    private String targetInstanceId;
    
    @JsonProperty("relation_Name")
    private String relationName;
    
    @JsonProperty("category")
    private String category;
    
    @JsonProperty("relation_Id")
    private String relationId;
    
    /**
     * Holds the entries of the input map left after the named keys are removed, kept by reference
     * rather than copied.
     */
    private Map<String, Object> attr;

    /**
     * For example, {relation_Id=r1, color=red} gives relationId "r1" and attr {color=red}, and the
     * passed map itself now holds only color.
     */
    public static QueryRelationResponse build(Map<String, Object> data)
            throws ServiceException {
        QueryRelationResponse relation = JsonUtil
                .fromJson(JsonUtil.toJson(data), QueryRelationResponse.class);
        // Must run after the JSON conversion, which still needs the named keys in the map to fill
        // the fields.
        removeData(data);
        relation.setAttr(data);
        return relation;
    }
    
    private static void removeData(Map<String, Object> data) {
        data.remove("source_Instance_Id");
        data.remove("target_Instance_Type");
        data.remove("source_Instance_Type");
        data.remove("target_Instance_Id");
        data.remove("relation_Name");
        data.remove("category");
        data.remove("relation_Id");
    }
    
    @Override
    public String toString() {
        // attr is left out of this text.
        return "QueryRelationResponse [sourceInstanceId=" + sourceInstanceId
                + ", targetInstanceType=" + targetInstanceType
                + ", sourceInstanceType=" + sourceInstanceType
                + ", targetInstanceId=" + targetInstanceId + ", relationName="
                + relationName + ", category=" + category + ", relationId="
                + relationId + "]";
    }
    
    @JsonProperty("source_Instance_Id")
    public void setSourceInstanceId(String sourceInstanceId) {
        this.sourceInstanceId = sourceInstanceId;
    }
    
    @JsonProperty("target_Instance_Type")
    public void setTargetInstanceType(String targetInstanceType) {
        this.targetInstanceType = targetInstanceType;
    }
    
    @JsonProperty("source_Instance_Type")
    public void setSourceInstanceType(String sourceInstanceType) {
        this.sourceInstanceType = sourceInstanceType;
    }
    
    @JsonProperty("target_Instance_Id")
    public void setTargetInstanceId(String targetInstanceId) {
        this.targetInstanceId = targetInstanceId;
    }
    
    @JsonProperty("relation_Name")
    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }
    
    @JsonProperty("category")
    public void setCategory(String category) {
        this.category = category;
    }
    
    @JsonProperty("relation_Id")
    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
    
    public void setAttr(Map<String, Object> attr) {
        this.attr = attr;
    }
    
    public String getSourceInstanceId() {
        return this.sourceInstanceId;
    }
    
    public String getTargetInstanceType() {
        return this.targetInstanceType;
    }
    
    public String getSourceInstanceType() {
        return this.sourceInstanceType;
    }
    
    public String getTargetInstanceId() {
        return this.targetInstanceId;
    }
    
    public String getRelationName() {
        return this.relationName;
    }
    
    public String getCategory() {
        return this.category;
    }
    
    public String getRelationId() {
        return this.relationId;
    }
    
    public Map<String, Object> getAttr() {
        return this.attr;
    }
    
}
