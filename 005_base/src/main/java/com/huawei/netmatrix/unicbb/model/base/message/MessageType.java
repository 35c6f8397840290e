package com.huawei.netmatrix.unicbb.model.base.message;

/**
 * Message Type which could be configurated.<br>
 */
public enum MessageType {

    /**
     * Local message handling.<br>
     */
    LOCAL,

    /**
     * Route the message to the BSP.<br>
     */
    BSP;
}
