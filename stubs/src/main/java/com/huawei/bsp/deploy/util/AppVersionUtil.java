/*
 * Stand-in for the platform's deployment registry of processes: this one process, on loopback.
 */
package com.huawei.bsp.deploy.util;

import com.huawei.bsp.deploy.model.IpPortPair;

public final class AppVersionUtil {
    private static final AppVersionUtil INSTANCE = new AppVersionUtil();

    private AppVersionUtil() {
    }

    public static AppVersionUtil getInstance() {
        return INSTANCE;
    }

    public String getProcessLocalPort(String processName) {
        return System.getProperty("unicbb.port", "18080");
    }

    public IpPortPair getProcessIRAddress(String processName) {
        return new IpPortPair(System.getProperty("unicbb.ip", "127.0.0.1"), getProcessLocalPort(processName));
    }

    public String getDbType() {
        return System.getProperty("unicbb.db.type", "postgresql");
    }
}
