package com.huawei.netmatrix.unicbb.proxy.rmservice.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of a create or update reply: the resource UUID and its FDN.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ResIdPair {
    private String resId;
    private String fdn;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getFdn() {
        return fdn;
    }

    public void setFdn(String fdn) {
        this.fdn = fdn;
    }

    @Override
    public String toString() {
        return "ResIdPair [resId=" + resId + ", fdn=" + fdn + "]";
    }
}
