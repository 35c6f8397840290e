package com.huawei.netmatrix.unicbb.proxy.rmservice.constant;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers on the common query parameters "fields" and "recyelebin".
 */
public final class ResourceConstant {

    private ResourceConstant() {
    }

    /**
     * No fields given, or "all", selects every field.
     */
    public static boolean isQueryAllField(String fields) {
        return StringUtils.isBlank(fields) || TpConstant.FILEDS_ALL.equals(fields);
    }

    /**
     * The state is read when all or the base fields are asked for, or operState is named.
     */
    public static boolean isNeedQueryOperState(String fields) {
        return isQueryAllField(fields) || "base".equals(fields) || fields.contains("operState");
    }

    public static String transRecylebinFlg(boolean includeRecylebin) {
        return includeRecylebin ? RecylebinFlg.INCLUDE : RecylebinFlg.EXCLUDE;
    }
}
