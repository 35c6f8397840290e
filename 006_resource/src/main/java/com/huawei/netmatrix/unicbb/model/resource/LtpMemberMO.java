/*
 * Member port of an aggregate port, with Lombok accessors for its element ID and extended
 * attributes.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import lombok.Getter;
import lombok.Setter;

/**
 * 聚合口成员端口
 */
@Getter
@Setter
public class LtpMemberMO extends ResourceMO {
    private String meID;

    private LtpExtendAttribute extendAttribute;
}
