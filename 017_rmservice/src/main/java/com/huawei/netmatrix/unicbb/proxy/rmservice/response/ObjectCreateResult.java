/*
 * Carries the outcome of object creation as two lists of identifier pairs, one for the resource
 * objects and one for their relations.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.response;

import java.util.List;

public final class ObjectCreateResult {
    /** 资源对象UUID和FDN的列表 */
    private List<ResIdPair> object;

    /** 关系列表 */
    private List<ResIdPair> relations;

    public List<ResIdPair> getObject() {
        return object;
    }

    public void setObject(List<ResIdPair> object) {
        this.object = object;
    }

    public List<ResIdPair> getRelations() {
        return relations;
    }

    public void setRelations(List<ResIdPair> relations) {
        this.relations = relations;
    }

}
