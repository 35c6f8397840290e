/*
 * Stand-in for the sign-in helper's JSON utility: Jackson marshalling that throws IOException.
 */
package com.huawei.cloudsop.common.tokenhelper.util.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public final class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtil() {
    }

    public static String marshal(Object obj) throws IOException {
        return MAPPER.writeValueAsString(obj);
    }

    public static <T> T unMarshal(String json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }
}
