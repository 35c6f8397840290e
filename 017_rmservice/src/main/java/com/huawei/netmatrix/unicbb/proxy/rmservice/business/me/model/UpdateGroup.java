/*
 * Collects one batch of changes for resources of type T: records to update, relations to create as
 * RelationCreateParam, and relations to delete as RelationItem. All three lists start empty and
 * mutable, so callers can add to them directly. Setters replace the list reference, and passing
 * null makes the matching getter return null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model;

import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RelationCreateParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound on T allows only NceBaseResourceDO or its subclasses in the update list.
 */
public class UpdateGroup<T extends NceBaseResourceDO> {
    private List<T> updateList = new ArrayList<T>();

    private List<RelationCreateParam> addRelations = new ArrayList<RelationCreateParam>();

    private List<RelationItem> delRelations = new ArrayList<RelationItem>();

    public void setUpdateList(List<T> updateList) {
        this.updateList = updateList;
    }

    public void setAddRelations(List<RelationCreateParam> addRelations) {
        this.addRelations = addRelations;
    }

    public void setDelRelations(List<RelationItem> delRelations) {
        this.delRelations = delRelations;
    }

    public List<T> getUpdateList() {
        return updateList;
    }

    public List<RelationCreateParam> getAddRelations() {
        return addRelations;
    }

    public List<RelationItem> getDelRelations() {
        return delRelations;
    }
}
