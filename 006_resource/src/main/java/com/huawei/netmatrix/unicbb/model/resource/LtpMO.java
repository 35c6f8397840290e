/*
 * Logical port resource with Lombok accessors for its element ID and its frame, slot and port IDs.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import lombok.Getter;
import lombok.Setter;

/**
 * 逻辑端口
 */
@Getter
@Setter
public class LtpMO extends ResourceMO {
    private String meID;

    private String frameId;

    private String slotId;

    private String portId;
}
