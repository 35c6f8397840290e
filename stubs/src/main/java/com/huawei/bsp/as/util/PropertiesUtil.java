/*
 * Stand-in for the platform's properties loader: reads a properties file (UTF-8) from the file
 * system; a missing or unreadable file throws IOException.
 */
package com.huawei.bsp.as.util;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public final class PropertiesUtil {
    private PropertiesUtil() {
    }

    public static Properties loadProperties(String path) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }
}
