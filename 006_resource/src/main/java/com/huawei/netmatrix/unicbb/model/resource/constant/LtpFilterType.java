/*
 * Holds three string constants used as filter keys; the class is final and cannot be instantiated.
 */
package com.huawei.netmatrix.unicbb.model.resource.constant;

public final class LtpFilterType {
    private LtpFilterType() {
    }

    public static final String FDIDS = "fds";
    public static final String FDID = "fdID";
    public static final String PORTROLE = "role";
}
