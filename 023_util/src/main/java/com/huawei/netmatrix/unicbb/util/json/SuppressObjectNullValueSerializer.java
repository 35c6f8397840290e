/*
 * Writes an ObjectNode as a JSON object but leaves out every field whose value is a JSON null
 * node, so {"a":1,"b":null} is written as {"a":1}. Each remaining field name is written, then its
 * value is delegated either to the provider or to the node itself, and the object is closed after
 * the last field.
 */
package com.huawei.netmatrix.unicbb.util.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.ser.DefaultSerializerProvider;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * 序列化ObjectNode时跳过值为null的字段
 */
public class SuppressObjectNullValueSerializer extends JsonSerializer<ObjectNode>
{

    @Override
    public void serialize(ObjectNode value, JsonGenerator jgen, SerializerProvider provider) throws IOException
    {
        jgen.writeStartObject(this);
        Iterator<Map.Entry<String, JsonNode>> iter = value.fields();
        
        while (iter.hasNext())
        {
            Map.Entry<String, JsonNode> item = iter.next();
            JsonNode v = item.getValue();
            
            // Only NullNode values are dropped; other node types, including empty objects or
            // arrays, are still written.
            if (v instanceof NullNode)
            {
                continue;
            }
            else
            {
                jgen.writeFieldName(item.getKey());

                // Going through the provider's serializeValue looks up a serializer for the
                // value's runtime class, so any serializer registered for nested ObjectNodes is
                // used for them. Other providers fall back to the node writing itself.
                if (provider instanceof DefaultSerializerProvider)
                {
                    ((DefaultSerializerProvider)provider).serializeValue(jgen, v);
                }
                else
                {
                    v.serialize(jgen, provider);
                }
            }
        }

        jgen.writeEndObject();
    }
}
