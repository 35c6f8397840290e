/*
 * Network control domain entity with filterable name, controller, address and manufacturer, plus
 * status, port and managed element IDs; merge fills unset fields from an older instance.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.base.RootEntity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 网络控制域
 */
@Getter
@Setter
public class NetworkControlDomainDO extends RootEntity {
    @SupportFilter
    private String name;

    @SupportFilter(exactQuery = true)
    private String controllerID;

    @SupportFilter
    private String ipAddress;

    @SupportFilter(exactQuery = true)
    private String manufacturer;

    private String operateStatus;

    /**
     * A boxed Integer, so a null port is taken from the old object on merge.
     */
    private Integer port;

    private List<String> managementElementIDs;

    @Override
    public void merge(Object object) {
        mergeDeclaredFields(object, NetworkControlDomainDO.class);
    }
}
