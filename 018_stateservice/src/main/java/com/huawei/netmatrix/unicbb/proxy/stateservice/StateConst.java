/*
 * Three pairs of state strings, a word form and a digit form for up, down and unknown, which the
 * proxy classes translate between.
 */
package com.huawei.netmatrix.unicbb.proxy.stateservice;

public final class StateConst {
    /*
     * up状态
     */
    static final String STATE_SUPER_UP = "up";

    static final String STATE_NCE_UP = "0";

    /*
     * down状态
     */
    static final String STATE_SUPER_DOWN = "down";

    static final String STATE_NCE_DOWN = "1";

    /*
     * 未知状态
     */
    static final String STATE_UNKNOWN = "unknown";

    static final String STATE_NCE_UNKNOWN = "2";

    private StateConst() {
    }
}
