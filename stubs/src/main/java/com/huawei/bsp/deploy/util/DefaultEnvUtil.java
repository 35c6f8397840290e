/*
 * Stand-in for the platform's deployment environment: values come from unicbb.* system properties.
 */
package com.huawei.bsp.deploy.util;

import java.io.File;
import java.util.Locale;

public final class DefaultEnvUtil {
    private DefaultEnvUtil() {
    }

    public static String getAppRoot() {
        return new File(System.getProperty("unicbb.app.root", "example/approot")).getAbsolutePath();
    }

    public static String getAppName() {
        return System.getProperty("unicbb.app.name", "unicbb");
    }

    public static String getProcessName() {
        return System.getProperty("unicbb.process.name", "unicbb-example");
    }

    public static String getOssLang() {
        return System.getProperty("unicbb.lang", "en_US");
    }

    public static Locale getOssLocale() {
        String[] parts = getOssLang().split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static String getAppShareDir() {
        return new File(System.getProperty("unicbb.share.dir",
            System.getProperty("java.io.tmpdir") + File.separator + "unicbb-share")).getAbsolutePath();
    }
}
