/*
 * Wraps an object of type T with an optional list of ObjectRelationParam entries. addRelation
 * builds each entry from two ids, a position name and attributes, and creates the list on first
 * use.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class ObjectCreateParam
 */
public final class ObjectCreateParam<T> {
    private T object;
    private List<ObjectRelationParam> relations;

    /**
     * The no-argument constructor leaves both object and relations null.
     */
    public ObjectCreateParam() {
    }

    public ObjectCreateParam(T object) {
        this.object = object;
    }


    public  T getObject() {
        return object;
    }

    /**
     * setObject
     * @param object
     */
    public void setObject(T object) {
        this.object = object;
    }

    /**
     * getRelations
     * @return List<ObjectRelationParam>
     */
    public List<ObjectRelationParam> getRelations() {
        return relations;
    }

    /**
     * setRelations
     * @param relations
     */
    public void setRelations(List<ObjectRelationParam> relations) {
        this.relations = relations;
    }

    /**
     * addRelation
     * @param sourceId
     * @param targetId
     * @param positionName
     * @param prop
     */
    public void addRelation(String sourceId, String targetId, String positionName, Map<String, Object> prop) {
        if (this.relations == null) {
            this.relations = new ArrayList<>();
        }
        // Each call appends a new entry, so adding the same source and target twice yields two
        // entries. prop is handed to setAttr as given, including null.
        ObjectRelationParam relation = new ObjectRelationParam(sourceId, targetId, positionName);
        relation.setAttr(prop);
        relations.add(relation);
    }
}
