package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

/**
 * One element of the body of POST /rest/resource/v3/instances/relations.
 */
public final class RelationCreateParam extends ObjectRelationParam {

    public RelationCreateParam() {
    }

    public RelationCreateParam(String sourceInstanceId, String targetInstanceId, String relationName) {
        super(sourceInstanceId, targetInstanceId, relationName);
    }
}
