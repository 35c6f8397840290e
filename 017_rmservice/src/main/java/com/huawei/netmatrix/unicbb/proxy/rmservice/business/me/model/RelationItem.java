/*
 * Holds one relation's id and name, built empty or with both values. UpdateGroup keeps lists of
 * these to mark relations for deletion.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model;

public class RelationItem {
    private String relationID;

    private String relationName;

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getRelationID() {
        return relationID;
    }

    public String getRelationName() {
        return relationName;
    }

    public RelationItem(final String relationID, final String relationName) {
        this.relationID = relationID;
        this.relationName = relationName;
    }

    public RelationItem() {

    }
}
