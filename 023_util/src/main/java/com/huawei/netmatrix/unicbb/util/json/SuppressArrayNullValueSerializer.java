/*
 * Writes a Jackson ArrayNode element by element; MAPPER in JsonMapperBuilder registers it for
 * ArrayNode.
 */
package com.huawei.netmatrix.unicbb.util.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.ser.DefaultSerializerProvider;

import java.io.IOException;

public class SuppressArrayNullValueSerializer extends JsonSerializer<ArrayNode> {
    @Override
    public void serialize(ArrayNode node, JsonGenerator gen, SerializerProvider serializers) throws IOException {

        gen.writeStartArray();
        for (JsonNode item : node) {
            // With the default provider, each element goes through the mapper's serializer lookup,
            // so the registered node serializers also apply to nested arrays and objects;
            // otherwise the element writes itself.
            if (serializers instanceof DefaultSerializerProvider) {
                ((DefaultSerializerProvider) serializers).serializeValue(gen, item);
            }else {
                item.serialize(gen, serializers);
            }
        }
        gen.writeEndArray();

    }
}
