package com.huawei.netmatrix.unicbb.proxy.rmservice.model.nce.type;

import com.huawei.netmatrix.unicbb.model.base.CommonName;

/**
 * Direction for a link: it can be unidirectional or bidirectional.
 */
public enum  LinkDirectionEnum implements CommonName {
    /**
     * define unidirectional
     */
    UNIDIRECTIONAL("unidirectional"),

    /**
     * define bidirectional
     */
    BIDIRECTIONAL("bidirectional");

    private String name;

    LinkDirectionEnum(String name) {
        this.name = name;
    }

    /**
     * Returns the lowercase constructor string rather than name(), e.g. "bidirectional" for
     * BIDIRECTIONAL.
     */
    @Override
    public String getCommonName() {
        return this.name;
    }
}
