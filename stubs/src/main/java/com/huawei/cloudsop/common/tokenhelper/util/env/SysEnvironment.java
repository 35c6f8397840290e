/*
 * Stand-in for the platform environment helper: the system locale, from the OSS language (unicbb.lang).
 */
package com.huawei.cloudsop.common.tokenhelper.util.env;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.util.Locale;

public final class SysEnvironment {
    private SysEnvironment() {
    }

    public static Locale getLocale() {
        return DefaultEnvUtil.getOssLocale();
    }
}
