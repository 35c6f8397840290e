package com.huawei.netmatrix.unicbb.proxy.rmservice.model.nce.type;

import com.huawei.netmatrix.unicbb.model.base.CommonName;

/**
 *Direction of connection flow on a connection termination point
 */
public enum LTPDirectionEnum implements CommonName {

    /**
     * fully bidirectional layer
     */
    BIDIRECTIONAL("bidirectional"),

    /**
     * unidirectional layer: the concerned termination point behaves as a terminated
     * sink
     */
    SINK("sink"),

    /**
     * unidirectional layer: the concerned termination point behaves as a
     * originated source
     */
    SOURCE("source"),

    /**
     * undefined: undefined or unknown
     */
    UNDEFINED_UNKNOWN("undefined_or_unknown");

    private String name;

    LTPDirectionEnum(String name){
        this.name = name;
    }
    /**
     * Returns the constructor string rather than name(). UNDEFINED_UNKNOWN yields
     * "undefined_or_unknown", so lookups by common name must use that exact string.
     */
    @Override
    public String getCommonName() {
        return this.name;
    }
}
