// Stand-in for the platform environment helper: the system locale from setting unicbb.locale.
package com.huawei.cloudsop.common.tokenhelper.util.env;

import java.util.Locale;

public final class SysEnvironment {
    private SysEnvironment() {
    }

    public static Locale getLocale() {
        String[] parts = System.getProperty("unicbb.locale", "en_US").split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
