/*
 * Pairs a forwarding domain id with the JSON key isInterDomainNe. That flag is kept as a string,
 * not a boolean, so callers compare text rather than test a flag.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DomainOfNe {
    private String fdId;

    @JsonProperty("isInterDomainNe")
    private String interDomainNe;

    public void setFdId(String fdId) {
        this.fdId = fdId;
    }

    @JsonProperty("isInterDomainNe")
    public void setInterDomainNe(String interDomainNe) {
        this.interDomainNe = interDomainNe;
    }

    public String getFdId() {
        return fdId;
    }

    public String getInterDomainNe() {
        return interDomainNe;
    }

}
