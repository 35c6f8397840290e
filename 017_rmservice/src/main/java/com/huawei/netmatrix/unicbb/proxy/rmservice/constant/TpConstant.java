package com.huawei.netmatrix.unicbb.proxy.rmservice.constant;

/**
 * Description: Termination Point Constant<br>
 * <br>
 *
 */
public final class TpConstant {
    /**
     * Batch query maximum size.
     */
    public static final int BATCH_QUERY_SIZE = 30;

    /**
     * Query all fields.
     */
    public static final String FILEDS_ALL = "all";

    /**
     * Query the dependent LTPs.
     */
    public static final String LTP_LTP_RELATION = "LtpInverseCarriedOnLtps";

    /**
     * include.
     */
    public static final String INCLUDE = "include";

    /**
     * The key of NCE.
     */
    public static final String IS_TRUNCATED = "isTruncated";

    /**
     * Rcmp's key.
     */
    public static final String LOGICALTP_KEYS = "logicalTernminationPoints";

    /**
     * The key of NCE.
     */
    public static final String RESPONSE_TOTALNUM = "totalNum";

    /**
     * Rcmp's key.
     */
    public static final String MARKER = "marker";

    /**
     * The sub LTP identifier of the NCE Rcmp interface.
     */
    public static final String NCE_FIELD_ISSUBLTP = "isSubLTP";

    /**
     * false.
     */
    public static final String ISSUBLTP_FALSE = "false";

    /**
     * Private so the class is never instantiated. ISSUBLTP_FALSE is the text "false", not a
     * boolean. BATCH_QUERY_SIZE matches the port and nativeID batch limit of 30 in
     * RmServicePackageConst.
     */
    private TpConstant() {
    }
}
