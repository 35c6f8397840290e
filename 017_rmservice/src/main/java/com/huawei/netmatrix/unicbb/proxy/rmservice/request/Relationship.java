package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import java.util.List;

/**
 * One hop of a MultiDegreeCondition: follow relationNames in direction, keeping the objects at the
 * other end that pass filter.
 */
public final class Relationship {
    private List<String> relationNames;
    private String direction;
    private Filter filter;

    public Relationship() {
    }

    public Relationship(List<String> relationNames, Filter filter) {
        this.relationNames = relationNames;
        this.filter = filter;
    }

    public List<String> getRelationNames() {
        return relationNames;
    }

    public void setRelationNames(List<String> relationNames) {
        this.relationNames = relationNames;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }
}
