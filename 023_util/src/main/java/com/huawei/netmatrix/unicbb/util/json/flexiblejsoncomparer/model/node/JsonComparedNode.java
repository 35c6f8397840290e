/*
 * Adapts a Jackson JsonNode to the compared-node view. getNodeType classifies the node, and the
 * key, property and child lookups check that kind first, returning an empty set or null for kinds
 * they do not apply to. List lookups identify children by the text value of a key property.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.common.collect.Iterators;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JsonComparedNode extends AbstractComparedNode<JsonNode> {
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonComparedNode.class);

    public JsonComparedNode(JsonNode comparedBaseNode) {
        super(comparedBaseNode);
    }

    @Override
    protected Set<String> getNaturalNodeKeys() {
        if (CompareNodeType.MAP == getNodeType()) {
            // Uses the object's field names; every non-map kind gets an immutable empty set.
            return Sets.newHashSet(Iterators.filter(this.node.fieldNames(), String.class));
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
        ((ArrayNode) this.node).forEach(child -> {
            JsonNode childProperty = child.get(keyProperty);
            if (null == childProperty) {
                return;
            }
            keyPropertyValues.add(childProperty.textValue());
        });
        return keyPropertyValues;
    }

    @Override
    public JsonNode getChild(String keyProperty, String keyPropertyValue) {
        if (CompareNodeType.LIST != getNodeType()) {
            LOGGER.warn("not support for compare node type : {}", getNodeType());
            return null;
        }
        Iterator<JsonNode> iterator = this.node.elements();
        while (iterator.hasNext()) {
            JsonNode child = iterator.next();
            // The first match in array order wins; StringUtils.equals treats two nulls as equal,
            // so a null keyPropertyValue matches a child whose key value is not text.
            if (child.has(keyProperty) && StringUtils.equals(child.get(keyProperty).textValue(), keyPropertyValue)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public JsonNode getProperty(String property) {
        // has() is checked first so an absent field yields null, while a field set to JSON null
        // yields a NullNode rather than Java null.
        if (this.node.has(property)) {
            return this.node.get(property);
        } else {
            return (null);
        }
    }

    @Override
    public List<JsonNode> getAllChildren() {
        // Non-array nodes get null, not an empty list, so callers must check.
        if (CompareNodeType.LIST != getNodeType()) {
            return (null);
        }
        List<JsonNode> children = new ArrayList<>();
        this.node.elements().forEachRemaining(children::add);
        return children;
    }

    @Override
    public CompareNodeType getNodeType() {
        if (null == this.node) {
            return CompareNodeType.NULL;
        }
        // Java null is NULL, but a JSON null value falls to SINGLE along with text, numbers and
        // booleans.
        switch (this.node.getNodeType()) {
            case ARRAY: {
                return CompareNodeType.LIST;
            }
            case OBJECT:
            case POJO: {
                return CompareNodeType.MAP;
            }
            default: {
                return CompareNodeType.SINGLE;
            }
        }
    }
}
