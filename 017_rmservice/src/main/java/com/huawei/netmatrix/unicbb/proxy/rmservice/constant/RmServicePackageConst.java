package com.huawei.netmatrix.unicbb.proxy.rmservice.constant;

/**
 * request package size<br>
 * <br>
 *
 */
public final class RmServicePackageConst {
    /**
     * The maximum number of batch delete and batch query.
     */
    public static final int MAX_NUM_PER_PKG_QUERY_AND_DEL = 40;

    /**
     * The maximum number of batch port delete and query.
     */
    public static final int MAX_NUM_PER_PKG_QUERY_AND_DEL_PORT = 30;

    /**
     * The maximum number of batch nativeID delete and query.
     */
    public static final int MAX_NUM_PER_PKG_QUERY_AND_DEL_NATIVEID = 30;

    /**
     * The maximum number of batch add and modify.
     */
    public static final int MAX_NUM_PER_PKG_POST_AND_UPDATE = 400;

    /**
     * The maximum number of batch query.
     */
    public static final int MAX_NUM_PER_PKG_GET = 1000;

    /**
     * Private so the class is never instantiated. These limits are compile-time constants that get
     * inlined into callers, so changing one needs dependent classes recompiled. Port and nativeID
     * batches stop at 30, below the general 40.
     */
    private RmServicePackageConst() {
    }
}
