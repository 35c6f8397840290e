/*
 * Protection group member that links a group ID, an element ID and its protection role, with
 * Lombok accessors.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

import lombok.Getter;
import lombok.Setter;

/**
 * 保护组成员
 */
@Getter
@Setter
public class MEProtectUnitDO {
    private String groupID;

    private String meID;

    private String protectRole;
}
