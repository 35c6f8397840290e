/*
 * Stand-in for the platform's environment reader: the process environment variable, or null.
 */
package com.huawei.bsp.deploy.util;

public final class SystemUtil {
    private SystemUtil() {
    }

    public static String getenv(String key) {
        return System.getenv(key);
    }
}
