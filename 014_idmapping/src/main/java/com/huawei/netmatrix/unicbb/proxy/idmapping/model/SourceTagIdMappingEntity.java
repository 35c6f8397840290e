package com.huawei.netmatrix.unicbb.proxy.idmapping.model;

/**
 * One mapping of a query reply: id is the UUID and nativeId the local id.
 */
public class SourceTagIdMappingEntity {
    private String id;

    private String nativeId;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNativeId() {
        return this.nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

}
