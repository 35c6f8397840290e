package com.huawei.netmatrix.unicbb.proxy.rmservice.model.nce.type;

import com.huawei.netmatrix.unicbb.model.base.CommonName;

/**
 * administrative state of a resource to control its operations
 *
 */
public enum AdminStateEnum implements CommonName {

    /**
     * active: permitting new flow dynamic creation/remove within the layer
     */
    ACTIVE("active"),


    /**
     * inactive: denying new flow dynamic creation/remove within the layer
     */
    INACTIVE("inactive"),

    /**
     * unknown: invalid value
     */
    UNKNOWN("unknown"),

    /**
     *unsupport: unsupported admin state
     */
    UNSUPPORT("unsupport");

    private String name;

    AdminStateEnum(String name) {
        this.name = name;
    }

    /**
     * Returns the lowercase string given to the constructor rather than name(). For example,
     * UNSUPPORT yields "unsupport" and UNKNOWN yields "unknown".
     */
    @Override
    public String getCommonName() {
        return name;
    }
}
