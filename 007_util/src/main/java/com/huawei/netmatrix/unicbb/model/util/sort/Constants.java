/*
 * Holds one string constant for the sort package; the private constructor stops the class from
 * being instantiated.
 */
package com.huawei.netmatrix.unicbb.model.util.sort;

/**
 * 常量类
 */
public final class Constants {
    /**
     * 原始类型键名：{@value}
     */
    public static final String PRIMITIVE_TYPE = "vpnrestore-primitive-type";

    private Constants() {
    }
}
