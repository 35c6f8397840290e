/*
 * Mutable bean that the query response JSON is converted into; its idMappings list holds the
 * stored uuid and exid pairs.
 */
package com.huawei.netmatrix.unicbb.proxy.idmapping.model;

import java.util.List;

/**
 * 查询多个id返回
 *
 */
public final class QueryIdMappingRsp {
    private List<SourceTagIdMappingEntity> idMappings;

    public List<SourceTagIdMappingEntity> getIdMappings() {
        return this.idMappings;
    }

    public void setIdMappings(List<SourceTagIdMappingEntity> idMappings) {
        this.idMappings = idMappings;
    }

}
