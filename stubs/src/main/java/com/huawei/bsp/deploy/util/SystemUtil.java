/*
 * Stand-in for the platform's environment reader: the setting unicbb.env.<key> if given, else the
 * process environment variable, or null.
 */
package com.huawei.bsp.deploy.util;

public final class SystemUtil {
    private SystemUtil() {
    }

    public static String getenv(String key) {
        return System.getProperty("unicbb.env." + key, System.getenv(key));
    }
}
