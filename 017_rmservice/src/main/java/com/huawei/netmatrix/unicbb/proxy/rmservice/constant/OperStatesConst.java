package com.huawei.netmatrix.unicbb.proxy.rmservice.constant;

/**
 * OperState Constants<br>
 * <br>
 *
 */
public final class OperStatesConst {
    /**
     * operateState field.
     */
    public static final String OPERATE_STATE = "operateState";

    /**
     * operState field.
     */
    public static final String OPER_STATE_FIELD = "operState";

    /**
     * dot between field.
     */
    public static final String DOT_STR = ".";

    /**
     * LTP state type.
     */
    public static final String LTP_STATE_TYPE = "FixedNetworkLTP" + DOT_STR + OPERATE_STATE;

    /**
     * Link state type.
     */
    public static final String LINK_STATE_TYPE = "FixedNetworkLink" + DOT_STR + OPERATE_STATE;

    /**
     * NE state type.
     */
    public static final String NE_STATE_TYPE = "FixedNetworkElement" + DOT_STR + "commuState";

    /**
     * TE Link state type.
     */
    public static final String TELINK_STATE_TYPE = "TELink" + DOT_STR + OPERATE_STATE;

    /**
     * IGP Link state type.
     */
    public static final String IGPLINK_STATE_TYPE = "IGPLink" + DOT_STR + OPERATE_STATE;

    /**
     * super operation open state.
     */
    public static final String STATE_SUPER_UP = "up";

    /**
     * NCE operation open state.
     */
    public static final String STATE_NCE_UP = "0";

    /**
     * super operation close state.
     */
    public static final String STATE_SUPER_DOWN = "down";

    /**
     * NCE operation close state.
     */
    public static final String STATE_NCE_DOWN = "1";

    /**
     * Unknown Operate State.
     */
    public static final String STATE_UNKNOWN = "unknown";

    /**
     * Holds constants only, so the constructor is private. Each state type joins a resource type,
     * a dot and a field name, for example "FixedNetworkLTP.operateState". The NE type uses
     * "commuState" instead. Up and down each have two spellings: "up"/"down" and "0"/"1".
     */
    private OperStatesConst() {
    }
}
