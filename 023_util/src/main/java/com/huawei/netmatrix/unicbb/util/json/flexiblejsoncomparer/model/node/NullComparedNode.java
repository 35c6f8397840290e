/*
 * Represents an absent node: it is built with no natural node, so isNullNode is true, and every
 * lookup returns null except the key-value lookup.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NullComparedNode<N> extends AbstractComparedNode<N> {
    @Override
    protected Set<String> getNaturalNodeKeys() {
        // Null rather than an empty set, so getKeys on this node yields null.
        return null;
    }

    @Override
    public N getProperty(String property) {
        return null;
    }

    @Override
    public List<N> getAllChildren() {
        return null;
    }

    @Override
    public CompareNodeType getNodeType() {
        return CompareNodeType.NULL;
    }

    @Override
    public Set<String> getAllChildrenKeyPropertyValues(String keyProperty) {
        // A new empty set on each call, unlike the null from the other lookups.
        return new HashSet<>();
    }

    @Override
    public N getChild(String keyProperty, String keyPropertyValue) {
        return null;
    }
}
