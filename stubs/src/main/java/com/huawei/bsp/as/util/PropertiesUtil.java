/*
 * Stand-in for the platform's properties loader: reads a properties file (UTF-8) from the file
 * system; a missing or unreadable file throws IOException.
 */
package com.huawei.bsp.as.util;

import com.huawei.baize.resource.properties.PropertiesUtils;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Properties;

public final class PropertiesUtil {
    private PropertiesUtil() {
    }

    public static Properties loadProperties(String path) throws IOException {
        return PropertiesUtils.load(Paths.get(path));
    }
}
