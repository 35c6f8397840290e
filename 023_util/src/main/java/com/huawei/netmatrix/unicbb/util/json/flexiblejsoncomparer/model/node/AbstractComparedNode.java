/*
 * Wrapper giving comparison code one view over a natural node of type N: its kind, keys,
 * properties and list children, with subclasses supplying the access for each concrete node model.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node;

import java.util.List;
import java.util.Set;

public abstract class AbstractComparedNode<N> implements IComparedNode {

    public enum CompareNodeType {
        NULL,

        MAP,

        LIST,

        SINGLE,

        NOT_MATCHED;
    }

    protected N node;

    protected AbstractComparedNode(N node) {
        this.node = node;
    }

    /**
     * Leaves node null, which NullComparedNode relies on.
     */
    protected AbstractComparedNode() {
    }

    public N getNaturalNode() {
        return node;
    }

    public Set<String> getKeys() {
        return getNaturalNodeKeys();
    }

    protected abstract Set<String> getNaturalNodeKeys();

    public abstract N getProperty(String property);

    /**
     * Checks only the Java reference, not what getNodeType reports.
     */
    public boolean isNullNode() {
        return null == node;
    }

    public abstract List<N> getAllChildren();

    public abstract CompareNodeType getNodeType();

    public abstract Set<String> getAllChildrenKeyPropertyValues(String keyProperty);

    public abstract N getChild(String keyProperty, String keyPropertyValue);
}
