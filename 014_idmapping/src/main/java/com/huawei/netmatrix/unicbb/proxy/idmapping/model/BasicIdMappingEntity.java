/*
 * Immutable record sent to the create endpoint inside CreateIdMappingReq; id carries the uuid and
 * nativeId the local exid.
 */
package com.huawei.netmatrix.unicbb.proxy.idmapping.model;

public final class BasicIdMappingEntity {
    private final String id;

    private final String nativeId;

    public BasicIdMappingEntity(String id, String nativeId) {
        this.id = id;
        this.nativeId = nativeId;
    }

    public String getId() {
        return this.id;
    }

    public String getNativeId() {
        return this.nativeId;
    }

}
