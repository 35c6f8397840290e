/*
 * Pairs a list of join conditions with the relation types to query. Both start as empty mutable
 * lists, so callers can add to them without a null check.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.JoinCondition;

import java.util.ArrayList;
import java.util.List;

public class MERelationQGroup {
    private List<JoinCondition> joinConditions = new ArrayList<JoinCondition>();

    private List<MERelationType> queryRelations = new ArrayList<MERelationType>();

    /**
     * Replaces the list reference as given. Passing null drops the empty default, and the getter
     * then returns null.
     */
    public void setJoinConditions(final List<JoinCondition> joinConditions) {
        this.joinConditions = joinConditions;
    }

    public void setQueryRelations(final List<MERelationType> queryRelations) {
        this.queryRelations = queryRelations;
    }

    public List<JoinCondition> getJoinConditions() {
        return joinConditions;
    }

    public List<MERelationType> getQueryRelations() {
        return queryRelations;
    }
}
