/*
 * Network element entity with filterable identity, address, state and role fields, plus lists of
 * linked controllers, domains and sites; merge fills fields left null from an older
 * ManagedElementDO through RootEntity.mergeDeclaredFields.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.base.RootEntity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 网元
 */
@Getter
@Setter
public class ManagedElementDO extends RootEntity {
    /**
     * Annotated fields are the ones queries may filter on; exactQuery = true is set on the state,
     * owner, role and ID fields, while name, address and product name keep the annotation default.
     */
    @SupportFilter
    private String name;

    @SupportFilter
    private String ipAddress;

    @SupportFilter
    private String productName;

    @SupportFilter(exactQuery = true)
    private String source;

    @SupportFilter(exactQuery = true)
    private String operState;

    @SupportFilter(exactQuery = true)
    private String owner;

    @SupportFilter(exactQuery = true)
    private String neRole;

    private String roles;

    @SupportFilter(exactQuery = true)
    private String lsrID;

    @SupportFilter(exactQuery = true)
    private String ipv6RouterId;

    @SupportFilter(exactQuery = true)
    private String phyNeID;

    private String areaID;

    private String popID;

    private List<String> controllerID;

    private List<String> forwardingdomainID;

    private List<String> networkControlDomainID;

    private List<String> siteID;

    @Override
    public void merge(Object object) {
        // List fields merge as whole references: a non-null list, even an empty one, replaces the
        // old list instead of being combined with it.
        mergeDeclaredFields(object, ManagedElementDO.class);
    }
}
