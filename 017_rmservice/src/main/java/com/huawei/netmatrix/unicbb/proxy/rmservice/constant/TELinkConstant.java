package com.huawei.netmatrix.unicbb.proxy.rmservice.constant;

/**
 * TELink Constants<br>
 * <br>
 *
 */
public final class TELinkConstant {
    /**
     * TeLinks key.
     */
    public static final String TELINK_KEYS = "teLinks";

    /**
     * TeLink key.
     */
    public static final String TELINK_KEY = "teLink";

    /**
     * The key word of all information.
     */
    public static final String TELINK_ALL = "all";

    /**
     * Optical link key.
     */
    public static final String OPTICAL_LINK = "opticalLink";

    /**
     * Electrical link key.
     */
    public static final String ELECTRICAL_LINK = "electricalLink";

    /**
     * Optical link return value.
     */
    public static final String OPTICAL_LINK_TYPE = "Optical Link";

    /**
     * Electrical link return value.
     */
    public static final String ELECTRICAL_LINK_TYPE = "Electrical Link";

    /**
     * ODU route type.
     */
    public static final String ODU_LINK = "ODU";

    /**
     * OTS route type.
     */
    public static final String OTS_LINK = "OTS";

    /**
     * OPS route type.
     */
    public static final String OPS_LINK = "OPS";

    /**
     * OMS route type.
     */
    public static final String OMS_LINK = "OMS";

    /**
     * Holds constants only, so the constructor is private. Request keys and returned values are
     * separate: "opticalLink" is the key, while "Optical Link" is the returned value. The ODU,
     * OTS, OPS and OMS strings are route types, not keys.
     */
    private TELinkConstant() {
    }
}
