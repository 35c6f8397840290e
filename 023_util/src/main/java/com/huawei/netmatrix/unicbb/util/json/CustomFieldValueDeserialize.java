/*
 * Jackson deserializer that reads the field's value as a tree. It keeps objects and arrays as they
 * are and re-reads any scalar's text through JsonUtil.toJsonNode.
 */
package com.huawei.netmatrix.unicbb.util.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class CustomFieldValueDeserialize extends JsonDeserializer<JsonNode> {
    @Override
    public JsonNode deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        JsonNode node = jp.getCodec().readTree(jp);
        if (node == null) {
            return null;
        }
        if (node.isObject() || node.isArray()) {
            return node;
        }
        // asText gives the printed form of a number or boolean (for example 5 becomes "5") before
        // that text is handed on.
        return JsonUtil.toJsonNode(node.asText());
    }
}
