package com.huawei.netmatrix.unicbb.proxy.rmservice.constant;

/**
 * Description: Recylebin Flag<br>
 * <br>
 *
 */
public final class RecylebinFlg {
    /**
     * include all resource
     */
    public static final String INCLUDE = "include";

    /**
    * exclude deleted resource
    */
    public static final String EXCLUDE = "exclude";

    /**
     *  only deleted resource
     */
    public static final String ONLY = "only";

    /**
     * Private so the class is never instantiated; it only holds flag values.
     */
    private RecylebinFlg() {
    }
}
