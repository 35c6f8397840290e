/*
 * Enum of four resource kinds, each carrying a display string exposed through CommonName.
 */
package com.huawei.netmatrix.unicbb.model.resource.constant;

import com.huawei.netmatrix.unicbb.model.base.CommonName;

public enum ResourceClass implements CommonName {

    /**
     * getCommonName returns these strings, not the constant names; for example, NE yields
     * "FixedNetworkElement".
     */
    NE("FixedNetworkElement"), LTP("FixedNetworkLTP"), LINK("FixedNetworkLink"), FD("ForwardingDomain");

    private String name;

    ResourceClass(String name) {
        this.name = name;
    }

    @Override
    public String getCommonName() {
        return name;
    }
}
