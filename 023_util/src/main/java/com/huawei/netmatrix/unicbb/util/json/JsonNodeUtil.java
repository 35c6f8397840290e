/*
 * Reads values out of Jackson trees. It converts nodes into typed objects through a mapper that
 * ignores unknown properties, fetches text by a dotted path that can step through arrays, and
 * tests whether a child exists. getJsonNodeText splits its key on dots and hands the segments to
 * the array-aware walk. The toTypedNode methods and stringValue share one rule: null, JSON null
 * and missing nodes count as absent.
 */
package com.huawei.netmatrix.unicbb.util.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public final class JsonNodeUtil {

    /**
     * Built once from JsonUtil's factory, so every conversion here ignores unknown properties.
     */
    private static final ObjectMapper OBJECT_MAPPER = JsonUtil.buildIgnoreNullFailOnUnkownMapper();

    private JsonNodeUtil() {
    }

    public static <T> List<T> parseJsonNodeList(List<JsonNodeAndUuid> jsonNodeAndUuidList, final Class<T> tclass) throws ServiceException  {
        Collection<T> list = CollectionUtils.collect(jsonNodeAndUuidList,  new Transformer<JsonNodeAndUuid, T>() {
            @Override
            public T transform(JsonNodeAndUuid jsonNode) {
                // An entry that is null, holds no node or holds JSON null becomes a null element,
                // so the result keeps one element per input entry; the uuid is never read.
                if (null != jsonNode && null != jsonNode.getJsonNode() && !jsonNode.getJsonNode().isNull()) {
                    return OBJECT_MAPPER.convertValue(jsonNode.getJsonNode(), tclass);
                }
                return null;
            }
        });
        // The collected result is returned only when it is a List, otherwise null.
        return list instanceof List ? (List<T>) list : null;
    }

    public static String getJsonNodeText(JsonNode node, String key) {
        JsonNode newNode = getJsonNode(node, key);
        return isNodeNotNull(newNode) ? newNode.asText() : null;
    }

    private static JsonNode getJsonNode(JsonNode node, String key) {
        // An empty key returns the node itself, so getJsonNodeText then gives that node's own
        // text.
        if (node == null || StringUtils.isEmpty(key)) {
            return node;
        }
        String[] keys = key.split("\\.");
        return getJsonNode(node, keys);
    }

    /**
     * Example: for {"items":[{"id":1},{"name":"x"}]}, the key "items.1.name" indexes the array,
     * while "items.name" takes "name" from the first element that has it; both give "x".
     */
    private static JsonNode getJsonNode(JsonNode node, String[] keys) {
        JsonNode nodeTemp = node;
        for (String key : keys) {
            if (nodeTemp instanceof ArrayNode) {
                if (!NumberUtils.isDigits(key)) {
                    JsonNode arrayNodeTemp = null;
                    int lenj = ((ArrayNode) nodeTemp).size();
                    for (int j = 0; j < lenj; j++) {
                        JsonNode nodeArrayTmp = ((ArrayNode) nodeTemp).get(j);
                        arrayNodeTemp = nodeArrayTmp.get(key);
                        if (arrayNodeTemp != null) {
                            break;
                        }
                    }
                    nodeTemp = arrayNodeTemp;
                } else {
                    // An index past the end yields null from ArrayNode.get; a digit string too
                    // long for an int makes Integer.parseInt throw NumberFormatException.
                    nodeTemp = ((ArrayNode) nodeTemp).get(Integer.parseInt(key));
                }
            } else {
                // On a value node get returns null, which ends the walk with null.
                nodeTemp = nodeTemp.get(key);
            }
            if (nodeTemp == null) {
                return null;
            }
        }
        return nodeTemp;
    }

    private static boolean isNodeNotNull(JsonNode node) {
        return null != node && !node.isNull();
    }

    public static <T> T parseJsonNode(JsonNode jsonNode, Class<T> tclass) {
        return OBJECT_MAPPER.convertValue(jsonNode, tclass);
    }

    public static <T> T parseJsonNode(JsonNode jsonNode, TypeReference<T> toValueTypeRef) {
        return OBJECT_MAPPER.convertValue(jsonNode, toValueTypeRef);
    }

    public static boolean isNotExistChild(JsonNode parentNode, String attribute) {
        if (isNodeNotExist(parentNode)) {
            return true;
        }
        JsonNode node = parentNode.get(attribute);
        return isNodeNotExist(node);
    }

    public static boolean isNodeNotExist(JsonNode node) {
        // Unlike JsonUtil.isNull, a MissingNode also counts as absent here.
        return Objects.isNull(node) || node.isNull()|| node.isMissingNode();
    }

    public static <T> T toTypedNode(JsonNode parentNode, String attribute) {
        if (isNodeNotExist(parentNode)) {
            return null;
        }
        JsonNode node = parentNode.get(attribute);
        if (isNodeNotExist(node)) {
            return null;
        }
        return toTypedNode(node);
    }

    public static <T> T toTypedNode(JsonNode node) {
        if (isNodeNotExist(node)) {
            return null;
        }

        return CastUtil.castModel(node);
    }

    public static String stringValue(JsonNode parentNode, String attribute) {
        // The child is taken as a TextNode; an absent parent or child already yields null from
        // toTypedNode.
        TextNode node = toTypedNode(parentNode, attribute);

        if (node != null && !isNodeNotExist(node)) {
            return node.asText();
        }
        return null;
    }
}
