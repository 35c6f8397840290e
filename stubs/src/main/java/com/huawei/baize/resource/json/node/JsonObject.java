/*
 * Stand-in for the platform's JSON object node: a map of keys to values that Jackson writes as a
 * plain JSON object.
 */
package com.huawei.baize.resource.json.node;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonObject extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public JsonObject(Map<String, ?> map) {
        super(map);
    }
}
