package com.huawei.netmatrix.unicbb.proxy.rmservice.request.export;

public class RelationQueryParam {
    private String relationName;

    /**
     * Stays "v1.0" under either constructor until setVersion replaces it.
     */
    private String version = "v1.0";

    public RelationQueryParam(String relationName) {
        this.relationName = relationName;
    }

    /**
     * @return the relationName
     */
    public String getRelationName() {
        return relationName;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param relationName the relationName to set
     */
    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Leaves relationName null until setRelationName is called.
     */
    public RelationQueryParam() {
    }
}
