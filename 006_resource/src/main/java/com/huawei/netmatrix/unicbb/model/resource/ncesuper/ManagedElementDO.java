package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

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
    private String name;

    private String ipAddress;

    private String productName;

    private String source;

    private String operState;

    private String owner;

    private String neRole;

    private String roles;

    private String areaID;

    private String popID;

    private List<String> controllerID;

    private List<String> forwardingdomainID;

    private List<String> networkControlDomainID;

    private List<String> siteID;

    @Override
    public void merge(Object object) {
    }
}
