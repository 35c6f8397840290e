package com.huawei.netmatrix.unicbb.util.system;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.File;

/**
 * 服务运行环境信息：应用根目录、变量数据目录、本机IP
 */
public final class SysEnvironment {
    private static final String VAR_DIR = "var";

    private SysEnvironment() {
    }

    public static String getAppRoot() {
        return DefaultEnvUtil.getAppRoot();
    }

    public static String getVarPath() {
        return getAppRoot() + File.separator + VAR_DIR;
    }

    public static String getLocalHostIP() {
        return LocalHostInfo.getLocalHostIP();
    }
}
