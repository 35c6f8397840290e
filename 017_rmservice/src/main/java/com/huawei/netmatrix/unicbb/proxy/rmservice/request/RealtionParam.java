/*
 * JSON bean naming one relation to delete, by id.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One relation named in the body of POST .../relations/action/batch-delete.
 */
public final class RealtionParam {
    /**
     * Written and read as "relation_Id"; the annotations on the field and both accessors keep that
     * key in both directions.
     */
    @JsonProperty("relation_Id")
    private String relationId;

    @JsonProperty("relation_Id")
    public String getRelationId() {
        return relationId;
    }

    @JsonProperty("relation_Id")
    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
}
