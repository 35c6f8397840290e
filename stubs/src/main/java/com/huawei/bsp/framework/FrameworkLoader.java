/*
 * Stand-in for the platform's framework loader: the base home of the deployed service.
 */
package com.huawei.bsp.framework;

import java.io.File;

public final class FrameworkLoader {
    private FrameworkLoader() {
    }

    public static String getBaseHome(String threadName) {
        return new File(System.getProperty("unicbb.base.home",
            System.getProperty("java.io.tmpdir") + File.separator + "unicbb-home")).getAbsolutePath();
    }
}
