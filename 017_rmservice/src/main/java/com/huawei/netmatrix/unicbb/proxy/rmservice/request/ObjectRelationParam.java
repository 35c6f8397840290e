/*
 * Jackson bean for one relation, with mixed-case JSON keys (source_Instance_Id,
 * target_Instance_Id, relation_Name). RelationCreateParam reuses it through inheritance for
 * relation creation. attr has no annotation and is written as "attr".
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * A relation created together with an object; a null end stands for the object being created.
 */
public class ObjectRelationParam {
    @JsonProperty("source_Instance_Id")
    private String sourceInstanceId;
    @JsonProperty("target_Instance_Id")
    private String targetInstanceId;
    /**
     * The Java name relationNameType differs from the JSON key "relation_Name". Code that reads
     * the JSON has to look for relation_Name.
     */
    @JsonProperty("relation_Name")
    private String relationNameType;
    /**
     * Free attribute map of the relation, such as the "role" read by MEProtectUnitTranslater. It
     * is null unless setAttr is called.
     */
    private Map<String, Object> attr;

    public ObjectRelationParam() {
    }

    /**
     * Leaves attr null. Either end may be passed as null to mean the object being created.
     */
    public ObjectRelationParam(String sourceInstanceId, String targetInstanceId, String relationNameType) {
        this.sourceInstanceId = sourceInstanceId;
        this.targetInstanceId = targetInstanceId;
        this.relationNameType = relationNameType;
    }

    @JsonProperty("source_Instance_Id")
    public String getSourceInstanceId() {
        return sourceInstanceId;
    }

    @JsonProperty("source_Instance_Id")
    public void setSourceInstanceId(String sourceInstanceId) {
        this.sourceInstanceId = sourceInstanceId;
    }

    @JsonProperty("target_Instance_Id")
    public String getTargetInstanceId() {
        return targetInstanceId;
    }

    @JsonProperty("target_Instance_Id")
    public void setTargetInstanceId(String targetInstanceId) {
        this.targetInstanceId = targetInstanceId;
    }

    @JsonProperty("relation_Name")
    public String getRelationNameType() {
        return relationNameType;
    }

    @JsonProperty("relation_Name")
    public void setRelationNameType(String relationNameType) {
        this.relationNameType = relationNameType;
    }

    public Map<String, Object> getAttr() {
        return attr;
    }

    public void setAttr(Map<String, Object> attr) {
        this.attr = attr;
    }

    @Override
    public String toString() {
        return "ObjectRelationParam [sourceInstanceId=" + sourceInstanceId + ", targetInstanceId="
                + targetInstanceId + ", relationNameType=" + relationNameType + ", attr=" + attr + "]";
    }
}
