/*
 * Request body for the query endpoint, serialized to JSON with the exids to look up as nativeIds.
 */
package com.huawei.netmatrix.unicbb.proxy.idmapping.model;

import java.util.List;

public final class QueryIdMappingReq {
    private final List<String> nativeIds;

    public QueryIdMappingReq(List<String> nativeIds) {
        this.nativeIds = nativeIds;
    }

    public List<String> getNativeIds() {
        return nativeIds;
    }

}
