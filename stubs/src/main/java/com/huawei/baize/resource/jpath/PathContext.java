/*
 * Stand-in for the platform's compiled JSON path: hands on to a compiled Jayway JsonPath.
 */
package com.huawei.baize.resource.jpath;

import com.jayway.jsonpath.JsonPath;

public class PathContext {
    private final JsonPath path;

    PathContext(JsonPath path) {
        this.path = path;
    }

    public <T> T read(Object root, JPathConfig config) {
        return path.read(root, config.getConfiguration());
    }

    public <T> T put(Object root, String key, Object value, JPathConfig config) {
        return path.put(root, key, value, config.getConfiguration());
    }

    public <T> T add(Object root, Object value, JPathConfig config) {
        return path.add(root, value, config.getConfiguration());
    }
}
