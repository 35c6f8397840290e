/*
 * Pairs a neId with an isInterDomainNe flag, both kept as Strings, and declares validation rules
 * for them as annotations; the setters themselves accept any value.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrEnumRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;

public class NeOfDomain {
    @StrRule(range = "1-36", nullable = false, paramName = "neId")
    private String neId;
    /**
     * The rule limits this String to "true" or "false". Its JSON key is isInterDomainNe rather
     * than the interDomainNe name the accessors would give.
     */
    @StrEnumRule(range = "true,false", nullable = false, paramName = "isInterDomainNe")
    @JsonProperty("isInterDomainNe")
    private String interDomainNe;

    public void setNeId(String neId) {
        this.neId = neId;
    }

    @JsonProperty("isInterDomainNe")
    public void setInterDomainNe(String interDomainNe) {
        this.interDomainNe = interDomainNe;
    }

    public String getNeId() {
        return neId;
    }

    public String getInterDomainNe() {
        return interDomainNe;
    }
}
