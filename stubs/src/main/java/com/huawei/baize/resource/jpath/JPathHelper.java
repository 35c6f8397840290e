/*
 * Stand-in for the platform's JSON path compiler: compiles with Jayway json-path.
 */
package com.huawei.baize.resource.jpath;

import com.jayway.jsonpath.JsonPath;

public final class JPathHelper {
    private JPathHelper() {
    }

    public static PathContext compile(String path) {
        return new PathContext(JsonPath.compile(path));
    }
}
