/*
 * Immutable pair linking a uuid to the local exid it maps, as built and returned by UUIDGenerator.
 */
package com.huawei.netmatrix.unicbb.proxy.idmapping;

/**
 * UUID map类
 *
 */
public final class IDMap {
    private final String uuid;

    private final String exid;

    public IDMap(String uuid, String exid) {
        this.uuid = uuid;
        this.exid = exid;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getExid() {
        return this.exid;
    }

}
