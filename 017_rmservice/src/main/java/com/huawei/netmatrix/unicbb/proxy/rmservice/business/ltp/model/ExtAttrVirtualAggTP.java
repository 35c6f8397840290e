/*
 * Pairs a TP id with a role; Lombok generates accessors, toString and equals/hashCode over both
 * fields, so equal ids and roles compare equal.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class ExtAttrVirtualAggTP {
    @Getter
    @Setter
    private String tpID;

    @Getter
    @Setter
    private String role;

    /**
     *
     * @param tpID TP ID
     * @param role ROLE
     */
    public ExtAttrVirtualAggTP(String tpID, String role) {
        this.tpID = tpID;
        this.role = role;
    }
}
