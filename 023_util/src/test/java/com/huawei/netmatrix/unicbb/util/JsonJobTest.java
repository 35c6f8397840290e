/*
 * Checks JsonUtil's conversions between JSON text, objects, lists, maps, JsonNode and bytes,
 * MapUtil's path lookup, and their handling of bad input. Named is read through NameDeserializer,
 * which builds its text from the class handed to setDesertialCalss. The expected "Named:x" shows
 * that JsonUtil passes Named.class in before deserialize runs; with the field left null,
 * getSimpleName would throw.
 */
package com.huawei.netmatrix.unicbb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.json.MapUtil;
import com.huawei.netmatrix.unicbb.util.json.deserial.ICustomDeserializer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonJobTest {
    public static class Item {
        public String name;

        public Named named;
    }

    @JsonDeserialize(using = NameDeserializer.class)
    public static class Named {
        String text;
    }

    public static class NameDeserializer extends JsonDeserializer<Object> implements ICustomDeserializer {
        /**
         * Null until setDesertialCalss runs.
         */
        private Class<?> type;

        @Override
        public void setDesertialCalss(Class<?> clzz) {
            type = clzz;
        }

        @Override
        public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            Named named = new Named();
            // For the JSON string "x", getText returns x, which gives "Named:x".
            named.text = type.getSimpleName() + ":" + p.getText();
            return named;
        }
    }

    @Test
    void roundTripsObjectsListsMapsAndNodesWithTheAnnotatedTypeInjected() throws Exception {
        // The unknown property extra is expected to be ignored rather than fail the read.
        Item item = JsonUtil.fromJson("{\"name\":\"a\",\"named\":\"x\",\"extra\":1}", Item.class);
        assertEquals("Named:x", item.named.text);
        // With named left null, the output is expected to hold only name.
        assertEquals("{\"name\":\"a\"}", JsonUtil.toJson(JsonUtil.fromJson("{\"name\":\"a\"}", Item.class)));
        List<Item> items = JsonUtil.fromJsonList("[{\"name\":\"b\"},{\"name\":\"c\"}]", Item.class);
        assertEquals("c", items.get(1).name);
        Map<String, Integer> map = JsonUtil.fromJsonMap("{\"k\":2}", String.class, Integer.class);
        assertEquals(2, map.get("k"));
        JsonNode node = JsonUtil.toJsonNode("{\"a\":[{\"b\":5}]}");
        // Converting to bytes and back is expected to give an equal tree.
        assertEquals(node, JsonUtil.jsonNodeFromByte(JsonUtil.jsonNodeToByte(node)));
        // Paths start with a dot and index arrays in brackets, so .a[0].b reaches 5.
        assertEquals(5, MapUtil.findElement(node, ".a[0].b").asInt());
    }

    @Test
    void malformedJsonAndOutOfRangePathsAreRejected() throws Exception {
        assertThrows(IllegalArgumentException.class, () -> JsonUtil.fromJson("{\"name\":", Item.class));
        assertThrows(IllegalArgumentException.class, () -> JsonUtil.toJsonNode("{oops"));
        // Unlike the two calls above, mapFromString is expected to report malformed input as an
        // IOException.
        assertThrows(IOException.class, () -> JsonUtil.mapFromString("[1,"));
        // Index 3 is past the single-element array, so the lookup is expected to give null for
        // both a JsonNode and a Map.
        assertNull(MapUtil.findElement(JsonUtil.toJsonNode("{\"a\":[{\"b\":5}]}"), ".a[3].b"));
        assertNull(MapUtil.findElement(JsonUtil.fromJsonMap("{\"a\":[1]}", String.class, Object.class), ".a[3]"));
    }
}
