/*
 * Port resource that adds only an integer user role to ResourceMO.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import lombok.Getter;
import lombok.Setter;

/**
 * 端口
 */
@Getter
@Setter
public class TerminationPointMO extends ResourceMO {
    private Integer roleUser;
}
