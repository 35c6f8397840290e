package com.huawei.netmatrix.unicbb.proxy.idmapping.model;

import java.util.List;

/**
 * Create request body; the list is kept by reference, not copied.
 */
public final class CreateIdMappingReq {
    private final List<BasicIdMappingEntity> idMappings;

    public CreateIdMappingReq(List<BasicIdMappingEntity> idMappings) {
        this.idMappings = idMappings;
    }

    public List<BasicIdMappingEntity> getIdMappings() {
        return idMappings;
    }

}
