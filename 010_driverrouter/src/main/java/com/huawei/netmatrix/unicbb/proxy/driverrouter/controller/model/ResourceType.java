/*
 * Enumerates four resource kinds: NE, PORT, LINK and IGP_LINK.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model;

public enum ResourceType {
    NE, PORT, LINK, IGP_LINK

}
