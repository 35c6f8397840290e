package com.huawei.netmatrix.unicbb.util.system;

import com.huawei.bsp.deploy.util.AppVersionUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.File;

/**
 * Environment of this service: app root, its own address and its var directory.
 */
public final class SysEnvironment {
    private SysEnvironment() {
    }

    public static String getAppRoot() {
        return DefaultEnvUtil.getAppRoot();
    }

    /**
     * The address this process is reached at.
     */
    public static String getLocalHostIP() {
        return AppVersionUtil.getInstance().getProcessIRAddress(DefaultEnvUtil.getProcessName()).getIp();
    }

    /**
     * The var directory under the app root.
     */
    public static String getVarPath() {
        return getAppRoot() + File.separator + "var";
    }
}
