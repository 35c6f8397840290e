/*
 * Plain JSON bean for one association of a query. The constructors set only direction, alias and
 * attrs. relationName and targetClassName can be set only through their setters, so they stay null
 * unless set.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import java.util.Collections;
import java.util.List;

/**
 * One "association" of a resource query: the objects at the other end of relationName, in the
 * given direction, come back under alias with the relation attributes attrs.
 */
public final class JoinCondition {
    private String direction;
    private String alias;
    /**
     * The relation attributes that come back with each joined object. With the single-attribute
     * constructor this list is immutable.
     */
    private List<String> attrs;
    private String relationName;
    private String targetClassName;

    public JoinCondition() {
    }

    public JoinCondition(String direction, String alias, List<String> attrs) {
        this.direction = direction;
        this.alias = alias;
        this.attrs = attrs;
    }

    public JoinCondition(String direction, String alias, String attr) {
        // Collections.singletonList makes a fixed one-element list. Adding to it through getAttrs
        // throws UnsupportedOperationException, so use setAttrs to give a different list.
        this(direction, alias, Collections.singletonList(attr));
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public List<String> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<String> attrs) {
        this.attrs = attrs;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getTargetClassName() {
        return targetClassName;
    }

    public void setTargetClassName(String targetClassName) {
        this.targetClassName = targetClassName;
    }
}
