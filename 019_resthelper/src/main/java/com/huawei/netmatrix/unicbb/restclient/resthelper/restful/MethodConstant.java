/*
 * Lowercase HTTP method names that RestWrapper.switchMethod compares in a case-sensitive switch,
 * so a caller passing "GET" instead of "get" gets an IllegalArgumentException.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.restful;

/**
 * Rest 协议方法常量
 *
 */
public final class MethodConstant {
    /**
     * PUT方法
     */
    public static final String METHOD_PUT = "put";

    /**
     * GET方法
     */
    public static final String METHOD_GET = "get";

    /**
     * DELETE方法
     */
    public static final String METHOD_DELETE = "delete";

    /**
     * POSt方法
     */
    public static final String METHOD_POST = "post";

    /**
     * PATCH方法
     */
    public static final String METHOD_PATCH = "patch";

    /**
     * HEAD方法
     */
    public static final String METHOD_HEAD = "head";

    /**
     * Private constructor, since the class only holds constants.
     */
    private MethodConstant() {
    }
}
