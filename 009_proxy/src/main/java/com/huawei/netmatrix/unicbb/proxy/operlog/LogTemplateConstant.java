/*
 * Holds the comma used to join parameter values in log text.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

public final class LogTemplateConstant {
    /**
     * 参数连接符
     */
    public static final String PRRAM_LINK = ",";

    private LogTemplateConstant() {
    }
}
