/*
 * Stand-in for the platform's REST client JSON helper: marshals and unmarshals with Jackson.
 */
package com.huawei.bsp.roa.util.clientsdk;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public final class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonUtil() {
    }

    public static String marshal(Object obj) throws IOException {
        return MAPPER.writeValueAsString(obj);
    }

    public static <T> T unMarshal(String json, Class<T> type) throws IOException {
        return json == null ? null : MAPPER.readValue(json, type);
    }

    public static <T> T unMarshal(String json, TypeReference<T> type) throws IOException {
        return json == null ? null : MAPPER.readValue(json, type);
    }
}
