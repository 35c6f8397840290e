/*
 * Adapts plain Java objects to the compared-node view: a Map is MAP, a List is LIST and anything
 * else non-null is SINGLE. List lookups treat each element as a Map<String, Object> and match
 * children by the String value of a key property.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node;

import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ObjectComparedNode extends AbstractComparedNode<Object> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ObjectComparedNode.class);

    public ObjectComparedNode(Object comparedBaseNode) {
        super(comparedBaseNode);
    }

    @Override
    protected Set<String> getNaturalNodeKeys() {
        if (CompareNodeType.MAP == getNodeType()) {
            // Map keys are taken to be Strings; every non-map kind gets an immutable empty set.
            return CastUtil.castModel(((Map<?, ?>) this.node).keySet());
        }
        return Collections.emptySet();
    }

    @Override
    public Set<String> getAllChildrenKeyPropertyValues(String keyProperty) {
        if (CompareNodeType.LIST != getNodeType()) {
            LOGGER.warn("not support for compare node type : {}", getNodeType());
            return Collections.emptySet();
        }
        Set<String> keyPropertyValues = new HashSet<>(0);
        List<Map<String, Object>> nodes = CastUtil.castModel(this.node);
        // Every element must be a Map, and its key value must be a String or null; a child lacking
        // the key adds null, unlike JsonComparedNode, which skips it. Example: [{id=a},{}] with
        // "id" gives {a, null}.
        nodes.forEach(child -> keyPropertyValues.add((String)child.get(keyProperty)));
        return keyPropertyValues;
    }

    @Override
    public Object getChild(String keyProperty, String keyPropertyValue) {
        if (CompareNodeType.LIST != getNodeType()) {
            LOGGER.warn("not support for compare node type : {}", getNodeType());
            return null;
        }
        List<Map<String, Object>> nodes = CastUtil.castModel(this.node);
        for (Map<String, Object> child : nodes) {
            // The first match in list order wins; with a null keyPropertyValue, a child whose key
            // maps to null matches.
            if (child.containsKey(keyProperty) && StringUtils.equals((String)child.get(keyProperty), keyPropertyValue)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public Object getProperty(String property) {
        if (CompareNodeType.MAP != getNodeType()) {
            LOGGER.warn("not support for compare node type : {}", getNodeType());
            return null;
        }
        Map<String, Object> mapNode = CastUtil.castModel(this.node);
        // An absent key and a key mapped to null both yield null.
        if (mapNode.containsKey(property)) {
            return mapNode.get(property);
        } else {
            return (null);
        }
    }

    @Override
    public List<Object> getAllChildren() {
        // Non-list nodes get null, not an empty list.
        if (CompareNodeType.LIST != getNodeType()) {
            return (null);
        }
        List<Object> children = new ArrayList<>();
        ((List<Object>) this.node).stream().forEach(children::add);
        return children;
    }

    @Override
    public CompareNodeType getNodeType() {
        if (null == this.node) {
            return CompareNodeType.NULL;
        }
        // Java arrays, Sets and other collections that are not a List fall to SINGLE.
        if (this.node instanceof Map) {
            return CompareNodeType.MAP;
        }
        if (this.node instanceof List) {
            return CompareNodeType.LIST;
        }
        return CompareNodeType.SINGLE;
    }
}
